/*
 * Handles a click by passing it to the owning share screen's activity as a back press.
 */
package com.netease.mpay.sharer;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShareActivity owner;

    CancelClickListener(ShareActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
