/*
 * Posted after a non-empty load to show the like button, passing true to showLikeButton.
 */
package com.netease.nieapp.activity.findfriends;

class ShowLikeButtonRunnable implements Runnable {
    final CardLoadResponseListener owner;

    ShowLikeButtonRunnable(CardLoadResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showLikeButton(true);
    }
}
