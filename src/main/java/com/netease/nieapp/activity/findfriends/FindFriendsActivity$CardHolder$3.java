/*
 * Click handler that launches the game detail screen for the game item it captured.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.GameItem;
import android.view.View;

import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$3 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final GameItem game;

    FindFriendsActivity$CardHolder$3(FindFriendsActivity$CardHolder cardHolder, GameItem game) {
        super();
        this.cardHolder = cardHolder;
        this.game = game;
    }

    @Override
    protected void onSafeClick(View v) {
        // Context comes from the clicked view, and the id is read from the captured game at click
        // time.
        GameDetailActivity.start(v.getContext(), game.gameId);
    }
}
