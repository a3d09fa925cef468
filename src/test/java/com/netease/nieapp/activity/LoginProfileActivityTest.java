/*
 * Drives the new-account profile screen with Robolectric, starting from a LoginUser whose nickname
 * and avatar are empty. The test fills the nickname, then walks the avatar chain of source
 * chooser, album picker and crop, handing each recorded intent's result back through the
 * ShadowActivity. Each getNextStartedActivity call takes the next recorded intent, so the steps
 * must run in this order. The upload button starts disabled and is enabled once the crop reports
 * success.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.crop.CropAvatarActivity;
import com.netease.nieapp.model.user.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * A new account's profile: saving wants a nickname and an avatar, and the avatar comes from the
 * album through the avatar crop.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginProfileActivityTest {

    @Test
    public void theAlbumPictureCroppedAsAvatarCompletesTheProfile() throws Exception {
        LoginUser user = new LoginUser();
        user.userId = "u1";
        user.nickname = "";
        user.avatar = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginProfileActivity.class);
        // The user reaches the screen as the login_user extra.
        intent.putExtra("login_user", user);
        LoginProfileActivity screen = Robolectric.buildActivity(LoginProfileActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ((EditText) screen.findViewById(R.id.nickname)).setText("旅人");
        // A nickname alone is not enough: the avatar is still empty, so upload stays disabled.
        assertFalse(screen.findViewById(R.id.upload).isEnabled());

        // Advances the main looper by one second so work posted during setup runs before the
        // avatar tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.head_icon).performClick();
        Intent source = shadow.getNextStartedActivity();
        assertEquals(ImageSourceSelectActivity.class.getName(), source.getComponent().getClassName());
        // Answering the source chooser with result code 164 makes the screen start the album
        // picker, which is asserted next.
        shadow.receiveResult(source, 164, null);
        Intent album = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());

        // The picked album URI must reach the crop unchanged as its input extra.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.parse("content://media/images/1"), crop.getParcelableExtra("input"));
        Uri output = crop.getParcelableExtra("output");
        // Robolectric only records the crop's intent and never runs it, so the test writes an 8x8
        // PNG to the crop's output path itself; the screen then finds a real file when the crop
        // reports RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(screen.findViewById(R.id.upload).isEnabled());
    }
}
