/*
 * Opens the image gallery with the given images and immersive flag, and closes the calling
 * activity.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.R;
import com.netease.nieapp.model.ImageGallery;

public class ImageGalleryWithoutTranslucentActivity extends ImageGalleryActivity {

    public static void launch(FragmentActivity activity, ImageGallery gallery, boolean useImmersiveMode) {
        Intent intent = new Intent(activity, ImageGalleryWithoutTranslucentActivity.class);
        intent.putExtra("images", gallery);
        intent.putExtra("use_immersive_mode", useImmersiveMode);
        activity.startActivity(intent);
        activity.finish();
        // Replaces the default transition with a fade in, and must come right after startActivity
        // and finish.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.blank_activity_exit);
    }
}
