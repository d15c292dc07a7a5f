/*
 * Downloads one URL into a directory on the device chosen by request type, resuming an interrupted
 * transfer when it can, and runs the whole job inside the constructor. The constructor first
 * schedules a delayed message on a main-looper handler, then calls download repeatedly. It maps
 * each result code to one of three outcomes: wait and retry, count a failed check, or stop and
 * report through the listener's onResult. download takes one of three paths: a ranged resume when
 * resumeState holds a saved size for the URL, a full fetch that records that size, or a size check
 * of a file already on disk. The copy loops publish progress in downloadedBytes and totalBytes,
 * and poll the public cancelled flag on every buffer.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.DownloadException;
import cn.jpush.android.data.AppDownloadRequest;
import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.data.ResourceDownloadRequest;
import cn.jpush.android.util.FileNameUtil;
import cn.jpush.android.util.FileVerifier;
import cn.jpush.android.util.HttpUtil;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.StorageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public final class FileDownloader {
    /**
     * Bytes of the target file written so far, counting any prefix already on disk from an earlier
     * attempt, so progress covers the whole file.
     */
    long downloadedBytes;
    /**
     * Created in the constructor on the main looper; every exit path of the constructor clears its
     * pending callbacks and messages.
     */
    DownloadHandler handler;
    /**
     * Checked before each attempt and after every 1024-byte read; the constructor also sets it on
     * every way out, which ends any later copy loop.
     */
    public boolean cancelled;
    /**
     * The caller's Bundle, keyed by URL, holding the full content length saved by the first full
     * fetch. A positive entry selects the resume path. The entry is removed on success, on a 416
     * reply, or when the sizes disagree.
     */
    private Bundle resumeState;
    /**
     * Full expected length of the current file, set on each buffer written.
     */
    long totalBytes;

    /**
     * Blocks the calling thread until the download ends, sleeping 3 s between retries. onResult
     * gets 1 on cancel or stop, 2 on failure and 3 on a 404. A success sends no onResult, because
     * download already called onDownloaded.
     */
    public FileDownloader(Context context, DownloadRequest downloadRequest, Bundle extraData, DownloadListener downloadListener, int n) {
        // Counts attempts that ended with result 2 (file fetched but rejected); the third one
        // stops the job.
        int failedVerifications = 0;
        this.downloadedBytes = 0L;
        this.totalBytes = 0L;
        this.handler = null;
        this.cancelled = false;
        Logger2.verbose();
        this.resumeState = extraData;
        this.handler = new DownloadHandler(this, context.getMainLooper(), downloadListener);
        // First handler message (what = 0), due two seconds after start.
        this.handler.sendEmptyMessageDelayed(0, 2000L);
        // running is static and shared by every instance; once it is false the loop exits to the
        // stop path at the end with onResult(1).
        while (running) {
            if (this.cancelled) {
                Logger2.info();
                this.handler.removeCallbacksAndMessages(null);
                downloadListener.onResult(1);
                return;
            }
            // retryCount is decremented after every attempt, so reaching 0 means the budget set by
            // computeRetryCount is spent. A value of -1 is treated as "not yet set" by download.
            if (downloadRequest.retryCount == 0) {
                Logger2.warn();
                if (downloadListener != null) {
                    this.cancelled = true;
                    DownloadService.downloadingRequests.remove(downloadRequest);
                    this.handler.removeCallbacksAndMessages(null);
                    downloadListener.onResult(2);
                }
                return;
            }
            if (failedVerifications >= 3) {
                Logger2.warn();
                if (downloadListener != null) {
                    this.cancelled = true;
                    DownloadService.downloadingRequests.remove(downloadRequest);
                    this.handler.removeCallbacksAndMessages(null);
                    downloadListener.onResult(2);
                }
                return;
            }
            // Every attempt costs one retry, whatever its result.
            int result = this.download(context, downloadListener, downloadRequest);
            downloadRequest.retryCount--;
            // -1 comes from an IOException while talking to the server. Wait 3 s and try again; an
            // interrupt only cuts the wait short.
            if (result == -1) {
                new StringBuilder(strings[21]).append(downloadRequest.retryCount);
                Logger2.debug();
                try {
                    Thread.sleep(3000L);
                    continue;
                } catch (InterruptedException ex) {
                    continue;
                }
            }
            // 0 covers a 416 reply, a null stream, or a size that disagrees with the saved one.
            // Saved state is cleared first, so the next attempt starts a full fetch.
            if (result == 0) {
                new StringBuilder(strings[19]).append(downloadRequest.retryCount);
                Logger2.debug();
                try {
                    Thread.sleep(3000L);
                    continue;
                } catch (InterruptedException ex) {
                    continue;
                }
            }
            if (result == 1) {
                Logger2.debug();
                this.handler.removeCallbacksAndMessages(null);
                this.cancelled = true;
                return;
            }
            // 2 means the file arrived but failed the size or checksum check and was deleted.
            // Retry at once without sleeping.
            if (result == 2) {
                new StringBuilder(strings[20]).append(downloadRequest.retryCount);
                Logger2.debug();
                ++failedVerifications;
                continue;
            }
            // -3 is a 404 reply, reported as 3 so callers can tell it from other failures.
            if (result == -3) {
                this.cancelled = true;
                DownloadService.downloadingRequests.remove(downloadRequest);
                this.handler.removeCallbacksAndMessages(null);
                downloadListener.onResult(3);
            } else {
                Logger2.debug();
                this.cancelled = true;
                DownloadService.downloadingRequests.remove(downloadRequest);
                this.handler.removeCallbacksAndMessages(null);
                downloadListener.onResult(2);
            }
            return;
        }
        // Reached only when the static running flag was false at the top of the loop.
        Logger2.info();
        this.handler.removeCallbacksAndMessages(null);
        this.cancelled = true;
        downloadListener.onResult(1);
    }

    /**
     * Canonical paths resolve ".." segments and links before the prefix test. The separator is
     * appended so a sibling sharing a name prefix fails: with dir /d/res the prefix is "/d/res/",
     * so "/d/res2/x" is rejected. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Budget grows with size in whole 10 MiB units, clamped to 10..50, then raised by 10 percent.
     * Integer division truncates: 5 MB gives 0 units, so 10 becomes 11; 25 MiB gives 2 units, 20,
     * then 22; 55 MiB gives 5 units, 50, then 55; 200 MiB is clamped to 50, then 55.
     */
    private static int computeRetryCount(long size) {
        long units = size / 10485760L;
        int count;
        if (units < 1L) {
            count = 10;
        } else if (units > 5L) {
            count = 50;
        } else {
            count = (int) (units * 10L);
        }
        return (int) (count * 1.1);
    }

    /**
     * Returns 1 on success, 2 when the downloaded file failed verification, 0 or -1 when the
     * download should be retried later, -3 when the server reports 404 and -2 on other errors.
     */
    private int download(Context ctx, DownloadListener listener, DownloadRequest downloadRequest) {
        String url = downloadRequest.getUrl();
        // Ends as "" for plain file downloads, null for app or resource requests with no checksum,
        // and the trimmed checksum otherwise. It goes to FileVerifier.verify as is.
        String checksumHex = "";
        if (downloadRequest.isAppDownload()) {
            String checksum = ((AppDownloadRequest) downloadRequest).checksum;
            if (checksum != null && !"".equals(checksum)) {
                checksumHex = checksum.trim();
            } else {
                checksumHex = null;
            }
        } else if (downloadRequest.isResourceDownload()) {
            String checksum = ((ResourceDownloadRequest) downloadRequest).checksum;
            if (checksum != null && !"".equals(checksum)) {
                checksumHex = checksum.trim();
            } else {
                checksumHex = null;
            }
        }
        // If the request matches none of the three types, both stay empty and the check below
        // returns -2.
        String destDir = "";
        String fileName = "";
        if (downloadRequest.isAppDownload()) {
            destDir = StorageUtil.getAppDownloadDir(ctx);
            fileName = downloadRequest.id + strings[11];
        } else if (downloadRequest.isResourceDownload()) {
            destDir = StorageUtil.getResourceDir(ctx);
            fileName = downloadRequest.id;
        } else if (downloadRequest.isFileDownload()) {
            destDir = StorageUtil.getFileDir(ctx, downloadRequest.id);
            fileName = downloadRequest.id + FileNameUtil.getExtension(downloadRequest.getUrl());
        }
        // URL, directory and file name must all be non-empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(destDir) && !TextUtils.isEmpty(fileName)) {
            new StringBuilder(strings[3]).append(url).append(strings[2]).append(destDir).append(strings[12]).append(fileName);
            Logger2.info();
            File dir = new File(destDir);
            if (!dir.isDirectory()) {
                // The return value of mkdirs is not checked; a directory that still cannot be used
                // shows up later as a file error.
                dir.mkdirs();
            }
            // fileName is built from the request id and the URL's extension, so the joined path is
            // checked against the directory before any file is touched.
            if (!isInsideDir(dir, new File(destDir, fileName))) {
                Logger2.error();
                return -2;
            }
            // -1 when nothing was saved for this URL; only a positive value takes the resume path.
            long expectedSize = this.resumeState.getLong(url, -1L);
            long bytesReadBase = 0L;
            InputStream in = null;
            BufferedInputStream bufIn = null;
            FileOutputStream fileOut = null;
            BufferedOutputStream bufOut = null;
            if (expectedSize > 0L) {
                // A previous attempt recorded the full size: resume from what is already on disk.
                Logger2.info();
                File targetFile = new File(destDir, fileName);
                long startByte;
                // The length of an existing partial file becomes the range start; a missing file
                // is created empty, and the range then starts at 0.
                if (targetFile.exists()) {
                    Logger2.verbose();
                    startByte = targetFile.length();
                    bytesReadBase = startByte;
                } else {
                    Logger2.verbose();
                    startByte = 0L;
                    try {
                        targetFile.createNewFile();
                    } catch (IOException ex) {
                        Logger2.failure();
                        return -2;
                    }
                }
                new StringBuilder(strings[14]).append(startByte);
                Logger2.info();
                // A resumed job whose budget was never set gets one from the saved size; for
                // example, a saved 30 MiB gives 33.
                if (downloadRequest.retryCount == -1) {
                    Logger2.debug();
                    downloadRequest.retryCount = computeRetryCount(expectedSize);
                }
                HttpURLConnection conn = openConnection(url, startByte);
                if (conn == null) {
                    Logger2.error();
                    return -2;
                }
                try {
                    int responseCode = conn.getResponseCode();
                    // 206 is the normal ranged reply; 200 is let through, and the size test below
                    // catches a server that ignored the range.
                    if (responseCode != 200 && responseCode != 206) {
                        // 416 means the range start is not valid for the server's copy. Forget the
                        // saved size and the partial file, so the next attempt fetches in full.
                        if (responseCode == 416) {
                            Logger2.error();
                            this.resumeState.remove(url);
                            if (!targetFile.delete()) {
                                Logger2.error();
                            }
                            return 0;
                        }
                        if (responseCode == 404) {
                            new StringBuilder(strings[10]).append(url);
                            Logger2.debug();
                            return -3;
                        }
                        new StringBuilder(strings[4]).append(responseCode);
                        Logger2.warn();
                        return -2;
                    }
                    in = conn.getInputStream();
                    if (in == null) {
                        Logger2.warn();
                        return 0;
                    }
                    // The reply must hold exactly the missing bytes. With 4000 on disk and a saved
                    // 10000, a 206 reply of 6000 passes. A 200 reply of the full 10000 sums to
                    // 14000 and forces a restart.
                    if (getContentLength(conn) + bytesReadBase != expectedSize) {
                        Logger2.error();
                        this.resumeState.remove(url);
                        if (!targetFile.delete()) {
                            Logger2.error();
                        }
                        return 0;
                    }
                    bufIn = new BufferedInputStream(in);
                    // Opened in append mode so new bytes follow the existing prefix.
                    fileOut = new FileOutputStream(targetFile, true);
                    bufOut = new BufferedOutputStream(fileOut);
                    byte[] buffer = new byte[1024];
                    int read;
                    // A cancel throws DownloadException, which maps to -2. The partial file and
                    // saved size are kept, so a later job can resume.
                    while ((read = bufIn.read(buffer)) != -1) {
                        if (this.cancelled) {
                            Logger2.warn();
                            throw new DownloadException(strings[6]);
                        }
                        bufOut.write(buffer, 0, read);
                        bytesReadBase += read;
                        this.downloadedBytes = bytesReadBase;
                        this.totalBytes = expectedSize;
                    }
                    bufOut.flush();
                    Logger2.debug();
                    // Accepted only if the final length equals the saved size and the checksum
                    // passes. Otherwise the file is deleted (result 2), or -2 if the delete fails.
                    if (targetFile != null && targetFile.length() == expectedSize && FileVerifier.verify(checksumHex, targetFile)) {
                        this.resumeState.remove(url);
                        if (listener != null) {
                            listener.onDownloaded(targetFile.getAbsolutePath(), false);
                        }
                        return 1;
                    }
                    Logger2.warn();
                    if (targetFile.delete()) {
                        return 2;
                    }
                    Logger2.error();
                    return -2;
                } catch (NumberFormatException ex) {
                    Logger2.failure();
                    return -2;
                } catch (ProtocolException ex) {
                    Logger2.failure();
                    return -2;
                } catch (IllegalStateException ex) {
                    Logger2.failure();
                    return -2;
                } catch (FileNotFoundException ex) {
                    Logger2.failure();
                    return -2;
                } catch (IOException ex) {
                    Logger2.networkError();
                    return -1;
                } catch (DownloadException ex) {
                    Logger2.downloadError();
                    return -2;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // closeAll closes the output side before the input side, then disconnects.
                    closeAll(in, bufIn, fileOut, bufOut, conn);
                }
            }
            // Reached only when no positive size was saved, because every path of the resume block
            // returns.
            File targetFile = new File(destDir, fileName);
            if (!targetFile.exists() || targetFile.length() <= 0L) {
                // Nothing usable on disk: fetch the whole file and remember its size for resuming.
                Logger2.verbose();
                // A negative start adds no range header, so the whole file is requested.
                HttpURLConnection conn = openConnection(url, -1L);
                if (conn == null) {
                    Logger2.error();
                    return -2;
                }
                try {
                    int responseCode = conn.getResponseCode();
                    // Unlike the resume path, only a plain 200 is accepted here.
                    if (responseCode == 404) {
                        new StringBuilder(strings[10]).append(url);
                        Logger2.debug();
                        return -3;
                    }
                    if (responseCode != 200) {
                        new StringBuilder(strings[4]).append(responseCode);
                        Logger2.warn();
                        return -2;
                    }
                    in = conn.getInputStream();
                    if (in == null) {
                        Logger2.warn();
                        return 0;
                    }
                    // A missing or non-numeric header gives NumberFormatException; a zero or
                    // negative one gives DownloadException; both map to -2.
                    long contentLength = getContentLength(conn);
                    // The size is saved before copying, so if the copy breaks off the next attempt
                    // takes the resume path. The budget is also reset from it: 25 MiB gives 22,
                    // replacing whatever was left.
                    this.resumeState.putLong(url, contentLength);
                    downloadRequest.retryCount = computeRetryCount(contentLength);
                    bufIn = new BufferedInputStream(in);
                    // Starts from an empty file; the non-append stream below also truncates.
                    targetFile.delete();
                    targetFile.createNewFile();
                    fileOut = new FileOutputStream(targetFile);
                    bufOut = new BufferedOutputStream(fileOut);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = bufIn.read(buffer)) != -1) {
                        if (this.cancelled) {
                            Logger2.warn();
                            throw new DownloadException(strings[6]);
                        }
                        bufOut.write(buffer, 0, read);
                        bytesReadBase += read;
                        this.downloadedBytes = bytesReadBase;
                        this.totalBytes = contentLength;
                    }
                    bufOut.flush();
                    // Same acceptance rule as the resume path, against the length just reported.
                    if (targetFile != null && targetFile.length() == contentLength && FileVerifier.verify(checksumHex, targetFile)) {
                        this.resumeState.remove(url);
                        if (listener != null) {
                            listener.onDownloaded(targetFile.getAbsolutePath(), false);
                        }
                        return 1;
                    }
                    Logger2.warn();
                    if (targetFile.delete()) {
                        return 2;
                    }
                    Logger2.error();
                    return -2;
                } catch (NumberFormatException ex) {
                    Logger2.failure();
                    return -2;
                } catch (ProtocolException ex) {
                    Logger2.failure();
                    return -2;
                } catch (IllegalStateException ex) {
                    Logger2.failure();
                    return -2;
                } catch (FileNotFoundException ex) {
                    Logger2.failure();
                    return -2;
                } catch (IOException ex) {
                    Logger2.networkError();
                    return -1;
                } catch (DownloadException ex) {
                    Logger2.downloadError();
                    return -2;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    closeAll(in, bufIn, fileOut, bufOut, conn);
                }
            }
            if (targetFile.length() <= 0L) {
                Logger2.error();
                return -2;
            }
            // The file is already on disk: only check it against the server's size.
            HttpURLConnection conn = openConnection(url, -1L);
            if (conn == null) {
                Logger2.error();
                return -2;
            }
            // Reached when a non-empty file is on disk with no saved size. It is kept only if its
            // length matches the server's header and it passes the checksum. onDownloaded is then
            // called with true, marking a file that was already present. A mismatch deletes it and
            // returns 2, so the next attempt fetches in full.
            int result;
            try {
                in = conn.getInputStream();
                long contentLength = getContentLength(conn);
                if (targetFile.length() == contentLength && FileVerifier.verify(checksumHex, targetFile)) {
                    Logger2.debug();
                    if (listener != null) {
                        listener.onDownloaded(targetFile.getAbsolutePath(), true);
                    }
                    result = 1;
                } else {
                    new StringBuilder(strings[13]).append(targetFile.length()).append(strings[8]).append(contentLength);
                    Logger2.info();
                    if (!targetFile.delete()) {
                        Logger2.error();
                        result = -2;
                    } else {
                        result = 2;
                    }
                }
            } catch (NumberFormatException ex) {
                Logger2.failure();
                result = -2;
            } catch (ProtocolException ex) {
                Logger2.failure();
                result = -2;
            } catch (IOException ex) {
                Logger2.networkError();
                result = -1;
            } catch (DownloadException ex) {
                Logger2.downloadError();
                result = -2;
            } finally {
                // No file streams were opened on this path, so only the input stream and
                // connection need closing.
                closeAll(in, null, null, null, conn);
            }
            return result;
        } else {
            // Reached when the URL, directory or file name is empty.
            new StringBuilder(strings[5]).append(url).append(strings[9]).append(destDir).append(strings[7]).append(fileName);
            Logger2.error();
            return -2;
        }
    }

    /**
     * Reads the length header named by strings[1]. A missing or non-numeric value makes
     * Long.valueOf throw NumberFormatException, and a value of 0 or less throws DownloadException;
     * callers map both to -2.
     */
    private static long getContentLength(HttpURLConnection conn) throws DownloadException {
        long contentLength;
        if ((contentLength = Long.valueOf(conn.getHeaderField(strings[1]))) <= 0L) {
            throw new DownloadException(strings[0]);
        }
        return contentLength;
    }

    /**
     * Builds the request without connecting; the connection is made at the first getResponseCode
     * or getInputStream. Returns null when the URL is malformed or opening fails, and every caller
     * then returns -2. A range header starting at startByte is added only for a start of 0 or
     * more.
     */
    private static HttpURLConnection openConnection(String url, long startByte) {
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection)(new URL(url)).openConnection();
            conn.setRequestProperty(strings[16], strings[18]);
            if (!(startByte < 0L)) {
                conn.setRequestProperty(strings[17], strings[15] + startByte + "");
            }

            HttpUtil.configure(conn, false);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return conn;
    }

    /**
     * Closes the buffered output before the file stream so its buffer reaches the file first, then
     * the input streams, then disconnects. Each close swallows its IOException so the later steps
     * still run. Any argument may be null.
     */
    private static void closeAll(InputStream in, BufferedInputStream bufIn, FileOutputStream fout, BufferedOutputStream bufOut, HttpURLConnection conn) {
        if (bufOut != null) {
            try {
                bufOut.close();
            } catch (IOException ignored) {
            }
        }

        if (fout != null) {
            try {
                fout.close();
            } catch (IOException ignored) {
            }
        }

        if (bufIn != null) {
            try {
                bufIn.close();
            } catch (IOException ignored) {
            }
        }

        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }

        if (conn != null) {
            conn.disconnect();
        }

    }

    /**
     * True for the failure codes the constructor sends to onResult: 2 for a general failure and 3
     * for a 404; 1 (cancel or stop) is not a failure.
     */
    public static boolean isFailed(int n) {
        return 2 == n || 3 == n;
    }
    /**
     * Static and shared by every download; checked at the top of each retry turn.
     */
    public static boolean running = true;
    /**
     * Filled once by the static initializer; the class reads entries by fixed index.
     */
    private static final String[] strings;

    // Strings are stored XOR-obfuscated and decoded once when the class loads.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
        };
        // Each entry is decoded into the same index of the table.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5. XOR undoes
     * itself, so the same routine also encodes. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
}
