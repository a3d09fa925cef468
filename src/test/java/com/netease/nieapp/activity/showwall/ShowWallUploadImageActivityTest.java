/*
 * Writes a real PNG into the cache directory and opens the upload screen with its Uri and wall id
 * w1. It waits for the send button to appear, which happens once compression is done. It then
 * checks that tapping the image hands the same Uri to the full-size viewer. Finally, it checks
 * that back press asks before finishing with RESULT_CANCELED.
 */
package com.netease.nieapp.activity.showwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Sending a picked photo to a show wall: sending is offered once the photo is compressed, the
 * photo opens full size, and leaving asks first (sending stops at the description's emoji codes,
 * see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowWallUploadImageActivityTest {

    /** Writes a small photo where a gallery pick would hand it over. */
    public static Uri photo(String name) throws Exception {
        // The file goes into the app cache directory under the given name. A later call with the
        // same name overwrites it, and SendThreadActivityTest reuses this helper with its own
        // names.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // 64x48 ARGB_8888 is small enough to keep compression quick while still being a decodable
        // image.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // try-with-resources closes the stream before the Uri is returned, so the PNG is complete
        // when the screen reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void offersSendingOnceCompressedShowsThePhotoAndAsksBeforeLeaving() throws Exception {
        Uri picked = photo("picked.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWallUploadImageActivity.class)
                .putExtra("image_uri", picked)
                .putExtra("wall_id", "w1");
        ShowWallUploadImageActivity screen = Robolectric.buildActivity(ShowWallUploadImageActivity.class, intent).setup().get();
        assertEquals("发送图片", screen.getTitle().toString());
        final View send = screen.findViewById(R.id.send_btn);
        // Screens.idleUntil keeps running the loopers until the send button turns visible. The
        // button only appears after compression has finished.
        Screens.idleUntil(() -> send.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, send.getVisibility());
        // One second of looper time passes before the image click, so delayed work posted after
        // compression has run first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.image).performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowWallUploadImageImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The viewer must receive the exact Uri that was picked.
        assertEquals(picked, detail.getParcelableExtra("image_uri"));
        // Building the viewer from that intent checks that it accepts the extra and does not
        // finish itself at once.
        assertFalse(Robolectric.buildActivity(ShowWallUploadImageImageDetailActivity.class, detail).setup().get().isFinishing());

        // Back press must show a confirm dialog rather than finish right away.
        screen.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(screen.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());
        // Leaving through the confirm dialog reports RESULT_CANCELED to the caller.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(screen).getResultCode());
    }
}
