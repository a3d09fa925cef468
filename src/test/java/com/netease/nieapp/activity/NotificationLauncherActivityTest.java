/*
 * Starts NotificationLauncherActivity the way a push does, with a jumper JSON string in the jumper
 * extra, then reads the first activity it starts. The jumper's type picks the target: a forum
 * jumper opens GameThreadsActivity with the title and game_id from its params. A my_message jumper
 * first leads to the login channel here. A forum jumper whose params lack game_id only finishes
 * the launcher.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.nieapp.activity.thread.GameThreadsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A push opens its screen from the jumper it carries, as the notification launcher replays it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLauncherActivityTest {

    /** Starts the launcher as a push does, with the jumper JSON it carries. */
    public static NotificationLauncherActivity launch(String jumperJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationLauncherActivity.class);
        intent.putExtra("jumper", jumperJson);
        // setup() runs the launcher's lifecycle, so the launcher has already acted on the jumper
        // when it is returned.
        return Robolectric.buildActivity(NotificationLauncherActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheForumThePushNames() {
        NotificationLauncherActivity launcher =
                launch("{\"type\":\"forum\",\"title\":\"游戏圈\",\"params\":{\"game_id\":\"g10\"}}");
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameThreadsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("游戏圈", next.getStringExtra("title"));
        assertEquals("g10", next.getStringExtra("game_id"));
        // The forum intent is started for real to check that the title extra becomes the screen
        // title.
        GameThreadsActivity forum = Robolectric.buildActivity(GameThreadsActivity.class, next).setup().get();
        assertEquals("游戏圈", forum.getTitle().toString());
    }

    @Test
    public void aPushForMyMessagesAsksForTheLoginFirst() {
        NotificationLauncherActivity launcher = launch("{\"type\":\"my_message\",\"title\":\"消息\",\"params\":{}}");
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        // The login channel comes first for my_message.
        assertEquals(LoginChannelActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aJumperMissingItsTargetClosesTheLauncher() {
        NotificationLauncherActivity launcher = launch("{\"type\":\"forum\",\"title\":\"游戏圈\",\"params\":{}}");
        // With no game_id in params, the launcher finishes without opening a forum; any started
        // activity must be something other than GameThreadsActivity.
        assertTrue(launcher.isFinishing());
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertTrue(next == null || !GameThreadsActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
