/*
 * Click handler that opens a user's home by id, taking the id from the captured login user when
 * the view is clicked.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$15 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final LoginUser user;

    FindFriendsActivity$CardHolder$15(FindFriendsActivity$CardHolder cardHolder, LoginUser user) {
        super();
        this.cardHolder = cardHolder;
        this.user = user;
    }

    @Override
    protected void onSafeClick(View v) {
        // userId is read from the stored user at click time.
        cardHolder.activity.openUserHomeById(user.userId);
    }
}
