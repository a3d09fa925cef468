/*
 * Click handler that opens a user's home through the holder's activity, using the captured login
 * user's id.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$4 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final LoginUser user;

    FindFriendsActivity$CardHolder$4(FindFriendsActivity$CardHolder cardHolder, LoginUser user) {
        super();
        this.cardHolder = cardHolder;
        this.user = user;
    }

    @Override
    protected void onSafeClick(View v) {
        // userId is read from the stored user when the view is clicked.
        cardHolder.activity.openUserHomeById(user.userId);
    }
}
