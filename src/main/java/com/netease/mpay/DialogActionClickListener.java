/*
 * On any dialog button, this handler ends the page by calling finishWithResult on the web view
 * client's outer EcardPayPage.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DialogActionClickListener implements DialogInterface.OnClickListener {

    final EcardPayPage.PayWebViewClient owner;

    DialogActionClickListener(EcardPayPage.PayWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.outer.finishWithResult();
    }
}
