/*
 * Click handler bound to one profile card that hands that card to the holder's activity to open
 * the user's home.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.UserGameProfile;
import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$16 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final UserGameProfile card;

    FindFriendsActivity$CardHolder$16(FindFriendsActivity$CardHolder cardHolder, UserGameProfile card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    @Override
    protected void onSafeClick(View v) {
        // Uses the card captured at construction, not the holder's current data.
        cardHolder.activity.openUserHome(card);
    }
}
