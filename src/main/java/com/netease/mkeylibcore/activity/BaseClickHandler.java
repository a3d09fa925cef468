/*
 * On a click delivered through DebouncedClickListener's onDebouncedClick, navigates the
 * BaseActivity to whatever its target field holds at that moment.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.DebouncedClickListener;

class BaseClickHandler extends DebouncedClickListener {
    final BaseActivity activity;

    BaseClickHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDebouncedClick(View v) {
        activity.navigate(activity.target);
    }
}
