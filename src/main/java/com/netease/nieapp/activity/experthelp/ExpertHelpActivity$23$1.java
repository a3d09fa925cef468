/*
 * One-shot layout listener. After the header is laid out, it stores the header's height as
 * pinnedBottom, works out headerStartTop, and dismisses the tab popup.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.ViewTreeObserver;

import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.R;

class ExpertHelpActivity$23$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ExpertHelpActivity$23 listener;

    ExpertHelpActivity$23$1(ExpertHelpActivity$23 expertHelpActivity$23) {
        this.listener = expertHelpActivity$23;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so these measurements run only on the first layout pass.
        ViewUtils.removeGlobalLayoutListener(this.listener.activity.headerView, (ViewTreeObserver.OnGlobalLayoutListener) this);
        this.listener.activity.pinnedBottom = this.listener.activity.headerView.getHeight();
        // headerStartTop is header height minus banner height plus toolbar height, plus the status
        // bar height when it is translucent. For example, 600 - 400 + 56 = 256, or 256 + 24 = 280.
        this.listener.activity.headerStartTop = (this.listener.activity.pinnedBottom - this.listener.activity.headerView.getBannerHeight()) + this.listener.activity.getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);
        if (DeviceUtils.hasTranslucentStatusBar()) {
            this.listener.activity.headerStartTop = this.listener.activity.headerStartTop + ViewUtils.getStatusBarHeight(this.listener.activity.getContext());
        }
        this.listener.activity.tabPopup.dismiss();
    }
}
