package com.netease.mpay.app;

import android.view.View;
import com.netease.mpay.app.widget.KeyboardUtils;

class BackButtonListener extends KeyboardUtils.SafeClickListener {
    final MpayApiActivity activity;
    final ActivityDelegate owner;

    BackButtonListener(MpayApiActivity activity, ActivityDelegate owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The return value is discarded. In WebLoginPage this override sets result 2 and finishes
        // the activity.
        owner.isActionBarEnabled();
    }
}
