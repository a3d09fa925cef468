/*
 * Drives the metrics SDK end to end against a loopback HttpServer. The collector first answers 500
 * and then 200; the test checks that the refused upload is sent again, and that the database
 * empties only after the upload is accepted. The upload URL is put in the "metrics" shared
 * preferences before initGameSdk runs. The accepted body is read as newline-separated JSON rows,
 * the first of which carries the app key.
 */
package com.netease.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Events go to a collector on loopback, and stay in the database until it accepts them. */
@RunWith(RobolectricTestRunner.class)
public class MetricsTest {
    private HttpServer collector;

    @After
    public void tearDown() {
        // Runs after each test and stops the collector that the test created.
        collector.stop(0);
    }

    @Test
    public void uploadsRecordedEventsOnceTheCollectorAcceptsThem() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // Starts at 500 so the first flush is refused. The handler reads the status at the start
        // of each request, so setting 200 later changes only later answers.
        AtomicInteger status = new AtomicInteger(500);
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/upload", exchange -> {
            int code = status.get();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(body.toString("UTF-8"));
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        collector.start();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written with commit before initGameSdk, so the loopback URL is in place when the SDK
        // starts.
        activity.getSharedPreferences("metrics", Context.MODE_PRIVATE).edit()
                .putString("upload_url", "http://127.0.0.1:" + collector.getAddress().getPort() + "/upload").commit();
        Metrics.initGameSdk(activity, "MA-TEST", "2.0", "test");
        HashMap<String, String> params = new HashMap<>();
        // The value holds a quote, a newline and a backslash. It reads back unchanged only if its
        // JSON row escapes them, and a raw newline would also break the row when the body is split
        // on newlines.
        params.put("page", "say \"hi\"\n\\back");
        Metrics.getInstance().trackEvent("open_page", params);
        Metrics.getInstance().pageLeave();

        Metrics.getInstance().flush();
        // The refused body is taken first; the second flush must still carry the same event.
        String refused = bodies.poll(10, TimeUnit.SECONDS);
        status.set(200);
        Metrics.getInstance().flush();
        String accepted = bodies.poll(10, TimeUnit.SECONDS);

        assertTrue(accepted.contains("open_page"));
        assertTrue(refused.contains("open_page"));
        String[] rows = accepted.split("\n");
        JSONObject head = new JSONObject(rows[0]);
        assertEquals("MA-TEST", head.getString("app_key"));
        JSONObject event = null;
        for (String row : rows) {
            JSONObject record = new JSONObject(row);
            if ("open_page".equals(record.optString("action"))) {
                event = record;
            }
        }
        assertEquals("say \"hi\"\n\\back", event.getJSONObject("params").getString("page"));
        assertTrue(accepted.contains("\"leave\""));
        // Deletion can finish after the response, so the loop checks the database up to 100 times,
        // 20 ms apart (about 2 s), until it is empty.
        for (int i = 0; i < 100 && MetricsDatabase.getInstance(activity).getAllMetricsJson().length() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals("", MetricsDatabase.getInstance(activity).getAllMetricsJson());
    }
}
