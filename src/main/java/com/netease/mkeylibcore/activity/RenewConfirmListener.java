/*
 * Button handler for the renewal alert; it reaches RenewEkeyActivity through the click handler
 * that created it and calls renewEkey.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

class RenewConfirmListener implements DialogInterface.OnClickListener {
    final RenewClickHandler clickHandler;

    RenewConfirmListener(RenewClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        clickHandler.activity.renewEkey();
    }
}
