/*
 * Click handler that calls the owner's startWeiboLogin.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;


class WeiboLoginClickListener extends ViewUtils.SafeClickListener {

    final NewLoginDelegate owner;

    WeiboLoginClickListener(NewLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.startWeiboLogin();
    }
}
