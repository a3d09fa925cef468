/*
 * Opens a web entry whose page is seeded into the static resources: a Jumper parsed from JSON
 * starts WebActivity, and the tests then talk to the page through its chrome client's onJsAlert.
 * Each test calls openBundledPage first, because that method sets the web and page fields.
 * Messages from the page are JSON with the niejs namespace, a method and its data. The app answers
 * by loading javascript: URLs into the same WebView, and the tests read them back as the last
 * loaded URL.
 */
package com.netease.nieapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.WebActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.widget.StaticResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/** A web entry whose page ships in the static resources, opened in the app's web screen, and its bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    private WebActivity web;
    private WebView page;

    private void openBundledPage() throws Exception {
        MainTabsTest.seedStatic("html/rules.html", "<html><body>rules</body></html>");
        FragmentActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Jumper entry = new JsonHelper().fromJson("{\"type\":\"web\",\"title\":\"Rules\","
                + "\"webview_uri\":\"html://html/rules.html\",\"params\":{\"id\":7}}", Jumper.class);
        entry.jump(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // One second of looper time lets the screen run the work it posts during setup before the
        // list is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) web.findViewById(R.id.list);
        // The page sits in the list's header, above the comments.
        page = findWebView(list.getAdapter().getView(0, null, list));
    }

    @Test
    public void bundledPageLoadsFromTheStaticFilesAndGetsItsParams() throws Exception {
        openBundledPage();
        ShadowWebView shadow = shadowOf(page);
        String file = "file://" + StaticResourceManager.getInstance().getResourcePath("html/rules.html");
        assertEquals(file + "?platform=android", shadow.getLastLoadedUrl());

        // Fired by hand because the shadow WebView never finishes a load by itself.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        // When the load ends, the entry's params go to the page's setup function; the try/catch
        // first defines an empty setup if the page has none, so the call does not throw.
        assertEquals("javascript:try{setup}catch(e){setup=function(){}}setup({\"id\":7})", shadow.getLastLoadedUrl());
    }

    @Test
    public void pageClosesItsScreenWithAResultThroughTheBridge() throws Exception {
        openBundledPage();
        // The finish method ends the screen with RESULT_OK and puts the data object, as JSON text,
        // under the data extra.
        alert("{\"namespace\":\"niejs\",\"method\":\"finish\",\"data\":{\"picked\":3}}");

        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("{\"picked\":3}", shadowOf(web).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void pageAsksForANumberAndGetsItOnlyWithinItsRange() throws Exception {
        openBundledPage();
        // One number field named count, with a range check of 1 to 10 and an OK button whose
        // callback is onCount.
        alert("{\"namespace\":\"niejs\",\"method\":\"alert/aio\",\"data\":{\"title\":\"How many\","
                + "\"input\":[{\"label\":\"Count\",\"field\":\"count\",\"type\":\"number\",\"checkers\":{\"range\":{\"min\":1,\"max\":10}}}],"
                + "\"ok_button\":{\"label\":\"OK\",\"callback\":\"onCount\"}}}");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText count = (EditText) dialog.findViewById(R.id.input);

        count.setText("12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 12 is above the maximum of 10, so the dialog stays open and a toast appears instead of a
        // call to the page.
        assertTrue(dialog.isShowing());
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());

        count.setText("5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 5 passes the check, and the callback receives the field name as its key with the typed
        // text as a string value.
        assertEquals("javascript:onCount({\"count\":\"5\"})", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void giftCodeFromThePageShowsAndCopiesToTheClipboard() throws Exception {
        openBundledPage();
        // alert/copy shows the code given under data in a dialog, together with the content lines.
        alert("{\"namespace\":\"niejs\",\"method\":\"alert/copy\",\"data\":{\"title\":\"Gift\",\"data\":\"AB12-CD34\","
                + "\"content\":[\"Use it in game\"]}}");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("AB12-CD34", ((TextView) dialog.findViewById(R.id.active_code)).getText().toString());

        // The copy button puts the code on the primary clip and confirms with a toast.
        dialog.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12-CD34", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Delivers message to the page's chrome client as a JS alert; the JsResult receiver does
     * nothing, since the tests only check how the app reacts.
     */
    private void alert(String message) {
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), message, result);
    }

    /**
     * Searches depth-first and returns the first WebView in child order, or null when there is
     * none. The WebView check comes before the ViewGroup check because a WebView is itself a
     * ViewGroup, so it is returned instead of being searched into.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
