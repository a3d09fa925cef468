/*
 * Reaches the send screen through the path a user takes: a forum notification, then the forum
 * screen, then its send button. It checks that the game id travels on as game_code. Two photos
 * picked through the add tile are waited for until they are compressed into the grid. Removing one
 * drops the count, and a reward result fed back to onActivityResult shows as the chosen count.
 * visible() is needed so the RecyclerView lays out children that getChildAt can reach.
 */
package com.netease.nieapp.activity.thread;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageSourceSelectActivity;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;
import com.netease.nieapp.activity.Screens;
import com.netease.nieapp.activity.showwall.ShowWallUploadImageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A new thread from the forum's send button: photos picked through the add tile join the grid
 * once compressed and can be removed again; the reward chosen shows (sending stops at the
 * title's emoji codes, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class SendThreadActivityTest {

    @Test
    public void picksAndRemovesPhotosAndShowsTheReward() throws Exception {
        // The launcher turns this payload into the intent for the forum screen, and that intent is
        // then used to build GameThreadsActivity.
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch(
                "{\"type\":\"forum\",\"title\":\"游戏圈\",\"params\":{\"game_id\":\"g10\"}}");
        GameThreadsActivity forum = Robolectric.buildActivity(GameThreadsActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        forum.findViewById(R.id.send).performClick();
        Intent intent = Shadows.shadowOf(forum).getNextStartedActivity();
        // The notification's game_id g10 is handed on as game_code.
        assertEquals("g10", intent.getStringExtra("game_code"));
        SendThreadActivity screen = Robolectric.buildActivity(SendThreadActivity.class, intent).setup().visible().get();
        final RecyclerView grid = (RecyclerView) screen.findViewById(R.id.pic_container);
        // Before any pick, the only item is the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent source = shadow.getNextStartedActivity();
        assertEquals(ImageSourceSelectActivity.class.getName(), source.getComponent().getClassName());
        // Result code 164 with no data is what makes the screen go on to start the gallery's
        // ACTION_GET_CONTENT intent.
        shadow.receiveResult(source, 164, null);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Both photos travel in ClipData, the way a multi-select gallery returns them. The first
        // item is created with newRawUri and the second is added to it.
        ClipData photos = ClipData.newRawUri("", ShowWallUploadImageActivityTest.photo("p1.png"));
        photos.addItem(new ClipData.Item(ShowWallUploadImageActivityTest.photo("p2.png")));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadow.receiveResult(picker, Activity.RESULT_OK, picked);
        // Compression finishes later, so the loop waits until three children exist: two photos and
        // the add tile.
        Screens.idleUntil(() -> grid.getChildCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The add hint is hidden once at least one photo is in the grid.
        assertEquals(View.GONE, screen.findViewById(R.id.add_pic_desc).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Removing the first photo leaves one photo and the add tile, so the count is 2.
        grid.getChildAt(0).findViewById(R.id.remove).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        // What the reward screen hands back (it opens only after a login).
        screen.onActivityResult(114, Activity.RESULT_OK, new Intent().putExtra("selected_flowers_count", 5));
        // The count from the extra is shown with an x prefix: 5 becomes "x5".
        assertEquals("x5", ((TextView) screen.findViewById(R.id.selected_flowers_count)).getText().toString());
    }
}
