package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.FindFriendsModel;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$13 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final FindFriendsModel.FriendCard card;

    FindFriendsActivity$CardHolder$13(FindFriendsActivity$CardHolder cardHolder, FindFriendsModel.FriendCard card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    /**
     * Always performs the first label's action, so the card must carry at least one label or
     * get(0) throws when clicked.
     */
    @Override
    protected void onSafeClick(View v) {
        card.labels.get(0).action.perform(cardHolder.activity.getActionHost());
    }
}
