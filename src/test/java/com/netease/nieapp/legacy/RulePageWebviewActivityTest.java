/*
 * Tests RulePageWebviewActivity against an HttpServer on loopback. serve() starts a server for the
 * rule page's path, points the nieapp.server.url system property at it and stores rule version 3
 * in the settings preferences. open() then launches the activity for PAGE, and the tests wait on
 * view visibility through ValidityTipActivityTest.waitFor. A successful fetch must land in
 * RuleCache and record version 3 under the per-URL key, while an error status or an unreachable
 * server must show the load_error view. tearDown stops any server and clears the property so no
 * test leaks into the next.
 */
package com.netease.nieapp.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.netease.nieapp.R;
import com.netease.nieapp.RulePageWebviewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import util.RuleCache;

/** Rule pages of the older version: fetched once, then shown from the cache, and their links. */
@RunWith(RobolectricTestRunner.class)
public class RulePageWebviewActivityTest {
    /**
     * PAGE is both the RuleCache key and the base that relative links resolve against in the last
     * test; the fetch tests serve only its path, /apprule/credit.html, on loopback.
     */
    private static final String PAGE = "http://site.example/apprule/credit.html";
    private HttpServer server;

    @After
    public void tearDown() {
        // server stays null in tests that never call serve(), so the check is needed; stop(0)
        // closes without waiting for open exchanges.
        if (server != null) {
            server.stop(0);
        }
        // Cleared after every test, including the one that sets it by hand without a server.
        System.clearProperty("nieapp.server.url");
    }

    private static RulePageWebviewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RulePageWebviewActivity.class);
        intent.putExtra(RulePageWebviewActivity.EXTRA_URL, url);
        // setup() takes the activity through create, start, resume and visible, so the fetch or
        // the cached page is already under way when this returns.
        return Robolectric.buildActivity(RulePageWebviewActivity.class, intent).setup().get();
    }

    /** Serves the rule page with this status and body; the server announces rule version 3. */
    private void serve(int status, String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below with
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apprule/credit.html", exchange -> {
            byte[] html = body.getBytes("UTF-8");
            // The length given is the byte count of the UTF-8 body, not the string length, as a
            // fixed-length response requires.
            exchange.sendResponseHeaders(status, html.length);
            OutputStream out = exchange.getResponseBody();
            out.write(html);
            out.close();
        });
        server.start();
        // This is set only after start(), once the port is known; the activity is expected to
        // fetch PAGE's path from this host.
        System.setProperty("nieapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // commit() writes synchronously, so version 3 is stored before the activity opens; the
        // first test expects this value to be copied to the per-page key.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.netease.nieapp.setting", Context.MODE_PRIVATE)
                .edit().putInt("server_rule_version_code", 3).commit();
    }

    @Test
    public void fetchesThePageFromTheServerAndKeepsIt() throws Exception {
        serve(200, "<html>rules</html>");

        RulePageWebviewActivity activity = open(PAGE);
        // waitFor pumps the main looper until the web view turns visible, which lets the callback
        // of the background fetch run.
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.webView), View.VISIBLE);
        assertEquals("<html>rules</html>", RuleCache.read(PAGE));
        assertEquals(3, activity.getSharedPreferences("com.netease.nieapp.setting", Context.MODE_PRIVATE)
                .getInt("rule_page_local_version_" + PAGE, 0));
    }

    @Test
    public void anErrorAnswerShowsTheErrorAndIsNotKept() throws Exception {
        serve(500, "<html>server error</html>");

        RulePageWebviewActivity activity = open(PAGE);
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.load_error), View.VISIBLE);
        // The test only requires that the error body was not cached, so it does not insist on any
        // particular stored value.
        assertNotEquals("<html>server error</html>", RuleCache.read(PAGE));
        // 0 is the getInt default, so this holds only if no local version was stored for PAGE.
        assertEquals(0, activity.getSharedPreferences("com.netease.nieapp.setting", Context.MODE_PRIVATE)
                .getInt("rule_page_local_version_" + PAGE, 0));
    }

    @Test
    public void aPageThatCannotBeFetchedShowsTheError() throws Exception {
        // There is no serve() here. Port 1 on loopback is expected to refuse the request, which
        // must lead to the error view.
        System.setProperty("nieapp.server.url", "http://127.0.0.1:1");
        RulePageWebviewActivity activity = open(PAGE);
        ValidityTipActivityTest.waitFor(activity.findViewById(R.id.load_error), View.VISIBLE);
    }

    @Test
    public void aCachedPageShowsAtOnceAndItsLinksOpenRulesOrTheTaskPage() {
        // RuleCache is given the application before the write. With the page already cached and no
        // server running, the web view must be visible right after setup, without any waiting.
        RuleCache.init(RuntimeEnvironment.getApplication());
        RuleCache.write(PAGE, "<a href='other.html'>x</a>");
        RulePageWebviewActivity activity = open(PAGE);
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "other.html");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://site.example/apprule/other.html", next.getStringExtra(RulePageWebviewActivity.EXTRA_URL));

        // This URL opens no page: the activity must set result code 1003 and finish.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://goto_credit_task_page");
        assertEquals(1003, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
