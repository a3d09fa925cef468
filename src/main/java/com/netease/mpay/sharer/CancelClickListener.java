package com.netease.mpay.sharer;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShareActivity2 owner;

    CancelClickListener(ShareActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
