/*
 * Re-runs the owning SoftInputAdjuster's height check after every layout pass, so keyboard show
 * and hide are picked up.
 */
package com.netease.mpay.widget;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SoftInputAdjuster owner;

    GlobalLayoutListener(SoftInputAdjuster owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.adjustContentHeight();
    }
}
