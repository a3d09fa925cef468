/*
 * Runnable that startCountdownDelayed posts to the button's queue, so startCountdown runs later on
 * the UI thread.
 */
package com.alipay.android.mini.uielement;

class CountdownStarter implements Runnable {

    final ButtonElement owner;

    CountdownStarter(ButtonElement owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startCountdown();
    }

}
