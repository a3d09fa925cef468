package com.netease.mkeylibcore.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final QrCodeLoginConfirmActivity activity;

    CancelClickListener(QrCodeLoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(0);
        activity.finish();
    }

}
