/*
 * Saves a hero database into GameDataStore before each screen starts, so the zgmh hero screens
 * read their heroes from that stored copy. One test opens a hero's detail page and checks that the
 * seeded template loads and is then handed the hero through setup. The other test checks that the
 * first class tab grids only the heroes whose type matches, and that tapping one opens its detail
 * screen with its id.
 */
package com.netease.nieapp.fragment.game.zgmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.zgmh.HeroDatabaseActivity;
import com.netease.nieapp.activity.game.zgmh.HeroDetailWVActivity;
import com.netease.nieapp.fragment.MainTabsTest;
import com.netease.nieapp.fragment.game.zgmh.herodb.HeroDatabaseEntryFragment;
import com.netease.nieapp.fragment.game.zgmh.herodb.HeroDatabaseGridFragment;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.widget.StaticResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The zgmh hero database drawn from its stored copy: a class's tab groups the heroes, a hero opens its page from the bundled template. */
@RunWith(RobolectricTestRunner.class)
public class HeroDatabaseGridFragmentTest {

    /**
     * Minimal hero JSON in which the id also serves as pinyin, the colour is always gold and
     * detail_info spans 1 to 5.
     */
    private static String hero(String id, String name, String type) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"color\":\"gold\",\"pinyin\":\"" + id + "\",\"detail_info\":{\"min\":1,\"max\":5}}";
    }

    @Test
    public void heroPageLoadsTheBundledTemplateAndHandsItTheHero() throws Exception {
        // The single stored hero, h7, is the one the heroId extra below names.
        GameDataStore.getInstance().saveHeroDatabase("{\"color_map\":{},\"classes\":[],\"heroes\":[" + hero("h7", "Dan", "atk") + "]}");
        MainTabsTest.seedStatic("html/ps/html/hero_data.html", "<html></html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroDetailWVActivity.class).putExtra("heroId", "h7");
        HeroDetailWVActivity host = Robolectric.buildActivity(HeroDetailWVActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // The container fragment's view is the WebView itself, not a layout wrapped around it.
        WebView page = (WebView) host.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ShadowWebView shadow = shadowOf(page);
        assertEquals("file://" + StaticResourceManager.getInstance().getResourcePath("html/ps/html/hero_data.html")
                + "?platform=android", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        // Unlike the web entry's call, this setup call has a space after javascript: and no
        // try/catch; only the start is checked, because the rest of the hero JSON follows the
        // name.
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript: setup({\"name\":\"Dan\""));
    }

    @Test
    public void firstClassTabGridsItsMatchingHeroesAndAHeroOpensItsDetail() {
        // One class keyed on the heroes' type field, with the values atk and def: h1 and h3 are
        // atk and h2 is def.
        GameDataStore.getInstance().saveHeroDatabase("{\"color_map\":{\"gold\":\"FFC000\"},"
                + "\"classes\":[{\"name\":\"Type\",\"key\":\"type\",\"search_values\":[\"atk\",\"def\"],\"display_values\":[\"Attack\",\"Defence\"]}],"
                + "\"heroes\":[" + hero("h1", "Ann", "atk") + "," + hero("h2", "Bob", "def") + "," + hero("h3", "Cat", "atk") + "]}");

        HeroDatabaseActivity host = Robolectric.buildActivity(HeroDatabaseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HeroDatabaseEntryFragment entry = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeroDatabaseEntryFragment) entry = (HeroDatabaseEntryFragment) f;
        }
        // The entry fragment's first child fragment is the tab for the first search value, atk.
        HeroDatabaseGridFragment attack = (HeroDatabaseGridFragment) entry.getChildFragmentManager().getFragments().get(0);
        GridView grid = attack.getGridView();
        // Two atk heroes remain in database order, so Cat sits at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        TextView name = (TextView) grid.getChildAt(1).findViewById(R.id.name);
        assertEquals("Cat", name.getText().toString());

        // Position and id are both 1, the Cat row, so the started intent carries h3 as heroId.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HeroDetailWVActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h3", next.getStringExtra("heroId"));
    }
}
