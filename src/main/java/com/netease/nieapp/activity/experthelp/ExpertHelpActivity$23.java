/*
 * Success listener for the help detail request. A null response or null data puts the loading view
 * in its failed state. Otherwise it fills the toolbar, share data, header and tabs, builds the
 * adapter from the response's questions, and runs any action left pending during loading.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;
import com.android.volley.Response;
import com.netease.nieapp.cache.FriendRecommendCache;
import com.netease.nieapp.model.experthelp.ExpertHelpDetail;

class ExpertHelpActivity$23 implements Response.Listener<ExpertHelpDetail> {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$23(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onResponse(ExpertHelpDetail response) {
        if (response == null || response.getData() == null) {
            this.activity.mLoadingView.setFailed("服务器数据有误");
            return;
        }
        this.activity.mLoadingView.setState(0);
        this.activity.mAskBtn.setVisibility(View.VISIBLE);
        this.activity.mToolbar.setTitle(response.title);
        this.activity.shareData = response.shareInfo;
        this.activity.supportInvalidateOptionsMenu();
        this.activity.headerView.setData(response, this.activity.showMoreEntry);
        this.activity.currentUser = response.expert;
        this.activity.headerView.setExpertId(this.activity.currentUser.id);
        this.activity.setupTabs();
        // The header's height is known only after layout, so the measurement waits for a global
        // layout listener.
        this.activity.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ExpertHelpActivity$23$1(this));
        this.activity.headerView.getCover().setOnClickListener(new ExpertHelpActivity$23$2(this));
        this.activity.adapter = new ExpertHelpActivity$ExpertHelpAdapter(this.activity, response.questions);
        // When the friend recommendation cache holds this help id, both tab views select tab 1 and
        // the list mode is set before the adapter is attached.
        if (FriendRecommendCache.getInstance().contains(this.activity.helpId)) {
            this.activity.headerView.getTabView().setSelected(1);
            this.activity.mTabView.setSelected(1);
            this.activity.setListMode(1);
        }
        this.activity.mList.setAdapter(this.activity.adapter);
        // visible is set before the pending action runs. The action runs only if the activity is
        // already resumed, and it is then cleared so it runs at most once here.
        this.activity.visible = true;
        if (this.activity.resumed && this.activity.pendingAction != null) {
            this.activity.pendingAction.run();
            this.activity.pendingAction = null;
        }
    }
}
