/*
 * Adds album photos to my photo wall through PickImageActivity, from the add button through the
 * source chooser to a multi-select album pick. The wall holds 50 photos, so an oversized pick
 * queues only up to the limit in the UserGalleryUploader singleton and shows the limit toast. A
 * later tap on a full wall shows the toast again and starts nothing.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.UserGalleryUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Adding photos to my photo wall from the album: the wall holds 50, the rest of a pick is refused,
 * and a full wall opens no chooser (the limit toast shows at most every two seconds).
 */
@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    @Test
    public void aPickPastFiftyPhotosQueuesOnlyUpToTheLimit() throws Exception {
        // The uploader is a shared singleton, so it is emptied first and the count of 50 comes
        // from this test alone.
        UserGalleryUploader.getInstance().reset();
        PickImageActivity screen = Robolectric.buildActivity(PickImageActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.add_btn).performClick();
        Intent source = shadow.getNextStartedActivity();
        assertEquals(ImageSourceSelectActivity.class.getName(), source.getComponent().getClassName());
        // Result code 164 from the source chooser makes the screen start the album picker.
        shadow.receiveResult(source, 164, null);
        Intent album = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album request allows several photos to be picked.
        assertTrue(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // 52 URIs in all, index 0 here and 1 to 51 added below: two more than the wall holds.
        ClipData picked = ClipData.newRawUri("photos", Uri.parse("file:///nonexistent/0.jpg"));
        for (int i = 1; i < 52; i++) {
            picked.addItem(new ClipData.Item(Uri.parse("file:///nonexistent/" + i + ".jpg")));
        }
        Intent data = new Intent();
        data.setClipData(picked);
        shadow.receiveResult(album, Activity.RESULT_OK, data);
        assertEquals("你的相册数量达到上限（50张）", ShadowToast.getTextOfLatestToast());
        // Two of the 52 are refused and 50 are queued.
        assertEquals(50, UserGalleryUploader.getInstance().getImages(true).size());

        // Waits in real time past the two-second limit on the toast, so the next tap's toast is
        // not held back.
        Thread.sleep(2100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Clears the earlier toast so the next assert sees only a new one.
        ShadowToast.reset();
        screen.findViewById(R.id.add_btn).performClick();
        assertEquals("你的相册数量达到上限（50张）", ShadowToast.getTextOfLatestToast());
        // A full wall starts no source chooser.
        assertNull(shadow.getNextStartedActivity());
    }
}
