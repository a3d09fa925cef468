/*
 * Runnable that scrolls the activity's list to a given data position.
 */
package com.netease.nieapp.activity.experthelp;

class ExpertHelpActivity$14 implements Runnable {
    final int position;
    final ExpertHelpActivity activity;

    ExpertHelpActivity$14(ExpertHelpActivity expertHelpActivity, int i) {
        this.activity = expertHelpActivity;
        this.position = i;
    }

    @Override
    public void run() {
        // The header count is added because ListView positions include header rows. For example,
        // position 3 with 1 header selects row 4, placed headerTotalHeight pixels from the top.
        this.activity.mList.setSelectionFromTop(this.position + this.activity.mList.getHeaderViewsCount(), this.activity.headerTotalHeight);
    }
}
