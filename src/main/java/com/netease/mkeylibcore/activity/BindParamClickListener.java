package com.netease.mkeylibcore.activity;

import android.view.View;

/** The refresh action's click: hands the action view to the screen. */
class BindParamClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BindParamClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRefreshViewCreated(activity.refreshView);
    }
}
