/*
 * Opens the settings screen the way a pushed "setting" jumper does:
 * NotificationLauncherActivityTest.launch handles the jumper JSON, and the intent it records is
 * used to build SettingActivity. The test checks the title taken from the jumper, the version text
 * and the hidden privacy row, then taps two entries and reads each started activity in turn.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The settings screen, opened from the "setting" jumper: its version state and its entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsTheVersionStateAndOpensFeedbackAndAbout() {
        NotificationLauncherActivity launcher =
                NotificationLauncherActivityTest.launch("{\"type\":\"setting\",\"title\":\"设置\",\"params\":{}}");
        // Robolectric records started activities without creating them, so the screen is built
        // from this recorded intent.
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("设置", screen.getTitle().toString());
        TextView version = (TextView) screen.findViewById(R.id.version_desc);
        assertEquals("已是最新版本", version.getText().toString());
        // Not logged in: no privacy entry.
        assertEquals(View.GONE, screen.findViewById(R.id.privacy_container).getVisibility());

        // Advances the main looper by one second before the taps, so tasks posted with a delay up
        // to then have run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.feedback_container).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes each intent it returns, so after the feedback tap the
        // next intent read is the one from the about entry.
        screen.findViewById(R.id.about_container).performClick();
        assertEquals(AboutActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
