package com.netease.nieapp.activity.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Cropping a picked photo (homepage background, avatar): the part in the frame is written to the
 * output as a 700x624 JPEG before its upload (which stops at the API request, see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class CropScreensTest {

    private static Bitmap crop(Class<? extends android.app.Activity> screenClass, int photoWidth, int photoHeight) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File input = new File(dir, "picked.png");
        Bitmap photo = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(input)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(dir, "cropped.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass)
                .putExtra("input", Uri.fromFile(input))
                .putExtra("output", Uri.fromFile(output));
        android.app.Activity screen = Robolectric.buildActivity(screenClass, intent).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The crop is written on the task's thread, run here in place; its upload goes on on the app's threads.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        screen.findViewById(R.id.crop).performClick();
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ShadowLooper.idleMainLooper();
        return BitmapFactory.decodeFile(output.getPath());
    }

    @Test
    public void writesTheFramedCropToTheOutput() throws Exception {
        Bitmap cropped = crop(CropBackgroundActivity.class, 300, 200);
        assertNotNull(cropped);
        assertEquals(700, cropped.getWidth());
        assertEquals(624, cropped.getHeight());
    }

    /** The avatar screen sets no frame size: it crops the square under the view's centred frame. */
    @Test
    public void writesTheSquareAvatarCrop() throws Exception {
        Bitmap cropped = crop(CropAvatarActivity.class, 300, 300);
        assertNotNull(cropped);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    /** A picked image that cannot be read closes the screen instead of leaving an empty frame. */
    @Test
    public void closesWhenThePickedImageCannotBeRead() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (Class<? extends android.app.Activity> screenClass : java.util.Arrays.asList(
                CropBackgroundActivity.class, CropAvatarActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass)
                    .putExtra("input", Uri.fromFile(new File(dir, "missing.png")))
                    .putExtra("output", Uri.fromFile(new File(dir, "cropped.jpg")));
            android.app.Activity screen = Robolectric.buildActivity(screenClass, intent).setup().visible().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(screenClass.getSimpleName(), screen.isFinishing());
        }
    }
}
