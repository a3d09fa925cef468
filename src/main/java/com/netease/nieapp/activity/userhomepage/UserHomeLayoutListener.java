/*
 * One-shot global layout callback for the list: on the first layout it unregisters itself and,
 * only when the list content can scroll, animates the header to height 200, and
 * UserHomeLayoutAnimListener re-enables header scrolling when that ends.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.ViewTreeObserver;

import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.widget.ListViewUtils;

class UserHomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UserHomeLayoutRunnable runnable;

    UserHomeLayoutListener(UserHomeLayoutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before anything else so later layout passes do not start the animation again.
        ViewUtils.removeGlobalLayoutListener(runnable.activity.mList, this);
        if (ListViewUtils.isScrollable(runnable.activity.mList)) {
            runnable.activity.mHeaderView.animateHeight(200,
                    new UserHomeLayoutAnimListener(this));
        }
    }
}
