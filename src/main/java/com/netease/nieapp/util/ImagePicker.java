package com.netease.nieapp.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Opens the system gallery for images. The picked uri comes back in the result's data, or in its
 * ClipData when several are allowed and chosen.
 */
public class ImagePicker {

    public static void openImagePicker(Activity activity, int requestCode, boolean allowMultiple) {
        activity.startActivityForResult(buildIntent(allowMultiple), requestCode);
    }

    /**
     * As openImagePicker, but started from the fragment, so the result comes back to the
     * fragment's own onActivityResult.
     */
    public static void openImagePickerWithFragment(Activity activity, int requestCode, boolean allowMultiple, Fragment fragment) {
        fragment.startActivityForResult(buildIntent(allowMultiple), requestCode);
    }

    private static Intent buildIntent(boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }
}
