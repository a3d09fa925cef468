package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.FindFriendsModel;
import com.netease.nieapp.widget.SafeClickListener;

/**
 * Opens the home page for the card held since this listener was created, so rebinding a holder
 * must replace it.
 */
class FindFriendsActivity$CardHolder$2 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final FindFriendsModel.FriendCard card;

    FindFriendsActivity$CardHolder$2(FindFriendsActivity$CardHolder cardHolder, FindFriendsModel.FriendCard card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    @Override
    protected void onSafeClick(View v) {
        cardHolder.activity.openUserHome(card);
    }
}
