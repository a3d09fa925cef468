package com.netease.nieapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.netease.nieapp.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * A local web page calls the app through the JS bridge: the page's message arrives as a JS alert
 * (WebView runs no script under Robolectric, so the test raises it as the page would), and the
 * answer goes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Set by the result receiver in alert. Slot 0 records that the alert was settled at all, and
     * slot 1 records whether it was confirmed rather than cancelled.
     */
    private final boolean[] confirmed = new boolean[2];

    private boolean alert(WebView webView, String message) {
        // Cleared first, so a result left from an earlier alert cannot make a later, refused
        // message look confirmed.
        confirmed[0] = confirmed[1] = false;
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) {
                confirmed[0] = true;
                confirmed[1] = r.getResult();
            }
        });
        // The flags are read right after this call, so the client must settle the result before
        // returning for alert to report true.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, webView.getUrl(), message, result);
        return confirmed[0] && confirmed[1];
    }

    @Test
    public void aLocalPageAsksTheBridgeAndGetsItsAnswer() throws Exception {
        StaticResourceManager resources = StaticResourceManager.getInstance();
        final boolean[] loaded = new boolean[1];
        resources.load(() -> loaded[0] = true);
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so any
        // callback posted to the main thread can run.
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File page = new File(resources.getResourcePath("html/page.html"));
        // The resource folder may not exist yet, so the page's directories are made before the
        // page is written.
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>page</body></html>".getBytes());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "Page").putExtra("params", "{}")
                .putExtra("webviewUri", "html://html/page.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The web view is a private field of the fragment tagged web_fragment, so it is read by
        // reflection.
        WebView webView = ReflectionHelpers.getField(
                activity.getSupportFragmentManager().findFragmentByTag("web_fragment"), "webView");
        for (int i = 0; i < 100 && webView.getUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("file://" + page.getCanonicalPath(), webView.getUrl().split("\\?")[0]);

        // Asks whether two bridge APIs exist and names answer as the callback, so the reply should
        // be a call to answer carrying one flag per API.
        assertTrue(alert(webView, "{\"namespace\":\"ntes-mobile-js\",\"method\":\"api/check\","
                + "\"data\":{\"callback\":\"answer\",\"apis\":[\"api/check\",\"no/such\"]}}"));
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:answer({"));
        assertTrue(answer, answer.contains("\"api/check\":true") && answer.contains("\"no/such\":false"));

        // a message of no bridge namespace is refused and nothing goes back to the page
        assertFalse(alert(webView, "{\"namespace\":\"other\",\"method\":\"api/check\",\"data\":{}}"));
        // An unchanged last URL shows that nothing was loaded for the refused message.
        assertEquals(answer, shadowOf(webView).getLastLoadedUrl());
    }
}
