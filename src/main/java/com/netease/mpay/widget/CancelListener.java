/*
 * Turns a dialog's cancel event into a call to AlertHelper.CancelCallback.onCancelled, once per
 * cancel.
 */
package com.netease.mpay.widget;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener{
    final AlertHelper owner;
    final AlertHelper.CancelCallback callback;

    CancelListener(AlertHelper owner, AlertHelper.CancelCallback callback){

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancelled();
    }
}
