/*
 * Retry handler installed after a failed lookup. A click asks for the location permission again.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ChangeAreaActivity$4$2 extends SafeClickListener {
    final ChangeAreaActivity$4 parent;

    ChangeAreaActivity$4$2(ChangeAreaActivity$4 parent0) {
        super();
        parent = parent0;
    }

    @Override
    protected void onSafeClick(View v) {
        parent.activity.requestLocationPermission();
    }
}
