/*
 * Volley error handler for the homepage load: puts the loading view into its failed state with the
 * message the activity builds from the request error.
 */
package com.netease.nieapp.activity.userhomepage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserHomePageErrorListener implements Response.ErrorListener {

    private final UserHomePageActivity activity;

    UserHomePageErrorListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        activity.mLoadingView.setFailed(activity.getErrorMessage(requestError));
    }
}
