/*
 * Dialog button handler for QrCodeLoginPickUrsActivity that opens ActivationActivity as a new
 * screen; it ignores the which argument, so every button wired to it does the same thing.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ActivationNavListener implements DialogInterface.OnClickListener {

    final QrCodeLoginPickUrsActivity activity;

    ActivationNavListener(QrCodeLoginPickUrsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 跳转到激活界面
        Intent intent = new Intent(activity, ActivationActivity.class);
        activity.startActivity(intent);
    }

}
