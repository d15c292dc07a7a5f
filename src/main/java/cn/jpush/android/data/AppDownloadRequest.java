package cn.jpush.android.data;

// An app (apk) to download, checked against its MD5 checksum (hex) when given
public class AppDownloadRequest extends DownloadRequest {
    public final String checksum;

    public AppDownloadRequest(String id, String url, int retryCount, String checksum) {
        super(id, url, retryCount);
        this.checksum = checksum;
    }
}
