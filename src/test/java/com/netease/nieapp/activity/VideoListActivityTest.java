package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A game's videos, opened from their jumper: the screen fetches the feed and shows the failure
 * with a retry (every API request stops before it is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void fetchesTheVideosOfTheJumpersGame() throws Exception {
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch(
                "{\"type\":\"video_list\",\"title\":\"玩家拍\",\"params\":{\"game_code\":\"g10\"}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        assertEquals("玩家拍", screen.getTitle().toString());
        final LoadingView loading = (LoadingView) screen.findViewById(R.id.loading_view);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
