/*
 * Click handler that turns the captured profile's user into a basic user and launches
 * certification with it, using the holder's activity as the context.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.UserGameProfile;
import android.view.View;

import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$10 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final UserGameProfile card;

    FindFriendsActivity$CardHolder$10(FindFriendsActivity$CardHolder cardHolder, UserGameProfile card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    @Override
    protected void onSafeClick(View v) {
        // card.user must be non-null by click time, or this line throws before anything is
        // launched.
        CertificationActivity.launchWithBasicUser(card.user.toBasicUser(), cardHolder.activity);
    }
}
