/*
 * Error listener for the help detail request. It puts the loading view in its failed state, with
 * text that getErrorMessage builds from the Volley error.
 */
package com.netease.nieapp.activity.experthelp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExpertHelpActivity$24 implements Response.ErrorListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$24(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.mLoadingView.setFailed(this.activity.getErrorMessage(error));
    }
}
