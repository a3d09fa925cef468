/*
 * Click handler tied to one BasicUser that starts UserHomePageActivity with that user's id,
 * reading userId when the click happens rather than when the handler is created.
 */
package com.netease.nieapp.model.user;

import android.view.View;

import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.widget.SafeClickListener;

class HomePageClickListener extends SafeClickListener {
    final BasicUser user;

    HomePageClickListener(BasicUser user) {
        this.user = user;
    }

    @Override
    protected void onSafeClick(View v) {
        UserHomePageActivity.start(v.getContext(), user.userId);
    }
}
