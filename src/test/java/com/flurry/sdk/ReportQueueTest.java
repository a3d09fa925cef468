/*
 * Exercises the analytics SDK's disk-backed report queue and its HTTP upload under Robolectric. A
 * Queue subclass of PersistentQueue records each send instead of posting it, so a test can follow
 * one report from enqueue through an abandoned send, a retry and a completed send, and check that
 * completion deletes its file. Other tests check that large reports read back whole and that
 * FileCache drops an index entry whose list file is missing. They also check that RequestTask
 * posts bytes to a loopback HttpServer and reports its status, and that FileObjectStore deletes a
 * file it cannot read.
 */
package com.flurry.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's report storage and upload: reports wait on disk in the persistent queue until their
 * send completes, and a request posts them to a collector on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {

    /**
     * Records each send as {payload text, uuid, hookId} on a blocking queue, so the test can wait,
     * with a timeout, for the sends the queue starts.
     */
    static class Queue extends PersistentQueue {
        final BlockingQueue<String[]> sent = new LinkedBlockingQueue<>();

        Queue() {
            super("reports", "Queue");
        }

        @Override
        protected void send(byte[] data, String uuid, String hookId) {
            sent.add(new String[]{new String(data), uuid, hookId});
        }
    }

    @Test
    public void keepsAReportOnDiskUntilItsSendCompletes() throws Exception {
        // The file check below looks up its path through this context, so the holder is
        // initialised before the queue is built.
        AppContextHolder.init(RuntimeEnvironment.getApplication(), "key");
        Queue queue = new Queue();
        queue.enqueue("report".getBytes(), "hook", "1");
        String[] first = queue.sent.poll(5, TimeUnit.SECONDS);
        assertEquals("report", first[0]);
        // The uuid passed to send names the report's file through CacheEntry.toFileName. The file
        // must exist while that send is still open.
        File file = AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(first[1]));
        assertTrue(file.exists());

        // Abandoning the send keeps the report queued, so flushAll sends the same uuid again.
        queue.abandonSend(first[1], first[2]);
        queue.flushAll();
        assertEquals(first[1], queue.sent.poll(5, TimeUnit.SECONDS)[1]);

        // After a 200 completion, the flushThen callback marks the end of a flush. By then no
        // further send has come and the file is gone.
        queue.completeSend(first[1], first[2], 200);
        CountDownLatch flushed = new CountDownLatch(1);
        queue.flushThen(flushed::countDown);
        assertTrue(flushed.await(5, TimeUnit.SECONDS));
        assertNull(queue.sent.poll());
        assertFalse(file.exists());
    }

    @Test
    public void reportsOfMoreThan32767BytesAreReadBackWhole() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication(), "key");
        Queue queue = new Queue();
        // Each size passes a 16-bit length limit: 40000 is above 32767, the largest signed short,
        // and 70000 is also above 65535, the largest unsigned one.
        queue.enqueue("x".repeat(40000).getBytes(), "hook", "1");
        assertEquals(40000, queue.sent.poll(5, TimeUnit.SECONDS)[0].length());
        queue.enqueue("x".repeat(70000).getBytes(), "hook", "1");
        assertEquals(70000, queue.sent.poll(5, TimeUnit.SECONDS)[0].length());
    }

    @Test
    public void anIndexWhoseListIsMissingIsSkippedOnLoad() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication(), "key");
        // An older index file (its name's prefix is blank) lists an index whose own older list is gone.
        File older = AppContextHolder.getInstance().getContext().getFileStreamPath("older");
        older.getParentFile().mkdirs();
        // Writes the index in DataOutputStream form: a count of 1, the entry name in writeUTF
        // form, then a final short 0.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(older))) {
            out.writeShort(1);
            out.writeUTF("gone");
            out.writeShort(0);
        }
        // The load runs on its own executor thread and is bounded by a 5-second get, so a load
        // that blocks fails the test instead of hanging it.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // The listed entry has no file of its own, so the loaded cache comes back with no
            // keys.
            assertTrue(thread.submit(() -> new FileCache("older")).get(5, TimeUnit.SECONDS).getKeys().isEmpty());
        } finally {
            thread.shutdown();
        }
    }

    @Test
    public void postsTheReportToTheCollectorAndHandsOnTheAnswer() throws Exception {
        BlockingQueue<byte[]> bodies = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which getAddress returns for the request URL.
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/report", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(body.toByteArray());
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        try {
            byte[] report = {5, 0, 1, 2, 3};
            // Starts at -1, so a run that never calls back cannot pass for a real status.
            AtomicInteger answer = new AtomicInteger(-1);
            RequestTask<byte[], Void> request = new RequestTask<>();
            request.setUrl("http://127.0.0.1:" + collector.getAddress().getPort() + "/report");
            request.setTimeout(10000);
            request.setMethod(NetworkTask.Method.POST);
            request.setRequestWriter(new ByteArraySerializer());
            request.setRequest(report);
            request.setCallback((task, response) -> answer.set(task.getResponseCode()));
            request.run();
            // The collector handles the request on its own thread, so the body is taken with a
            // timed poll.
            assertArrayEquals(report, bodies.poll(5, TimeUnit.SECONDS));
            assertEquals(200, answer.get());

            // With no address (the SDK's report URLs are blank) no answer comes: code 0.
            request.setUrl("");
            request.run();
            assertEquals(0, answer.get());
        } finally {
            // stop(0) closes the collector at once, and the finally block makes it run even when
            // an assertion fails.
            collector.stop(0);
        }
    }

    @Test
    public void storedObjectsReadBackAndUnreadableFilesAreDeleted() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "object");
        // The factory returns the same ByteArraySerializer for whatever version it is given.
        FileObjectStore<byte[]> store = new FileObjectStore<>(file, "object", 1, version -> new ByteArraySerializer());
        store.write(new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, store.read());

        // Overwrites the stored file with three bytes the store cannot read back, so read returns
        // null and removes the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{9, 9, 9});
        }
        assertNull(store.read());
        assertFalse(file.exists());
    }
}
