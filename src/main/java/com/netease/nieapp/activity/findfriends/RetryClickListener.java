/*
 * Retry button for the server-data error state; it reaches the activity through the response
 * listener that created it and reloads the cards.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class RetryClickListener extends SafeClickListener {
    final CardLoadResponseListener owner;

    RetryClickListener(CardLoadResponseListener owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.activity.loadCards();
    }
}
