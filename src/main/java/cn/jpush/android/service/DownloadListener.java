package cn.jpush.android.service;

// Hears how a FileDownloader gets on
public interface DownloadListener {
    // Every 2 s while it runs
    void onProgress(long downloadedBytes, long totalBytes);

    void onDownloaded(String path, boolean alreadyThere);

    // 1 cancelled, 2 failed, 3 not found on the server; a finished file comes to onDownloaded
    void onResult(int code);
}
