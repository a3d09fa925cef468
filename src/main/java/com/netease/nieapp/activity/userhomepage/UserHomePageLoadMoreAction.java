/*
 * Load-more hook for the posts tab, installed by UserHomePageScrollRunnable, whose onAction asks
 * the activity to load more posts.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.widget.LoadMoreScrollListener;

class UserHomePageLoadMoreAction extends LoadMoreScrollListener.OnLoadMoreListener {

    private final UserHomePageScrollRunnable runnable;

    UserHomePageLoadMoreAction(UserHomePageScrollRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void onAction() {
        runnable.listener.activity.loadMorePosts();
    }

    @Override
    protected boolean shouldRun() {
        UserHomePageActivity activity = runnable.listener.activity;
        // Loads only when no request is in flight, the last page was full, some posts exist and
        // the footer is not in state 2; the posts listeners reset loadingMore and set hasMore.
        return !activity.loadingMore
                && activity.hasMore
                && !activity.postsAdapter.getPosts().isEmpty()
                && activity.loadingFooterView.getState() != 2;
    }
}
