/*
 * Downloads a 5000-byte random body from an in-process HTTP server on loopback that answers each
 * ranged request with a 206 and records every Range header it sees. The first test adds a task to
 * the manager, builds the service from the intent the manager started, and polls until the task's
 * completion listener hands back a file. It then checks the file's bytes, the manager's record of
 * it, the block ranges requested, and that the record is dropped once the file's modification time
 * changes. The second test holds block requests on a latch, removes the app's task from the
 * service during the download, and then continues the download through a second start command.
 * Both tests set a block size of 2048 through the global config, which is where the expected range
 * boundaries come from.
 */
package com.netease.ps.downloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.ps.downloadmanager.config.DownloadConfig;
import com.netease.ps.downloadmanager.listener.DownloadTaskListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Downloading a file in blocks from a loopback server, through the manager and its service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * setUp fills this with a seeded generator, so every run serves the same bytes.
     */
    private final byte[] body = new byte[5000];
    /**
     * Server handler threads add to this list while the test thread reads it, so a copy-on-write
     * list is used.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /** Block requests (all but the first two-byte probe) wait for it before they are answered. */
    private volatile CountDownLatch blocksHeld = new CountDownLatch(0);
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(body);
        // Port 0 lets the system choose a free port, and the URL is built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // The two-byte probe "bytes=0-1" is answered at once, and any other range waits on the
            // latch. In the first test the latch count is zero, so await returns immediately.
            if (!range.equals("bytes=0-1")) {
                try {
                    blocksHeld.await();
                } catch (InterruptedException e) {
                    // An interrupted wait is rethrown as an IOException, the only checked
                    // exception the handler may throw.
                    throw new IOException(e);
                }
            }
            String[] bounds = range.substring("bytes=".length()).split("-");
            int from = Integer.parseInt(bounds[0]);
            // The end is clamped to the last byte of the body. For example, "bytes=0-1" sends 2
            // bytes with Content-Range "bytes 0-1/5000".
            int to = Math.min(Integer.parseInt(bounds[1]), body.length - 1);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            // The length passed with 206 equals the bytes written below, which is to - from + 1.
            exchange.sendResponseHeaders(206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, to - from + 1);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsTheFileInBlocksAndRecordsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "downloads");
        dir.mkdirs();
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.setGlobalConfig(DownloadConfig.create(1, 2048, 5));
        // Before any download, nothing is recorded for this URL.
        assertNull(manager.getDownloadedFile(url));

        final File[] done = new File[1];
        DownloadTask task = new DownloadTask(url, dir, 2, false, false, null, null, false);
        task.fileName = "app.apk";
        // The listener is attached before the task is added, so a completion cannot happen before
        // it is in place.
        keepFinishedFile(task, done);
        manager.addTask(task);
        assertEquals(1, manager.getTaskStatus(url));
        // Robolectric records the service start without running it, so the test builds the service
        // from the next started intent and drives create and startCommand itself.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // Polls for up to 200 × 50 ms = 10 s, idling the main looper on each pass so that work
        // posted to it runs while the download proceeds.
        for (int i = 0; i < 200 && done[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();

        assertArrayEquals(body, Files.readAllBytes(done[0].toPath()));
        assertEquals(done[0], manager.getDownloadedFile(url));
        assertEquals(-1, manager.getTaskStatus(url));
        // Splitting 5000 bytes into 2048-byte blocks gives 0-2047, 2048-4095 and 4096-4999, so the
        // client caps the last range at the body's end.
        assertTrue(ranges.contains("bytes=2048-4095"));
        assertTrue(ranges.contains("bytes=4096-4999"));

        // a file changed since it was recorded no longer counts as downloaded
        assertTrue(done[0].setLastModified(done[0].lastModified() - 60000));
        // Setting the modification time back one minute is enough for the manager to stop
        // reporting the file.
        assertNull(manager.getDownloadedFile(url));
    }

    /** A download paused when the app is swiped away finishes after "continue" from its notification. */
    @Test
    public void aDownloadPausedWhenTheAppIsSwipedAwayContinuesFromItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "downloads");
        dir.mkdirs();
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.setGlobalConfig(DownloadConfig.create(1, 2048, 5));
        // A count of one holds every block request until the countDown below.
        blocksHeld = new CountDownLatch(1);

        final File[] done = new File[1];
        DownloadTask task = new DownloadTask(url, dir, 1, false, false, null, null, false);
        task.fileName = "swiped.apk";
        keepFinishedFile(task, done);
        manager.addTask(task);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The range is recorded before the handler blocks, so this waits up to 5 s until the first
        // block request has reached the server.
        for (int i = 0; i < 100 && !ranges.contains("bytes=0-2047"); i++) {
            Thread.sleep(50);
        }

        // the app's task is removed: downloads are paused and the download thread ends
        service.get().onTaskRemoved(null);
        // Once the task is removed, the manager reports status 2 for the URL.
        assertEquals(2, manager.getTaskStatus(url));
        // Releasing the latch lets the held handler answer, and the sleep gives the download
        // thread time to end before the download is continued.
        blocksHeld.countDown();
        Thread.sleep(500);

        // Sends the same service a second start command carrying type 2 and the URL, and then
        // polls for completion as in the first test.
        service.withIntent(new Intent(app, DownloadService.class).putExtra("type", 2).putExtra("url", url))
                .startCommand(0, 2);
        for (int i = 0; i < 200 && done[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();

        assertArrayEquals(body, Files.readAllBytes(done[0].toPath()));
    }

    /** Puts the finished file of the task into done[0]. */
    private static void keepFinishedFile(DownloadTask task, final File[] done) {
        // Only onComplete records anything, and the other callbacks are left empty.
        task.addListener(new DownloadTaskListener() {
            public void onStart(DownloadTask task) {
            }

            public void onProgress(DownloadTask task, long progress, long total, String speed) {
            }

            public void onPause(DownloadTask task) {
            }

            public void onCancel(DownloadTask task) {
            }

            public void onError(DownloadTask task, Exception exception) {
            }

            public void onComplete(DownloadTask task, File file) {
                // A one-element array acts as a mutable holder that the anonymous listener can
                // write and the test can read.
                done[0] = file;
            }
        });
    }
}
