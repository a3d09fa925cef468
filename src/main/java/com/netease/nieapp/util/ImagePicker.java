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
        openImagePickerWithFragment(activity, requestCode, allowMultiple, null);
    }

    /**
     * With a fragment, the result goes to the fragment's onActivityResult; without one, to the
     * activity's.
     */
    public static void openImagePickerWithFragment(Activity activity, int requestCode, boolean allowMultiple, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
