package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.FindFriendsModel;
import com.netease.nieapp.widget.SafeClickListener;

/**
 * Opens the home page of the card captured at creation; a holder showing another card needs a new
 * listener.
 */
class FindFriendsActivity$CardHolder$16 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final FindFriendsModel.FriendCard card;

    FindFriendsActivity$CardHolder$16(FindFriendsActivity$CardHolder cardHolder, FindFriendsModel.FriendCard card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    @Override
    protected void onSafeClick(View v) {
        cardHolder.activity.openUserHome(card);
    }
}
