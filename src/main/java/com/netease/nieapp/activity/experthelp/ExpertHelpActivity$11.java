/*
 * Runnable that dismisses the activity's tab popup, and does nothing once the activity is
 * finishing.
 */
package com.netease.nieapp.activity.experthelp;

class ExpertHelpActivity$11 implements Runnable {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$11(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.tabPopup.dismiss();
        }
    }
}
