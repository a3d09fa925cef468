/*
 * Queued by UserHomePageLoadListener when the posts tab opens; it installs on the header a
 * LoadMoreScrollListener built with 30 and an action that loads more posts.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.widget.LoadMoreScrollListener;

class UserHomePageScrollRunnable implements Runnable {

    final UserHomePageLoadListener listener;

    UserHomePageScrollRunnable(UserHomePageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.mHeaderView.setOnScrollListener(new LoadMoreScrollListener(30,
                new UserHomePageLoadMoreAction(this)));
    }
}
