/*
 * Click handler that starts the owner's URS login with no login info.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;


class UrsLoginClickListener extends ViewUtils.SafeClickListener {

    final NewLoginDelegate owner;

    UrsLoginClickListener(NewLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The cast fixes the static type of null so the call binds to the UrsLoginInfo parameter.
        owner.startUrsLogin((LoginActivityBase.UrsLoginInfo) null);
    }
}
