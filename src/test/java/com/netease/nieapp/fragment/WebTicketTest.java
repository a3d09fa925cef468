/*
 * Opens a seeded web page the same way WebFragmentTest does, then has the page ask for an
 * mpay_ticket with the callback onTicket while nobody is logged in. The test follows the request
 * to a loading dialog and a started LoginChannelActivity. It then builds that activity from the
 * captured intent, closes it, and checks the reply loaded into the page and that the dialog was
 * dismissed.
 */
package com.netease.nieapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.activity.WebActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A web page asks for a login ticket of the account SDK. No login can be stored here (see the
 * README), so the page's request goes to the login channel, whose closing answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTicketTest {

    @Test
    public void aTicketRequestedWithNoLoginOpensTheLoginChannelAndClosingItAnswersThePage() throws Exception {
        MainTabsTest.seedStatic("html/event.html", "<html><body>event</body></html>");
        FragmentActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new JsonHelper().fromJson("{\"type\":\"web\",\"title\":\"Event\",\"webview_uri\":\"html://html/event.html\",\"params\":{}}",
                Jumper.class).jump(from);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) web.findViewById(R.id.list);
        // Header view 0 of the list holds the page, and findWebView digs it out.
        WebView page = WebFragmentTest.findWebView(list.getAdapter().getView(0, null, list));

        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(),
                "{\"namespace\":\"niejs\",\"method\":\"mpay_ticket\",\"data\":{\"callback\":\"onTicket\"}}",
                new JsResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
        // The dialog that is showing while the ticket request is pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginChannelActivity.class.getName(), next.getComponent().getClassName());

        // Built apart from the web screen; the test never hands an activity result back to web, so
        // the page's answer arrives without one.
        LoginChannelActivity channel = Robolectric.buildActivity(LoginChannelActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        channel.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Closing without a login answers the callback with isSuccess false and info 100, and the
        // loading dialog goes away.
        assertEquals("javascript:onTicket({\"isSuccess\":false,\"info\":\"100\"})", shadowOf(page).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }
}
