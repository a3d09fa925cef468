/*
 * Click handler tied to one profile card; a click passes that card to the holder's activity to
 * open the user home.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.UserGameProfile;
import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$5 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final UserGameProfile card;

    FindFriendsActivity$CardHolder$5(FindFriendsActivity$CardHolder cardHolder, UserGameProfile card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    @Override
    protected void onSafeClick(View v) {
        // Opens the card captured at construction, not one looked up later.
        cardHolder.activity.openUserHome(card);
    }
}
