/*
 * Retry button for the network error state; it reaches the activity through the error listener
 * that created it and reloads the cards.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class RetryOnErrorClickListener extends SafeClickListener {
    final CardLoadErrorListener owner;

    RetryOnErrorClickListener(CardLoadErrorListener owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.activity.loadCards();
    }
}
