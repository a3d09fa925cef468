/*
 * Whatever dialog button is pressed, this handler ends the pay flow held by the web view client's
 * outer EcardPayPage.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DialogFinishClickListener implements DialogInterface.OnClickListener {

    final EcardPayPage.PayWebViewClient owner;

    DialogFinishClickListener(EcardPayPage.PayWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.outer.payFlow.finishFlow();
    }
}
