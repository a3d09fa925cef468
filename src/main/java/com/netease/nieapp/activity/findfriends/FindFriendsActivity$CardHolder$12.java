/*
 * Click handler that starts the game detail screen for the game item it was built with.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.GameItem;
import android.view.View;

import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$12 extends SafeClickListener {
    final FindFriendsActivity$CardHolder cardHolder;
    final GameItem game;

    FindFriendsActivity$CardHolder$12(FindFriendsActivity$CardHolder cardHolder, GameItem game) {
        super();
        this.cardHolder = cardHolder;
        this.game = game;
    }

    @Override
    protected void onSafeClick(View v) {
        // The context is the clicked view's, and gameId is read from the captured item at click
        // time.
        GameDetailActivity.start(v.getContext(), game.gameId);
    }
}
