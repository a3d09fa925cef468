/*
 * Wraps runtime permission requests. requestPermissions first shows an explanation dialog when the
 * platform says a rationale is due for any of the permissions, and otherwise goes straight to
 * RequestPermissionActivity, which reports grant results per permission. requestPermission narrows
 * this to one permission and turns the result map into cancelled, denied or granted calls on a
 * listener, while PermissionResultAdapter folds cancelled and denied into a single failure.
 */
package com.netease.nieapp.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.netease.nieapp.activity.RequestPermissionActivity;
import com.netease.nieapp.widget.ConfirmDialog;

import java.util.Map;

public class PermissionUtils {
    /**
     * Adds onCancelled for when the user declines the explanation dialog, in which case no system
     * request is made.
     */
    public interface PermissionCallback extends RequestPermissionActivity.PermissionCallback {
        void onCancelled();
    }

    public interface PermissionResultListener {
        void onCancelled();

        void onDenied();

        void onGranted();
    }

    /**
     * The listener may be null, since every branch below checks it before use.
     */
    public static void requestPermission(Activity activity, final String permission, final PermissionResultListener listener, String message, String positiveText, String negativeText) {
        requestPermissions(activity, new String[]{permission}, new PermissionCallback() {
            @Override // com.netease.nieapp.util.PermissionUtils.PermissionCallback
            public void onCancelled() {
                if (listener != null) {
                    listener.onCancelled();
                }
            }

            @Override // com.netease.nieapp.activity.RequestPermissionActivity.PermissionCallback
            public void onResult(Map<String, Integer> map) {
                // A missing entry counts as denied, as does -1, the value of
                // PackageManager.PERMISSION_DENIED; any other value counts as granted.
                Integer num = map.get(permission);
                if (num == null || num.intValue() == -1) {
                    if (listener != null) {
                        listener.onDenied();
                    }
                } else if (listener != null) {
                    listener.onGranted();
                }
            }
        }, message, positiveText, negativeText);
    }

    /**
     * Only the first permission that needs a rationale triggers a dialog, and its positive button
     * still requests the whole array. The negative button calls the callback directly, so the
     * callback must not be null.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final PermissionCallback callback, String message, String positiveText, String negativeText) {
        boolean dialogShown = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                new ConfirmDialog(activity).show(message, positiveText, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                        RequestPermissionActivity.start(activity, permissions, callback);
                    }
                }, negativeText, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                        callback.onCancelled();
                    }
                }, false);
                dialogShown = true;
                break;
            }
        }
        if (!dialogShown) {
            RequestPermissionActivity.start(activity, permissions, callback);
        }
    }

    public static abstract class PermissionResultAdapter implements PermissionResultListener {
        @Override // com.netease.nieapp.util.PermissionUtils.PermissionResultListener
        public void onCancelled() {
            onFailure();
        }

        @Override // com.netease.nieapp.util.PermissionUtils.PermissionResultListener
        public void onDenied() {
            onFailure();
        }

        @Override // com.netease.nieapp.util.PermissionUtils.PermissionResultListener
        public void onGranted() {
            onSuccess();
        }

        public abstract void onFailure();

        public abstract void onSuccess();
    }
}
