/*
 * Ends the mobile login flow by finishing the flow's activity whenever this runnable runs.
 */
package com.netease.mpay.app;

class MobileLoginFinishRunnable implements Runnable {
    final MobileLoginFlow outer;

    MobileLoginFinishRunnable(MobileLoginFlow flow) {
        super();
        this.outer = flow;
    }

    @Override
    public void run() {
        this.outer.activity.finish();
    }
}
