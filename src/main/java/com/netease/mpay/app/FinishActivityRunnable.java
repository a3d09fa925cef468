/*
 * Finishes the owning delegate's activity when run; NewLoginDelegate posts it with a delay.
 */
package com.netease.mpay.app;

class FinishActivityRunnable implements Runnable {

    final NewLoginDelegate owner;

    FinishActivityRunnable(NewLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
