package com.netease.mpay;

/**
 * Runnable posted by BindConfirmClickListener that finishes the bind page's activity with result
 * code 3.
 */
class BindDelayedFinish implements Runnable {
    final BindConfirmClickListener owner;

    BindDelayedFinish(BindConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.page.activity.setResult(3);
        owner.page.activity.finish();
    }

}
