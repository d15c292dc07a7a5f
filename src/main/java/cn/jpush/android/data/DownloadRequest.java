package cn.jpush.android.data;

// A file to download; AppDownloadRequest and ResourceDownloadRequest are the other kinds
public class DownloadRequest {
    public final String id;
    // Attempts left; -1 until the size is known
    public int retryCount;
    private final String url;

    public DownloadRequest(String id, String url, int retryCount) {
        this.id = id;
        this.url = url;
        this.retryCount = retryCount;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAppDownload() {
        return this instanceof AppDownloadRequest;
    }

    public boolean isResourceDownload() {
        return this instanceof ResourceDownloadRequest;
    }

    public boolean isFileDownload() {
        return !isAppDownload() && !isResourceDownload();
    }
}
