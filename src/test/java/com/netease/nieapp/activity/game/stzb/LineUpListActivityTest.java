/*
 * Follows a lineup push from the notification launcher to the lineup list, then checks two exits
 * from that list: the search menu item and the add button. The title comes from the push's title
 * field, and each started activity is read off the list's shadow in turn.
 */
package com.netease.nieapp.activity.game.stzb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.activity.NotificationLauncherActivity;
import com.netease.nieapp.activity.NotificationLauncherActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The troop lineups pushed as a jumper: searched from the menu, and a new troop configured after the login. */
@RunWith(RobolectricTestRunner.class)
public class LineUpListActivityTest {

    @Test
    public void opensTheSearchAndAsksForTheLoginBeforeANewTroop() {
        // The push's type "lineup" routes to LineUpListActivity; its params carry the game code.
        NotificationLauncherActivity launcher = NotificationLauncherActivityTest.launch("{\"type\":\"lineup\",\"title\":\"配将\",\"params\":{\"game_code\":\"g10\"}}");
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(LineUpListActivity.class.getName(), intent.getComponent().getClassName());
        LineUpListActivity screen = Robolectric.buildActivity(LineUpListActivity.class, intent).setup().get();
        assertEquals("配将", screen.getTitle().toString());

        ShadowActivity shadow = Shadows.shadowOf(screen);
        shadow.clickMenuItem(R.id.search);
        assertEquals(LineUpSearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second of looper time, the add button opens the login channel screen rather than
        // the troop config.
        screen.findViewById(R.id.add_btn).performClick();
        assertEquals(LoginChannelActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
