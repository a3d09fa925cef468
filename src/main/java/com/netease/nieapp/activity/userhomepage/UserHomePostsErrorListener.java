/*
 * Error handler for a posts page request: it clears loadingMore so UserHomePageLoadMoreAction may
 * try again, and shows the error message in the loading footer's failed state.
 */
package com.netease.nieapp.activity.userhomepage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserHomePostsErrorListener implements Response.ErrorListener {

    private final UserHomePageActivity activity;

    UserHomePostsErrorListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        activity.loadingMore = false;
        activity.loadingFooterView.setFailed(activity.getErrorMessage(requestError));
    }
}
