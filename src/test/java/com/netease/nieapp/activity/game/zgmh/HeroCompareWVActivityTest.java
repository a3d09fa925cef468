/*
 * Stores a three-hero database and opens the compare screen for h1 against h2. It then drives the
 * page's WebView clients by hand, because no page script runs under Robolectric. A "hero/change"
 * alert from the page opens the hero picker. The picked hero's result then replaces the right-hand
 * hero in the toolbar title.
 */
package com.netease.nieapp.activity.game.zgmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.fragment.MainTabsTest;
import com.netease.nieapp.storage.GameDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** Comparing two heroes of the stored database on the bundled page, and swapping the right one for a hero picked on request of the page. */
@RunWith(RobolectricTestRunner.class)
public class HeroCompareWVActivityTest {

    /**
     * Builds one hero entry of the database JSON. The id doubles as the pinyin, and every hero
     * gets the same type, colour and detail range.
     */
    private static String hero(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"atk\",\"color\":\"gold\",\"pinyin\":\"" + id
                + "\",\"detail_info\":{\"min\":1,\"max\":5}}";
    }

    @Test
    public void showsBothHeroesAndSwapsThePickedOne() throws Exception {
        // The database is saved before the screen starts, because the screen looks up both hero
        // ids during setup. h3 is stored so that the later pick has a hero to resolve to.
        GameDataStore.getInstance().saveHeroDatabase("{\"color_map\":{},\"classes\":[],\"heroes\":["
                + hero("h1", "Ann") + "," + hero("h2", "Bob") + "," + hero("h3", "Cat") + "]}");
        // An empty page is put at the bundled path, so the WebView has something to load.
        MainTabsTest.seedStatic("html/ps/html/hero_compare.html", "<html></html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroCompareWVActivity.class)
                .putExtra("heroId1", "h1").putExtra("heroId2", "h2");
        HeroCompareWVActivity screen = Robolectric.buildActivity(HeroCompareWVActivity.class, intent).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(page);
        // onPageFinished is called by hand. The client answers by loading a javascript: URL that
        // calls setup with the left hero's JSON, and that URL becomes the last loaded one.
        web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
        assertTrue(web.getLastLoadedUrl().startsWith("javascript: setup({\"name\":\"Ann\""));
        TextView title = (TextView) screen.findViewById(R.id.toolbar_title);
        assertEquals("Ann PK Bob", title.getText().toString());

        // A no-op receiver. The test only needs some JsResult to hand to onJsAlert.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        // The page talks to the screen through alert text in this namespace/method/data shape. A
        // true return means the chrome client consumed the alert, and "right" asks to replace the
        // right-hand hero.
        assertTrue(web.getWebChromeClient().onJsAlert(page, web.getLastLoadedUrl(),
                "{\"namespace\":\"niejs\",\"method\":\"hero/change\",\"data\":{\"position\":\"right\"}}", result));
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(SelectHeroActivity.class.getName(), picker.getComponent().getClassName());
        // h1, the hero kept on the left, is passed as the id to exclude, and the picker opens in
        // single-select mode.
        assertEquals("h1", picker.getStringExtra("exclude_select_hero_id"));
        assertFalse(picker.getBooleanExtra("multi_select", true));
        // Returning h3 as the picked hero swaps Bob for Cat, so the title goes from "Ann PK Bob"
        // to "Ann PK Cat".
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("param_select_hero", "h3"));
        assertEquals("Ann PK Cat", title.getText().toString());
    }
}
