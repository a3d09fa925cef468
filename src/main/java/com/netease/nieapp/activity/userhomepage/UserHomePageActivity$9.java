/*
 * Defers a header collapse until the activity's list has been laid out. run registers a one-shot
 * global layout listener. That listener collapses the header only when the list can scroll, and
 * turns the header's on-scroll handling back on once the collapse animation ends.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.widget.ListViewUtils;
import com.netease.nieapp.widget.SimpleAnimationListener;

class UserHomePageActivity$9 implements Runnable {
    final UserHomePageActivity activity;

    // Once the list is laid out, collapses the header if the list can scroll.
    class CollapseOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        class EnableScrollListener extends SimpleAnimationListener {
            EnableScrollListener() {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                UserHomePageActivity$9.this.activity.mHeaderView.setOnScrollEnabled(true);
            }
        }

        CollapseOnLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            // Removing itself first makes this fire once rather than on every later layout pass.
            ViewUtils.removeGlobalLayoutListener(UserHomePageActivity$9.this.activity.mList, this);
            if (ListViewUtils.canScroll(UserHomePageActivity$9.this.activity.mList)) {
                // A list too short to scroll keeps the header expanded, and the header's scroll
                // handling is left as it is.
                UserHomePageActivity$9.this.activity.mHeaderView.collapse(200, new EnableScrollListener());
            }
        }
    }

    UserHomePageActivity$9(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mList.getViewTreeObserver().addOnGlobalLayoutListener(new CollapseOnLayoutListener());
    }
}
