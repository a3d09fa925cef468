/*
 * Click handler built on ViewUtils.SafeClickListener that sends a tap to the owner delegate's
 * isActionBarEnabled.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;

class BackButtonListener extends ViewUtils.SafeClickListener {
    final MpayApiActivity activity;
    final ActivityDelegate owner;

    BackButtonListener(MpayApiActivity activity, ActivityDelegate owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The boolean result is ignored; when owner is a WebLoginPage, that call sets result code
        // 2 and finishes the activity.
        owner.isActionBarEnabled();
    }
}
