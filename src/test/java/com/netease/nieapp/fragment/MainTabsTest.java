/*
 * Robolectric tests of MainActivity's tabs, built from an entrances config written into the app's
 * static resource folder before launch. seedStatic waits for the bundled static package to load
 * and overwrites one file, startHome then launches the hub and idles long enough for the tabs'
 * late page building, and tab() looks up a tab's fragment by class. The static folder stays on
 * disk after a test, so @After restores the bundled files. Each test then clicks views or sends
 * intents and checks which page is selected or which activity was started.
 */
package com.netease.nieapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.RegionListActivity;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.activity.SettingActivity;
import com.netease.nieapp.network.DiscoveryPagedRequest;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.user.EntryView;
import com.netease.nieapp.widget.StaticResourceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home hub's tabs as the served entrances config opens them, and what each tab shows. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Lists three tabs, my, service and discovery, and gives the my tab one group of two entries
     * whose types are my_message and setting.
     */
    static final String ENTRANCES = "{\"Android\":{\"tabs\":[\"my\",\"service\",\"discovery\"],\"funcs\":{\"my\":["
            + "[{\"text\":\"我的消息\",\"icon\":\"i.png\",\"entry\":{\"type\":\"my_message\",\"params\":{}}},"
            + "{\"text\":\"设置\",\"icon\":\"s.png\",\"entry\":{\"type\":\"setting\",\"params\":{}}}]]}}}";

    /** Waits for the launch's bundled static package, then puts a served file in its place. */
    public static void seedStatic(String path, String content) throws Exception {
        // A version below zero means the bundled package is not loaded yet; this polls up to 200
        // times at 20 ms, idling the main looper between checks.
        for (int i = 0; i < 200 && StaticResourceManager.getInstance().getVersion() < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        // The served file's place inside the static folder; parent folders are created in case the
        // package does not include them.
        File file = new File(StaticResourceManager.getInstance().getResourcePath(path));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8 because the config holds non-ASCII entry names.
            out.write(content.getBytes("UTF-8"));
        }
    }

    /** The app's static folder outlives a test: later tests start with the bundled entrances. */
    @After
    public void restoreTheBundledEntrances() throws Exception {
        // Without this, the file a test seeds would stay in place for later tests.
        Screens.restoreBundledStatic();
    }

    static MainActivity startHome() throws Exception {
        return startHome(ENTRANCES);
    }

    static MainActivity startHome(String entrances) throws Exception {
        // The config has to be in place before the activity is created, since the hub reads it
        // while building its tabs.
        seedStatic("config/switches/opened-entrances.json", entrances);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs build their pages late: the user page after 1.5 s, the discovery feed after 1.8 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return home;
    }

    /**
     * Returns the first fragment of the given class and fails the test if there is none.
     */
    static <T extends Fragment> T tab(MainActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void openedEntrancesGiveTheirTabsInTheFixedOrder() throws Exception {
        MainActivity home = startHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Three tabs come from three configured names.
        assertEquals(3, pager.getAdapter().getCount());
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        // The pages come out as discovery, service, user, not in the config's my, service,
        // discovery order.
        assertTrue(pages.get(0) instanceof DiscoveryFragment);
        assertTrue(pages.get(1) instanceof ServiceFragment);
        assertTrue(pages.get(2) instanceof UserFragment);
    }

    @Test
    public void aTabClickOrATabNameSentToTheHubSelectsThatPage() throws Exception {
        seedStatic("config/switches/opened-entrances.json", ENTRANCES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainActivity home = controller.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The tab views sit in the first child of the tabs container.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);

        // Clicking the second tab selects page 1 and swaps its "on" label into view while the
        // first tab's label hides.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.tab_text_on).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.tab_text_on).getVisibility());

        // A tab name sent in a new intent selects that tab: "my" is the user page at index 2.
        controller.newIntent(new Intent().putExtra(MainActivity.EXTRA_TAB_NAME, "my"));
        assertEquals(2, pager.getCurrentItem());
        // "zone" is not configured here, so the selection stays where it was.
        controller.newIntent(new Intent().putExtra(MainActivity.EXTRA_TAB_NAME, "zone"));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void zoneTabWithoutAChosenGameOpensTheGameList() throws Exception {
        // Replacing my and service with zone leaves the tabs zone and discovery.
        MainActivity home = startHome(ENTRANCES.replace("\"my\",\"service\"", "\"zone\""));
        assertTrue(tab(home, RegionFragment.class).isAdded());
        // With no game chosen, the zone tab opens the region list as soon as it is built.
        assertEquals(RegionListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserPageOffersLoginAndTheConfiguredEntries() throws Exception {
        MainActivity home = startHome();
        View page = tab(home, UserFragment.class).getView();
        View login = page.findViewById(R.id.login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // isShown is false because the flower count, or a parent of it, is hidden for a logged-out
        // user.
        assertFalse(page.findViewById(R.id.flowers_count).isShown());
        ViewGroupCounts counts = new ViewGroupCounts(page.findViewById(R.id.entries_container));
        // Both children of the container are EntryViews, one for each configured entry, with
        // nothing else added.
        assertEquals(2, counts.entries);
        assertEquals(2, counts.all);

        login.performClick();
        assertEquals(LoginChannelActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userMenuEntryOpensItsScreen() throws Exception {
        MainActivity home = startHome();
        ViewGroup entries = (ViewGroup) tab(home, UserFragment.class).getView().findViewById(R.id.entries_container);
        // The second child is the setting entry, and each entry view is tagged with its entry
        // type.
        View setting = entries.getChildAt(1);
        assertEquals("setting", setting.getTag());
        setting.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void servicePageAsksToBindTheKeyAndOpensItsActivation() throws Exception {
        MainActivity home = startHome();
        View page = tab(home, ServiceFragment.class).getView();
        View bind = page.findViewById(R.id.otp_without_binding);
        assertEquals(View.VISIBLE, bind.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.otp_activated_block).getVisibility());

        bind.performClick();
        // The activation screen lives in a library, so it is matched by class name.
        assertEquals("com.netease.mkeylibcore.activity.ActivationActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoveryPageShowsTheCachedBannersFirstAndABannerOpensItsEntry() throws Exception {
        String page = "{\"status\":\"ok\",\"fields\":[],\"articles\":[],\"banners\":["
                + "{\"_id\":\"b1\",\"title\":\"one\",\"cover_url\":\"c1\",\"entry\":{\"type\":\"setting\",\"params\":{}}},"
                + "{\"_id\":\"b2\",\"title\":\"two\",\"cover_url\":\"c2\",\"entry\":{\"type\":\"setting\",\"params\":{}}}]}";
        // Seeds the cache under the URL of the discovery feed's first page, so the feed has
        // banners before any fetch.
        CacheStore.getDefaultInstance().put(null, null, null, DiscoveryPagedRequest.buildUrl(0, 50), page);

        MainActivity home = startHome();
        ViewPager banners = (ViewPager) tab(home, DiscoveryFragment.class).getView().findViewById(R.id.pager);
        assertEquals(2, banners.getAdapter().getCount());
        // A banner opens its entry just as a menu entry does: type setting starts SettingActivity.
        banners.getChildAt(0).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoveryPageWhoseViewIsRebuiltShowsTheBannersAgain() throws Exception {
        String page = "{\"status\":\"ok\",\"fields\":[],\"articles\":[],\"banners\":["
                + "{\"_id\":\"b1\",\"title\":\"one\",\"cover_url\":\"c1\",\"entry\":{\"type\":\"setting\",\"params\":{}}}]}";
        CacheStore.getDefaultInstance().put(null, null, null, DiscoveryPagedRequest.buildUrl(0, 50), page);
        MainActivity home = startHome();
        DiscoveryFragment discovery = tab(home, DiscoveryFragment.class);

        // Detached and attached again, as a tab switch does: the same fragment gets a new view.
        home.getSupportFragmentManager().beginTransaction().detach(discovery).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(discovery).commitNow();
        // Idles past the feed's delayed build so the new view is filled again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ViewPager banners = (ViewPager) discovery.getView().findViewById(R.id.pager);
        assertEquals(1, banners.getAdapter().getCount());
    }

    @Test
    public void discoveryWithNothingCachedShowsTheFailedFetchAndRetries() throws Exception {
        // With no cached page there is nothing to show until the fetch finishes.
        CacheStore.getDefaultInstance().remove(null, null, null, DiscoveryPagedRequest.buildUrl(0, 50));
        MainActivity home = startHome();
        final LoadingView loading = (LoadingView) tab(home, DiscoveryFragment.class).getView().findViewById(R.id.loading_view);
        // State 2 is what the failed fetch leaves on the loading view; idleUntil runs the looper
        // until it appears.
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
        // A click retries: the view goes to state 1 at once and falls back to 2 when the retry
        // fails as well.
        loading.performClick();
        assertEquals(1, loading.getState());
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }

    /**
     * Counts a container's children: all of them, and the ones that are EntryViews.
     */
    private static class ViewGroupCounts {
        int entries;
        int all;

        ViewGroupCounts(View container) {
            android.view.ViewGroup group = (android.view.ViewGroup) container;
            all = group.getChildCount();
            for (int i = 0; i < all; i++) {
                if (group.getChildAt(i) instanceof EntryView) entries++;
            }
        }
    }
}
