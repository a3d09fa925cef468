/*
 * Click handler that selects tab 0 on the activity's own tab view through selectTab. It is the
 * counterpart of the handler that selects tab 1.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$27 extends SafeClickListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$27(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.activity.selectTab(this.activity.mTabView, 0);
    }
}
