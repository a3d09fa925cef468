/*
 * Scroll listener for the activity's list. It forwards each scroll to onListScroll, records the
 * latest scroll state on the activity, and calls tryLoadUnanswered when the base class reports
 * that loading more is due.
 */
package com.netease.nieapp.activity.experthelp;

import android.widget.AbsListView;

import com.netease.nieapp.widget.LoadMoreScrollListener;

class ExpertHelpActivity$1 extends LoadMoreScrollListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$1(ExpertHelpActivity expertHelpActivity, int loadForwardTriggerCount) {
        super(loadForwardTriggerCount);
        this.activity = expertHelpActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        this.activity.onListScroll(view, firstVisibleItem);
        // Loading starts only if all of these hold: refresh is enabled, the adapter exists and is
        // in mode 1, the footer state is not 2, and shouldLoadMore from the base class agrees.
        if (this.activity.refreshEnabled && this.activity.adapter != null && this.activity.adapter.getMode() == 1 && this.activity.footerView.getState() != 2 && shouldLoadMore()) {
            this.activity.tryLoadUnanswered();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.activity.scrollState = scrollState;
    }
}
