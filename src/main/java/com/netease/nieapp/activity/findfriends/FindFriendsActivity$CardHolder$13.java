package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.UserGameProfile;
import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$13 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final UserGameProfile card;

    FindFriendsActivity$CardHolder$13(FindFriendsActivity$CardHolder cardHolder, UserGameProfile card) {
        super();
        this.cardHolder = cardHolder;
        this.card = card;
    }

    /**
     * Always opens the first article, so the card must carry at least one article or get(0)
     * throws when clicked.
     */
    @Override
    protected void onSafeClick(View v) {
        card.parsedArticles.get(0).entry.jump(cardHolder.activity);
    }
}
