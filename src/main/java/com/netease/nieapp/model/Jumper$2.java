/*
 * Adapts an ActionCallback to a FinishCallback, so finishing the action runs the wrapped
 * callback's onFinish.
 */
package com.netease.nieapp.model;

import com.netease.nieapp.core.ActionCallback;

class Jumper$2 implements ActionCallback {
    final Jumper jumper;
    final FinishCallback callback;

    Jumper$2(Jumper jumper, FinishCallback callback) {
     this.jumper = jumper;
     this.callback = callback;
    }
    @Override
    public void onFinish() {
        final FinishCallback finalCallback = callback;
        // Callback must be non-null, otherwise this throws NullPointerException.
        finalCallback.onFinish();
    }
}
