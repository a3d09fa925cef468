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
 * A game's detail, opened from its jumper: the screen fetches the game and shows the failure with
 * a retry (every API request stops before it is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

    @Test
    public void fetchesTheGameOfTheJumper() throws Exception {
        NotificationLauncherActivity launcher =
                NotificationLauncherActivityTest.launch("{\"type\":\"game\",\"title\":\"\",\"params\":{\"game_id\":\"g10\"}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("g10", intent.getStringExtra("game_id"));
        GameDetailActivity screen = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        final LoadingView loading = (LoadingView) screen.findViewById(R.id.loading_view);
        Screens.idleUntil(() -> loading.getState() == 2);
        assertEquals(2, loading.getState());
    }
}
