/*
 * Opens the about screen and compares its version label with the installed package's versionName.
 * It then taps the website row and inspects the intent that row starts toward the in-app web
 * screen.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** About: the app's version, and the site, introduction and legal pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheSite() throws Exception {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // The label is the versionName with a leading v; a versionName of 1.0 would show as v1.0.
        assertEquals("v" + info.versionName, ((TextView) screen.findViewById(R.id.version_info)).getText().toString());

        // Advancing the main looper a second first lets any work the screen posted at creation run
        // before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.website).performClick();
        // The web screen is never launched; the shadow's record of the next started intent is read
        // and its extras checked.
        Intent web = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("官方网站", web.getStringExtra("title"));
        assertEquals("http://portal.example/m/", web.getStringExtra("webviewUri"));
    }
}
