/*
 * Click handler that passes the click on to the activity's openAccountSettings method and adds no
 * checks of its own.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ForceImproveInfoActivity$2 extends SafeClickListener {
    final ForceImproveInfoActivity activity;

    ForceImproveInfoActivity$2(ForceImproveInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.activity.openAccountSettings();
    }
}
