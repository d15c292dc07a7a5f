package cn.jpush.android.data;

// A resource to download, checked against its MD5 checksum (hex) when given
public class ResourceDownloadRequest extends DownloadRequest {
    public final String checksum;

    public ResourceDownloadRequest(String id, String url, int retryCount, String checksum) {
        super(id, url, retryCount);
        this.checksum = checksum;
    }
}
