/*
 * Click handler, run through SafeClickListener's onSafeClick, that asks the activity to show its
 * overflow menu.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class UserHomePageOverflowClickListener extends SafeClickListener {

    private final UserHomePageActivity activity;

    UserHomePageOverflowClickListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        activity.showOverflowMenu();
    }
}
