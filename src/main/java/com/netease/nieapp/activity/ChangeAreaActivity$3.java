/*
 * Permission callback for locating: a grant starts locating, and a denial passes null to
 * showMessage.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.util.PermissionCallback;

class ChangeAreaActivity$3 extends PermissionCallback {
    final ChangeAreaActivity activity;

    ChangeAreaActivity$3(ChangeAreaActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public void onDenied() {
        activity.showMessage(null);
    }

    @Override
    public void onGranted() {
        activity.startLocating();
    }
}
