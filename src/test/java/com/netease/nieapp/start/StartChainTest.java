package com.netease.nieapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.netease.nieapp.GuideActivity;
import com.netease.nieapp.LoadingActivity;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiServer;
import util.VersionUtils;

/** The start: the splash hands over to the guide on a version's first start, else to the home hub. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        System.setProperty("nieapp.server.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("nieapp.server.url");
    }

    /** The splash of a start from its launch intent; returns the screen it hands over to. */
    static Intent startFromSplash(Intent launch, int waitMillis) {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(waitMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    static void markVersionStarted() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("com.netease.nieapp.setting", Context.MODE_PRIVATE).edit()
                .putBoolean("is_cur_version_first_start_" + VersionUtils.getVersion(context), false).commit();
    }

    @Test
    public void firstStartOfAVersionShowsTheGuide() {
        Intent next = startFromSplash(new Intent(), 5000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A later start hands over to the home hub, which opens on the first of the four tabs that the
     * bundled static package opens: the server serves no entrances. (With no game chosen, the zone
     * tab then opens the game list and closes the hub.)
     */
    @Test
    public void laterStartOpensTheHomeHubOnItsTabs() throws Exception {
        markVersionStarted();
        Screens.restoreBundledStatic();
        Intent next = startFromSplash(new Intent(), 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.getSupportActionBar());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** A launch that names a tab (as a link's launch does) ends on that tab of the hub. */
    @Test
    public void aLaunchWithATabNameOpensTheHubOnThatTab() throws Exception {
        markVersionStarted();
        Screens.restoreBundledStatic();
        Intent next = startFromSplash(new Intent().putExtra(MainActivity.EXTRA_TAB_NAME, "service"), 2000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
    }
}
