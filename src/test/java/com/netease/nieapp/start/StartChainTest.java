package com.netease.nieapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.netease.nieapp.GuideActivity;
import com.netease.nieapp.LoadingActivity;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.widget.StaticResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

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

    /** The splash of a start; returns the screen it hands over to. */
    static Intent startFromSplash(int waitMillis) {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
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
        Intent next = startFromSplash(5000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A later start hands over to the home hub, which opens with its tab strip. Its tabs come from
     * the served static config; a failed fetch (here every fetch fails, see the README) shows none.
     */
    @Test
    public void laterStartOpensTheHomeHub() {
        markVersionStarted();
        // No config cached by an earlier test of this run (the resource manager outlives a test).
        new File(StaticResourceManager.getInstance().getResourcePath("config/switches/opened-entrances.json")).delete();
        Intent next = startFromSplash(2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(home.isFinishing());
        assertNotNull(home.getSupportActionBar());
        assertNotNull(home.findViewById(R.id.tabs));
        assertNull(((ViewPager) home.findViewById(R.id.pager)).getAdapter());
    }
}
