/*
 * Error handler for the unfriend request: it shows a short toast with the activity's message for
 * the error, leaving the friendship state and bottom bar unchanged.
 */
package com.netease.nieapp.activity.userhomepage;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserHomeUnfriendErrorListener implements Response.ErrorListener {

    private final UserHomePageActivity activity;

    UserHomeUnfriendErrorListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        Toast.makeText(activity.getHostActivity(), activity.getErrorMessage(requestError),
                Toast.LENGTH_SHORT).show();
    }
}
