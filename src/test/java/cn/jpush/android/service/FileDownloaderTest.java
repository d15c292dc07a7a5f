/*
 * Runs FileDownloader against one-shot HTTP servers on the loopback interface, recording each
 * listener callback as a string in events and each request line the server reads in requests. All
 * tests but the first build it on the test thread and check events right after the constructor
 * returns, so they expect the download and its callbacks to be over by then. The first test runs
 * it on a worker thread and holds back the server's reply until progress is reported, driving the
 * main looper meanwhile.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.data.DownloadRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write lists, because the listener and the server thread add to them from other
     * threads while the test reads them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Released by the first onProgress; in the first test serveOnce holds its reply on it.
     */
    private final CountDownLatch progressed = new CountDownLatch(1);

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(long downloadedBytes, long totalBytes) {
            events.add("progress");
            progressed.countDown();
        }

        @Override
        public void onDownloaded(String path, boolean alreadyThere) {
            events.add("downloaded");
        }

        @Override
        public void onResult(int code) {
            events.add("result " + code);
        }
    };

    private final List<String> requests = new CopyOnWriteArrayList<>();

    /** Answers one request with the response once the latch is down. */
    private ServerSocket serveOnce(CountDownLatch before, String response) throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                requests.add(in.readLine());
                // Skips header lines up to the blank one, so the reply only goes out after the
                // whole request head is read; any exception silently ends the thread.
                while (!in.readLine().isEmpty()) {
                }
                // Waits at most 10 s, so a latch that never drops still lets the reply go out.
                before.await(10, TimeUnit.SECONDS);
                socket.getOutputStream().write(response.getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        return server;
    }

    @Test
    public void fileServedHereIsAttemptedAndItsResultReachesTheListener() throws Exception {
        ServerSocket server = serveOnce(progressed, "HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello");
        DownloadRequest request = new DownloadRequest("a", "http://127.0.0.1:" + server.getLocalPort() + "/a.txt", 3);
        DownloadService.downloadingRequests.add(request);
        // The constructor runs on a worker so the test thread stays free to drive the main looper
        // while the reply is held back.
        Thread worker = new Thread(() -> new FileDownloader(context, request, new Bundle(), listener, 0));
        worker.start();
        // Steps the main looper in 500 ms slices until progress is reported or the worker ends,
        // whichever comes first.
        while (progressed.getCount() > 0 && worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        worker.join(10000);
        server.close();
        assertEquals(List.of("GET /a.txt HTTP/1.1"), requests);
        // The table's header names are blank, so no size can be read: the download fails
        assertEquals(List.of("progress", "result 2"), events);
        // The downloader is expected to remove the request it was given from
        // DownloadService.downloadingRequests when done.
        assertTrue(DownloadService.downloadingRequests.isEmpty());
    }

    @Test
    public void noRetriesLeftReportsFailureAtOnce() {
        // With 0 as the third argument, where the other tests pass 1 or 3, code 2 is reported
        // alone, with no progress.
        new FileDownloader(context, new DownloadRequest("b", "http://127.0.0.1:1/b", 0), new Bundle(), listener, 0);
        assertEquals(List.of("result 2"), events);
    }

    @Test
    public void fileTheServerDoesNotHaveIsReportedNotFound() throws Exception {
        ServerSocket server = serveOnce(new CountDownLatch(0), "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n");
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/c.txt";
        new FileDownloader(context, new DownloadRequest("c", url, 3), new Bundle(), listener, 0);
        server.close();
        assertEquals(List.of("GET /c.txt HTTP/1.1"), requests);
        assertEquals(List.of("result 3"), events);
    }

    /** Puts "hello" where a plain download with this id and file name is saved. */
    private File onDisk(String id, String name) throws Exception {
        // Mirrors the path the tests treat as a download's saved file, filesDir/files/id/name,
        // e.g. files/f/f.txt for the request with id f.
        File file = new File(context.getFilesDir(), "files/" + id + "/" + name);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("hello");
        }
        return file;
    }

    @Test
    public void resumeRefusedWith416ForgetsTheSizeAndThePartialFile() throws Exception {
        File file = onDisk("f", "f.txt");
        ServerSocket server = serveOnce(new CountDownLatch(0), "HTTP/1.1 416 Range Not Satisfiable\r\nContent-Length: 0\r\n\r\n");
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/f.txt";
        Bundle resumeState = new Bundle();
        // Resume state maps the URL to a long, 10 here, though the file on disk holds only five
        // bytes; the 416 reply must clear both.
        resumeState.putLong(url, 10L);
        new FileDownloader(context, new DownloadRequest("f", url, 1), resumeState, listener, 0);
        server.close();
        assertFalse(resumeState.containsKey(url));
        assertFalse(file.exists());
        assertEquals(List.of("result 2"), events);
    }

    @Test
    public void fileOnDiskWhoseSizeCannotBeReadOrABadUrlFails() throws Exception {
        onDisk("d", "d.txt");
        ServerSocket server = serveOnce(new CountDownLatch(0), "HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello");
        new FileDownloader(context, new DownloadRequest("d", "http://127.0.0.1:" + server.getLocalPort() + "/d.txt", 3),
                new Bundle(), listener, 0);
        server.close();
        assertEquals(List.of("GET /d.txt HTTP/1.1"), requests);
        // A URL with no scheme reaches no server, so requests keeps only the d request, and it is
        // reported with the same code 2.
        new FileDownloader(context, new DownloadRequest("e", "e.txt", 3), new Bundle(), listener, 0);
        assertEquals(List.of("result 2", "result 2"), events);
    }
}
