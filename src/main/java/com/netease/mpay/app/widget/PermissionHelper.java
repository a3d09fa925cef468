/*
 * Checks one runtime permission and, when it is missing, shows a short toast with the reason and
 * asks for the permission through an activity or a fragment.
 */
package com.netease.mpay.app.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runtime permission requests of the login screens. Each returns true when the answer comes later
 * in onRequestPermissionsResult, and false when the permission is already granted.
 */
public class PermissionHelper {

    public static boolean requestPermission(Activity activity, String permission, int reasonId, int requestCode) {
        if (isGranted(activity, permission)) {
            return false;
        }
        Toast.makeText(activity, reasonId, Toast.LENGTH_SHORT).show();
        // This line is reached only on API 23 or later, because isGranted is true below that
        // level, so the API 23 call never runs on an older platform.
        activity.requestPermissions(new String[]{permission}, requestCode);
        return true;
    }

    public static boolean requestPermission(Fragment fragment, String permission, int reasonId, int requestCode) {
        if (isGranted(fragment.getActivity(), permission)) {
            return false;
        }
        Toast.makeText(fragment.getActivity(), reasonId, Toast.LENGTH_SHORT).show();
        // Asking through the fragment sends the answer to the fragment's own
        // onRequestPermissionsResult.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return true;
    }

    private static boolean isGranted(Activity activity, String permission) {
        // Below Android M permissions are granted at install, so every permission counts as
        // granted there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
