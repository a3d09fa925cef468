package com.netease.nieapp.activity.experthelp;

import android.view.View;

/**
 * Runnable that shows the activity's tab popup below a given anchor view, and does nothing once
 * the activity is finishing.
 */
class ExpertHelpActivity$10 implements Runnable {
    final View anchor;
    final ExpertHelpActivity activity;

    ExpertHelpActivity$10(ExpertHelpActivity expertHelpActivity, View view) {
        this.activity = expertHelpActivity;
        this.anchor = view;
    }

    @Override
    public void run() {
        // With an anchor width of 300 and a popup width of 100, the x offset is (300 - 100) / 2 =
        // 100.
        if (!this.activity.isFinishing()) {
            // Center the popup horizontally below the anchor
            this.activity.tabPopup.showAsDropDown(this.anchor, (this.anchor.getWidth() - this.activity.tabPopup.getPopupWidth()) / 2, 0);
        }
    }
}
