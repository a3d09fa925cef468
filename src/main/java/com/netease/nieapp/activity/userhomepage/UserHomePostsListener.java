/*
 * Handles a page of posts: on success it appends them to the posts adapter and sets whether more
 * pages may follow, and on failure it marks the loading footer as failed.
 */
package com.netease.nieapp.activity.userhomepage;

import com.android.volley.Response;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.model.userhomepage.TimelinePage;

class UserHomePostsListener implements Response.Listener<TimelinePage> {

    private final UserHomePageActivity activity;

    UserHomePostsListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(TimelinePage data) {
        ServerResponse<TimelinePage> result = new ServerResponse<>(data);
        if (result.isSuccess()) {
            // A full page means more may follow; e.g. 30 posts set hasMore, while 12 end loading.
            activity.hasMore = data.posts.size() == 30;
            activity.loadingFooterView.setState(3);
            activity.postsAdapter.addPosts(data.posts);
            // loadingMore is cleared in both branches; otherwise shouldRun would block every later
            // load.
            activity.loadingMore = false;
        } else {
            activity.loadingFooterView.setFailed("服务器数据有误");
            activity.loadingMore = false;
        }
    }
}
