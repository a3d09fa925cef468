/*
 * Click handler for a game item that opens the game detail screen for the captured game's id.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.GameItem;
import android.view.View;

import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$11 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final GameItem game;

    FindFriendsActivity$CardHolder$11(FindFriendsActivity$CardHolder cardHolder, GameItem game) {
        super();
        this.cardHolder = cardHolder;
        this.game = game;
    }

    @Override
    protected void onSafeClick(View v) {
        // Takes its context from the clicked view, so it relies only on that view and the game id
        // captured at construction.
        GameDetailActivity.start(v.getContext(), game.gameId);
    }
}
