package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.fragment.VideoPlayerFragment;
import com.netease.nieapp.view.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A video opened from a list row: the player and the video's header show at once from the row's
 * data, and only the refresh from the server shows its failure (every API request stops before it
 * is sent, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @Test
    public void showsTheVideoOfTheRowWhileRefreshing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("video",
                "{\"_id\":\"v1\",\"game_id\":\"g3\",\"title\":\"新英雄登场\",\"source\":\"官方\",\"play_url\":\"http://127.0.0.1/v.mp4\","
                        + "\"play_url_low\":\"http://127.0.0.1/v.mp4\",\"cover\":\"http://127.0.0.1:1/c.jpg\",\"duration\":125,"
                        + "\"orientation\":\"landscape\",\"height_present\":9,\"width_present\":16}");
        VideoDetailsActivity screen = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.video_container) instanceof VideoPlayerFragment);
        assertEquals("新英雄登场", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("来自: 官方", ((TextView) screen.findViewById(R.id.source)).getText().toString());

        final LoadingView refresh = (LoadingView) screen.findViewById(R.id.partial_loading_view);
        Screens.idleUntil(() -> refresh.getState() == 2);
        assertEquals(2, refresh.getState());
        assertEquals(0, ((LoadingView) screen.findViewById(R.id.loading_view)).getState());
    }
}
