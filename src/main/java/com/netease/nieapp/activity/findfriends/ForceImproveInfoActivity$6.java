/*
 * Close-button handler that finishes the activity.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.SafeClickListener;

class ForceImproveInfoActivity$6 extends SafeClickListener {
    final ForceImproveInfoActivity activity;

    ForceImproveInfoActivity$6(ForceImproveInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        // The 0 enter animation and the fade_out exit make the screen fade away instead of using
        // the default transition.
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.fade_out);
    }
}
