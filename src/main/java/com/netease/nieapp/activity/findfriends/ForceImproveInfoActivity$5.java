/*
 * Nickname click handler that opens ChangeNicknameActivity for the user captured when the listener
 * was built.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.activity.ChangeNicknameActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.SafeClickListener;

class ForceImproveInfoActivity$5 extends SafeClickListener {
    final ForceImproveInfoActivity activity;
    final LoginUser user;

    ForceImproveInfoActivity$5(ForceImproveInfoActivity activity, LoginUser user) {
        super();
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onSafeClick(View view) {
        // Takes the context from the clicked view, not from the activity field, and passes the
        // final user given at construction.
        ChangeNicknameActivity.start(view.getContext(), this.user);
    }
}
