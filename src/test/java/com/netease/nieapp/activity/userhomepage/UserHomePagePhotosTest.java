/*
 * Opens the uploaded-photo viewer with three photos at index 1 from the user homepage, then opens
 * the avatar viewer with its bounds. The pager indicator is one-based and follows page changes
 * once the looper runs. The delete control is GONE for this origin. A long press on the avatar
 * shows a save dialog.
 */
package com.netease.nieapp.activity.userhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.UploadImageViewerActivity;
import com.netease.nieapp.model.user.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * What a user's homepage opens from its photos and avatar (the page itself stops at its request,
 * see the README): the photo pager counts the photos and offers no delete on another's page, and a
 * long press on the zoomed avatar offers to save it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomePagePhotosTest {

    @Test
    public void photosPageWithTheirCountAndTheAvatarOffersToBeSaved() {
        // The URLs point at files that do not exist, so image loading cannot supply anything. Only
        // the counts and controls are checked.
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Image image = new Image();
            image.id = "p" + i;
            image.url = "file:///nonexistent/p" + i + ".jpg";
            images.add(image);
        }
        Intent photos = new Intent(RuntimeEnvironment.getApplication(), UploadImageViewerActivity.class)
                .putExtra("uploaded_images", images).putExtra("index", 1).putExtra("from", "user_homepage");
        UploadImageViewerActivity viewer = Robolectric.buildActivity(UploadImageViewerActivity.class, photos).setup().get();
        TextView indicator = (TextView) viewer.findViewById(R.id.pager_indicator);
        // Index 1 with three images reads as "2/3", because the indicator counts from one.
        assertEquals("2/3", indicator.getText().toString());
        // Opened with "from" set to user_homepage, the viewer hides its delete control.
        assertEquals(View.GONE, viewer.findViewById(R.id.delete).getVisibility());
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2, false);
        // The pager was moved to item 2 without a smooth scroll. Idling lets the page change reach
        // the indicator, which then reads "3/3".
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", indicator.getText().toString());

        // The avatar screen is handed 96x96 bounds along with the icon URL.
        ViewUserIconActivity.ImageInfo bounds = new ViewUserIconActivity.ImageInfo();
        bounds.width = 96;
        bounds.height = 96;
        Intent avatar = new Intent(RuntimeEnvironment.getApplication(), ViewUserIconActivity.class)
                .putExtra("icon_url", "file:///nonexistent/avatar.jpg").putExtra("image_info", bounds);
        ViewUserIconActivity icon = Robolectric.buildActivity(ViewUserIconActivity.class, avatar).setup().get();
        // A long press on the icon is expected to raise the save dialog checked below.
        icon.findViewById(R.id.icon).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("保存图片？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
