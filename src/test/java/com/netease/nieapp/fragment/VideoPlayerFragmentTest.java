/*
 * Plays a game video in VideoPlayerActivity under Robolectric, with a registered media source, a
 * connected Wi-Fi network and a surface callback fired by hand. The test checks the total time
 * label, checks that the elapsed label moves once playback runs, and checks that the elapsed label
 * stops moving after the play/pause button is pressed.
 */
package com.netease.nieapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** A game video opened in the player screen on Wi-Fi: it starts by itself and its button pauses it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    @Test
    public void videoPlaysOnceItsSurfaceIsReadyAndThePlayButtonPausesIt() throws Exception {
        String url = "http://127.0.0.1/v.mp4";
        // Registers this URL with the shadow media player as a 125000 ms clip with no preparation
        // delay, before the activity sets it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video",
                "{\"play_url\":\"" + url + "\",\"play_url_low\":\"" + url + "\",\"cover\":\"c.jpg\",\"duration\":125,"
                        + "\"height_present\":9,\"width_present\":16,\"orientation\":\"landscape\"}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected Wi-Fi network is set before the activity is built, so the screen already
        // finds it at setup.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoPlayerActivity host = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SurfaceView surface = (SurfaceView) host.findViewById(R.id.video);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        // Robolectric never creates the surface by itself, so the test calls surfaceCreated on
        // every callback the screen registered on the fake holder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The player is built off the main thread; its preparation is reported back on it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Gives the background thread that builds the player real time to finish before the looper
        // is idled again.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView elapsed = (TextView) host.findViewById(R.id.time_left);
        // Both the MediaInfo's 125000 ms and the JSON's duration of 125 s come to 2 min 5 s, shown
        // as 02:05.
        assertEquals("02:05", ((TextView) host.findViewById(R.id.time_right)).getText().toString());
        String played = elapsed.getText().toString();
        assertNotEquals("00:00", played);

        // After the pause, three more seconds of looper time must leave the elapsed text
        // unchanged.
        host.findViewById(R.id.play_pause).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(played, elapsed.getText().toString());
    }
}
