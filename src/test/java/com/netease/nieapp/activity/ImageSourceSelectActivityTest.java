/*
 * Opens the picture source sheet, with and without a title extra. Tapping the album button must
 * finish it with result code 164 after a second of looper time, and a camera tap that arrives
 * before then must leave 164 in place.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Choosing where a new picture comes from: the album answers 164 to the caller once the sheet has closed. */
@RunWith(RobolectricTestRunner.class)
public class ImageSourceSelectActivityTest {

    @Test
    public void theAlbumChoiceReturnsToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSourceSelectActivity.class)
                .putExtra("title", "更换头像");
        ImageSourceSelectActivity screen = Robolectric.buildActivity(ImageSourceSelectActivity.class, intent).setup().get();
        assertEquals("更换头像", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.album_btn).performClick();
        // The finish and the result come only after the sheet's closing has run on the looper, so
        // the screen is checked after another second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(164, Shadows.shadowOf(screen).getResultCode());
    }

    /** A second choice tapped while the sheet closes does not replace the first. */
    @Test
    public void theFirstChoiceStandsWhileTheSheetCloses() {
        ImageSourceSelectActivity screen = Robolectric.buildActivity(ImageSourceSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageSourceSelectActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.album_btn).performClick();
        // idleMainLooper with no argument runs only the tasks that are already due, so the sheet
        // is still closing when the camera button is tapped.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.camera_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(164, Shadows.shadowOf(screen).getResultCode());
    }
}
