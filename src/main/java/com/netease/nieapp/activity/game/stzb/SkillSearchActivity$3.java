/*
 * Hides the soft keyboard, using the search field's window token, each time the result list's
 * scroll state changes, such as when a scroll starts; scroll positions are ignored.
 */
package com.netease.nieapp.activity.game.stzb;

import android.widget.AbsListView;

import com.netease.nieapp.util.ViewUtils;

class SkillSearchActivity$3 implements AbsListView.OnScrollListener {

    final SkillSearchActivity activity;

    SkillSearchActivity$3(SkillSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ViewUtils.hideKeyboard(activity.getActivity(), activity.mEditText.getWindowToken());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
