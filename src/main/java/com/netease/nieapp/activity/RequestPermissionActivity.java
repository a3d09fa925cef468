/*
 * Requests runtime permissions through a short-lived activity and reports a map from permission to
 * grant result to a callback. start stores the callback in a static field and onCreate takes it
 * and clears it. Below Marshmallow, or when nothing is denied, every permission is reported
 * granted at once; otherwise only the denied ones are requested, and onRequestPermissionsResult
 * merges the answer with those already held. The activity then finishes without a transition
 * animation.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestPermissionActivity extends BaseActivity {
    /**
     * Static handoff from start to onCreate; a second start before onCreate replaces it, and with
     * none pending a no-op callback is used.
     */
    private static PermissionCallback pendingCallback;

    public interface PermissionCallback {
        void onResult(Map<String, Integer> result);
    }

    private List<String> requestedPermissions;
    private List<String> grantedPermissions;
    private PermissionCallback callback;


    /**
     * Reports every requested permission as granted and finishes; used when no system prompt is
     * needed.
     */
    private void onSelectionChanged() {
        Map<String, Integer> result = new HashMap<>();
        for (String permission : requestedPermissions) {
            result.put(permission, PackageManager.PERMISSION_GRANTED);
        }
        callback.onResult(result);
        finish();
        overridePendingTransition(0, 0);
    }

    public static void start(Activity activity, String[] permissions, PermissionCallback callback) {
        Intent intent = new Intent(activity, RequestPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        // Set after startActivity, and onCreate only runs once this method has returned, so the
        // callback is in place when onCreate reads it.
        pendingCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingCallback != null) {
            callback = pendingCallback;
            pendingCallback = null;
        } else {
            callback = new PermissionCallback() {
                @Override
                public void onResult(Map<String, Integer> result) {
                    // do-nothing
                }
            };
        }
        Intent intent = getIntent();
        // Arrays.asList gives a fixed-size view of the "permissions" extra.
        requestedPermissions = Arrays.asList(intent.getStringArrayExtra("permissions"));
        if (!DeviceUtils.isMarshmallow()) {
            onSelectionChanged();
            return;
        }
        List<String> permissionsToRequest = new ArrayList<>();
        grantedPermissions = new ArrayList<>();
        for (String permission : requestedPermissions) {
            // Only denied permissions go to the system prompt; the rest are remembered as granted.
            if (ActivityCompat.checkSelfPermission(getHostActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                permissionsToRequest.add(permission);
            } else {
                grantedPermissions.add(permission);
            }
        }
        if (permissionsToRequest.size() == 0) {
            onSelectionChanged();
        } else {
            // Request code 0 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(getHostActivity(), permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            Map<String, Integer> result = new HashMap<>();
            // Each permission takes its result from the response if present, else GRANTED if it
            // was held before, else DENIED. Example: A already held and B requested and refused
            // gives {A: GRANTED, B: DENIED}.
            for (String permission : requestedPermissions) {
                boolean foundInResponse = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(permission)) {
                        foundInResponse = true;
                        result.put(permission, grantResults[i]);
                        break;
                    }
                }
                if (!foundInResponse) {
                    if (grantedPermissions.contains(permission)) {
                        result.put(permission, PackageManager.PERMISSION_GRANTED);
                    } else {
                        result.put(permission, PackageManager.PERMISSION_DENIED);
                    }
                }
            }
            callback.onResult(result);
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
