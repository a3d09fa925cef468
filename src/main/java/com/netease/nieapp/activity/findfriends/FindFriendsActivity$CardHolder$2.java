/*
 * Click handler holding one profile card; on click it asks the holder's activity to open that
 * card's user home.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.UserGameProfile;
import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$2 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final UserGameProfile card;

    FindFriendsActivity$CardHolder$2(FindFriendsActivity$CardHolder cardHolder, UserGameProfile card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    @Override
    protected void onSafeClick(View v) {
        // The card comes from construction, so rebinding a view needs a new listener.
        cardHolder.activity.openUserHome(card);
    }
}
