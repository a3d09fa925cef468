package com.netease.nieapp.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Opens the system gallery for images. The picked uri comes back in the result's data, or in its
 * ClipData when several are allowed and chosen.
 */
public class ImagePicker {

    public static void openImagePicker(Activity activity, int requestCode, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
