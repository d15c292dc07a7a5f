/*
 * Runs on the given looper and reads the downloader's byte counts each time a message arrives.
 * Each message reports the counts to the listener and queues the next message 2 s later, so one
 * message at start keeps the reports going.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Reports the downloader's progress every 2 s until it ends
final class DownloadHandler extends Handler {
    private final FileDownloader downloader;
    private final DownloadListener listener;

    DownloadHandler(FileDownloader downloader, Looper looper, DownloadListener listener) {
        super(looper);
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        // Returning without queuing a message is what ends the loop, once the download is
        // cancelled or when there is no listener.
        if (downloader.cancelled || listener == null) {
            return;
        }
        listener.onProgress(downloader.downloadedBytes, downloader.totalBytes);
        // Each extra message sent from outside would start a second, parallel reporting loop.
        sendEmptyMessageDelayed(0, 2000L);
    }
}
