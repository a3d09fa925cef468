/*
 * Error listener for the expert user list request. It clears the header's expert users by passing
 * null, whereas the success path skips null data entirely.
 */
package com.netease.nieapp.activity.experthelp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExpertHelpActivity$26 implements Response.ErrorListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$26(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.headerView.setExpertUsers(null);
    }
}
