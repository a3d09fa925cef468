/*
 * Click handler that keeps one user profile card and, when clicked, passes that card to the
 * activity reached through the card holder.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.UserGameProfile;
import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$1 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final UserGameProfile card;

    FindFriendsActivity$CardHolder$1(FindFriendsActivity$CardHolder cardHolder, UserGameProfile card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    @Override
    protected void onSafeClick(View v) {
        // The card is fixed when the listener is built, not looked up at click time.
        cardHolder.activity.openUserHome(card);
    }
}
