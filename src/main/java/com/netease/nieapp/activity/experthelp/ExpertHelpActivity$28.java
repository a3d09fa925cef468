/*
 * Click handler that selects tab 1 on the activity's own tab view through selectTab. It is the
 * counterpart of the handler that selects tab 0.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$28 extends SafeClickListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$28(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.activity.selectTab(this.activity.mTabView, 1);
    }
}
