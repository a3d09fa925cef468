/*
 * Click listener bound to one card holder and one user profile; a click opens that profile's user
 * home.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.card.UserGameProfile;
import com.netease.nieapp.widget.SafeClickListener;

class CardHolderOpenUserListener extends SafeClickListener {

    final FindFriendsActivity$CardHolder holder;
    final UserGameProfile item;

    CardHolderOpenUserListener(FindFriendsActivity$CardHolder holder, UserGameProfile item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected void onSafeClick(View v) {
        // Reaches the activity through the holder, so each click acts on the profile fixed at
        // construction.
        holder.activity.openUserHome(item);
    }
}
