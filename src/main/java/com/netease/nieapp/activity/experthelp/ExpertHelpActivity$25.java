/*
 * Listener for the expert user list. It passes the response to the header only when both the
 * response and its data are non-null, and otherwise leaves the header unchanged.
 */
package com.netease.nieapp.activity.experthelp;

import com.android.volley.Response;
import com.netease.nieapp.model.experthelp.ExpertUserList;

class ExpertHelpActivity$25 implements Response.Listener<ExpertUserList> {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$25(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onResponse(ExpertUserList response) {
        if (response != null && response.getData() != null) {
            this.activity.headerView.setExpertUsers(response);
        }
    }
}
