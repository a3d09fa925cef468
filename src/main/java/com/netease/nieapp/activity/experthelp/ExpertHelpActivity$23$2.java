/*
 * Click handler for the header cover. It performs a click on tab 1 of the activity's own tab view,
 * so that tab's listeners run, and does nothing if the tab is absent.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;
import android.widget.TextView;

import com.netease.nieapp.widget.SafeClickListener;

class ExpertHelpActivity$23$2 extends SafeClickListener {
    final ExpertHelpActivity$23 listener;

    ExpertHelpActivity$23$2(ExpertHelpActivity$23 expertHelpActivity$23) {
        this.listener = expertHelpActivity$23;
    }

    @Override
    protected void onSafeClick(View view) {
        TextView tab = this.listener.activity.mTabView.getTab(1);
        if (tab != null) {
            tab.performClick();
        }
    }
}
