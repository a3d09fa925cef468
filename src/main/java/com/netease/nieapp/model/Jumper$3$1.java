/*
 * Dismiss listener that reports completion through the FinishCallback held by the enclosing
 * Jumper$3 when the dialog closes.
 */
package com.netease.nieapp.model;

import android.content.DialogInterface;

class Jumper$3$1 implements DialogInterface.OnDismissListener {
    final Jumper$3 outer;

    Jumper$3$1(Jumper$3 outer) {
     this.outer = outer;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        outer.callback.onFinish();
    }
}
