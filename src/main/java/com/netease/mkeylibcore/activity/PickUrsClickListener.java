/*
 * Dialog button handler on the QR login confirm screen that opens QrCodeLoginPickUrsActivity and
 * passes the activity's deviceName as an extra.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

import text.codec.StringDecoder;

class PickUrsClickListener implements DialogInterface.OnClickListener {

    final QrCodeLoginConfirmActivity activity;

    PickUrsClickListener(QrCodeLoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 跳转到选择要登录uid的页面
        Intent intent = new Intent(activity, QrCodeLoginPickUrsActivity.class);
        intent.putExtra(StringDecoder.decode(""),
                activity.deviceName);

        // CLEAR_TOP brings back an existing picker in the task and closes the screens above it,
        // rather than stacking a second picker.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }

}
