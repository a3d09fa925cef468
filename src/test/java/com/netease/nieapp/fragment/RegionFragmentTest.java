/*
 * Drives the zone tab of the hub for game g10 while no user is logged in, starting the hub through
 * MainTabsTest.startHome and picking the tab with MainTabsTest.tab. Three tests first store a zone
 * home reply in CacheStore through startCachedZone, so the tab builds its header, article pages
 * and quick entries from that stored copy. The last test stores nothing and follows the tab's own
 * request and its retry. forgetTheGame clears the current game code after every test.
 */
package com.netease.nieapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.RegionListActivity;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.view.LoadingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The zone tab of the home hub for the chosen game, logged out. */
@RunWith(RobolectricTestRunner.class)
public class RegionFragmentTest {

    /**
     * Hub entrances with the zone key in place of the my, service and discovery keys, so the zone
     * is the tab these tests look for; if ENTRANCES lacks that exact run of keys, replace leaves
     * it unchanged.
     */
    static final String ZONE_ONLY = MainTabsTest.ENTRANCES.replace("\"my\",\"service\",\"discovery\"", "\"zone\"");

    @After
    public void forgetTheGame() throws Exception {
        // The app's stores outlive a test.
        UserStore.getInstance().clearCurrentGameCode();
        Screens.restoreBundledStatic();
    }

    /**
     * Sets g10 as the current game and stores a zone home reply under g10's zone v2 URL, and only
     * then starts the hub, so the copy is already there when the zone tab is created. The reply
     * holds two article tabs, a login_required role, the given entrances JSON as its quick entries
     * and a single recommended item that has no target.
     */
    static MainActivity startCachedZone(String entrances) throws Exception {
        UserStore.getInstance().setCurrentGameCode("g10");
        String home = "{\"status\":\"ok\",\"game_desc\":{\"name\":\"Game Ten\",\"icon\":\"i\"},"
                + "\"role\":{\"type\":\"login_required\"},"
                + "\"tabs\":[{\"key\":\"recommended\",\"name\":\"推荐\"},{\"key\":\"news\",\"name\":\"新闻\"}],"
                + "\"entrances\":" + entrances + ","
                + "\"recommended\":[{\"style\":\"text\",\"title\":\"no target\"}]}";
        CacheStore.getDefaultInstance().put("", "g10", "", ApiUrls.Endpoints.getZoneV2Url("g10"), home);
        return MainTabsTest.startHome(ZONE_ONLY);
    }

    @Test
    public void cachedZoneHomeGivesItsTabsHeaderAndRecommendedArticles() throws Exception {
        // Two setting entries; the assertions below expect a grid of two items laid out in two
        // columns.
        MainActivity hub = startCachedZone("[{\"name\":\"a\",\"entry\":{\"type\":\"setting\",\"params\":{}}},"
                + "{\"name\":\"b\",\"entry\":{\"type\":\"setting\",\"params\":{}}}]");
        RegionFragment zone = MainTabsTest.tab(hub, RegionFragment.class);
        View page = zone.getView();
        assertEquals("Game Ten", ((TextView) page.findViewById(R.id.game_name)).getText().toString());
        ViewPager articles = (ViewPager) page.findViewById(R.id.view_pager);
        // One page for each entry of the reply's tabs array: recommended and news.
        assertEquals(2, articles.getAdapter().getCount());
        // The header sits above the article pages, and both tab titles fit on the strip.
        assertTrue(screenY(articles) >= screenY(page.findViewById(R.id.game_name)) + page.findViewById(R.id.game_name).getHeight());
        // The strip's first child holds one view per tab; the second tab must start inside the
        // page width.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
        assertTrue(tabs.getChildAt(1).getLeft() < page.getWidth());
        GridView entries = (GridView) page.findViewById(R.id.quick_entries_grid);
        assertEquals(2, entries.getAdapter().getCount());
        assertEquals(2, entries.getNumColumns());

        // The recommended tab takes the home data's articles without asking again (news rows
        // themselves stop at the blanked emoji pattern): the one without a target is dropped.
        LoadingView recommended = (LoadingView) zone.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.loading);
        // The recommended page's loading view is at 3 here, while the news page in the next test
        // still holds 1 before it is selected.
        assertEquals(3, recommended.getState());

        // The role block follows the role type login_required, and tapping it as a guest starts
        // the login channel.
        TextView role = (TextView) page.findViewById(R.id.roles_title);
        assertEquals("登录查看角色", role.getText().toString());
        page.findViewById(R.id.roles).performClick();
        // Idling runs whatever the click posted before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginChannelActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The game list button opens the region list screen.
        page.findViewById(R.id.game_list).performClick();
        assertEquals(RegionListActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anArticleTabFetchesItsFirstPageOnceSelected() throws Exception {
        // Empty entrances leave the grid empty, so only the article tabs matter here.
        MainActivity hub = startCachedZone("[]");
        RegionFragment zone = MainTabsTest.tab(hub, RegionFragment.class);
        final LoadingView news = (LoadingView) zone.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.loading);
        // The news page's loading view holds 1 until its tab is selected.
        assertEquals(1, news.getState());
        ((ViewGroup) ((ViewGroup) zone.getView().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The tab click moves the loading view off 1; the assertion after idleUntil confirms that
        // it reached 2.
        Screens.idleUntil(() -> news.getState() == 2);
        assertEquals(2, news.getState());
    }

    /** The daily check-in, reached from the zone's quick entries, needs a login before its dialog. */
    @Test
    public void checkInEntryAsksAGuestToLogInFirst() throws Exception {
        // A sign entry for g10 is the only quick entry, so it is the grid's first child.
        MainActivity hub = startCachedZone("[{\"name\":\"签到\",\"entry\":{\"type\":\"sign\",\"params\":{\"game_id\":\"g10\"}}}]");
        GridView entries = (GridView) MainTabsTest.tab(hub, RegionFragment.class).getView().findViewById(R.id.quick_entries_grid);
        entries.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginChannelActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // No fragment may be added under the check-in dialog's tag while the user is still a
        // guest.
        assertNull(hub.getSupportFragmentManager().findFragmentByTag("CheckInDialogFragment"));
    }

    /**
     * getLocationOnScreen fills x and then y, so the second element is the view's top edge on
     * screen; the first test compares vertical positions with it.
     */
    private static int screenY(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void zoneHomeThatCannotBeFetchedShowsTheFailureAndRetries() throws Exception {
        // Nothing is stored for g10 here, so the zone tab has to request its home itself.
        UserStore.getInstance().setCurrentGameCode("g10");
        MainActivity hub = MainTabsTest.startHome(ZONE_ONLY);
        final LoadingView loading = (LoadingView) MainTabsTest.tab(hub, RegionFragment.class).getView().findViewById(R.id.loading_view);
        // The loading view already holds 2 once the hub has started, the same value the retry
        // below settles on again.
        assertEquals(2, loading.getState());
        // A click on the loading view starts the request again and puts the view back at 1 until
        // the new attempt ends.
        loading.performClick();
        assertEquals(1, loading.getState());
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
