/*
 * Click handler that asks the holder's activity to open a user home by the captured login user's
 * id.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$7 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final LoginUser user;

    FindFriendsActivity$CardHolder$7(FindFriendsActivity$CardHolder cardHolder, LoginUser user) {
        super();
        this.cardHolder = cardHolder;
        this.user = user;
    }

    @Override
    protected void onSafeClick(View v) {
        // The id is taken from the stored user at click time.
        cardHolder.activity.openUserHomeById(user.userId);
    }
}
