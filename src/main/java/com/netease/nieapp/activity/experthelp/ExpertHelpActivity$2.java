/*
 * Tab listener that scrolls the list to the top only when tab 1 is clicked while the header's tab
 * view already has tab 1 selected. Any other click does nothing here.
 */
package com.netease.nieapp.activity.experthelp;

import com.netease.nieapp.view.TabView;

class ExpertHelpActivity$2 implements TabView.OnTabSelectListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$2(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onTabClick(int position) {
        if (this.activity.headerView.getTabView().getCurrentSelectedIndex() == 1 && position == 1) {
            this.activity.scrollListToTop();
        }
    }
}
