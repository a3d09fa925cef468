/*
 * Click listener that reruns loadInitialData on every click.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

class ExpertHelpActivity$22 implements View.OnClickListener {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$22(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadInitialData();
    }
}
