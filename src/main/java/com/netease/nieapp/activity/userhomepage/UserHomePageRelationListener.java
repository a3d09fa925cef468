/*
 * Handles the relation response for the shown user: it clears the loading state and rebuilds the
 * bottom bar only when the relation differs from the last one applied, kept in unusedText.
 */
package com.netease.nieapp.activity.userhomepage;

import com.android.volley.Response;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.model.RelationInfo;

class UserHomePageRelationListener implements Response.Listener<RelationInfo> {

    private final UserHomePageActivity activity;

    UserHomePageRelationListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RelationInfo data) {
        ServerResponse<RelationInfo> result = new ServerResponse<>(data);
        if (result.isSuccess()) {
            RelationInfo response = result.getData();
            activity.mLoadingView.setState(0);
            // Repeated relations are skipped; e.g. "friend" arriving twice rebuilds the bar once.
            // isFriend is only ever set to true here, never cleared.
            if (!response.relation.equals(activity.unusedText)) {
                if (response.relation.equals("friend")) {
                    activity.isFriend = true;
                }
                activity.mBottomBar.setup(activity.user, response, activity.scrollListener,
                        !activity.isOwnProfile());
                activity.unusedText = response.relation;
            }
        } else {
            activity.mLoadingView.setFailed("服务器数据有误");
        }
    }
}
