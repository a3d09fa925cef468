/*
 * Click listener with the same behaviour as the first: it keeps the holder and profile given at
 * construction, and a click opens that profile's user home.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.card.UserGameProfile;
import com.netease.nieapp.widget.SafeClickListener;

class CardHolderOpenUserSecondListener extends SafeClickListener {

    final FindFriendsActivity$CardHolder holder;
    final UserGameProfile item;

    CardHolderOpenUserSecondListener(FindFriendsActivity$CardHolder holder, UserGameProfile item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected void onSafeClick(View v) {
        holder.activity.openUserHome(item);
    }
}
