/*
 * Posted when the loaded list is empty; fades the card stack to fully transparent over 500 ms.
 */
package com.netease.nieapp.activity.findfriends;

class FadeOutRunnable implements Runnable {
    final CardLoadResponseListener owner;

    FadeOutRunnable(CardLoadResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.mStackView.animate().alpha(0).setDuration(500).start();
    }
}
