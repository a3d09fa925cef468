package com.netease.nieapp.activity.showwall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A show-wall event pushed as a jumper: the screen fetches the event and shows the failure with a
 * retry (every API request stops before it is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowWallEventDetailActivityTest {

    @Test
    public void fetchesThePushedEvent() throws Exception {
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch("{\"type\":\"wall\",\"title\":\"\",\"params\":{\"wall_id\":\"w1\"}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("w1", intent.getStringExtra("wall_id"));
        ShowWallEventDetailActivity screen = Robolectric.buildActivity(ShowWallEventDetailActivity.class, intent).setup().get();
        assertEquals("活动详情", screen.getTitle().toString());
        final LoadingView loading = (LoadingView) screen.findViewById(R.id.loading_view);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
