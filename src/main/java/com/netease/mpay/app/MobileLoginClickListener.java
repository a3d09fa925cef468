/*
 * Click handler that starts the owner's relogin flow with no reason.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;


class MobileLoginClickListener extends ViewUtils.SafeClickListener {

    final NewLoginDelegate owner;

    MobileLoginClickListener(NewLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The cast fixes the static type of null so the call binds to the ReloginReason parameter.
        owner.startReloginFlow((LoginActivityBase.ReloginReason) null);
    }
}
