/*
 * Acts on the SMS tab menu choice: index 0 asks the callback for the security center link, index 1
 * switches the fragment to SMS mode, and other indexes do nothing.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class SwitchMenuClick implements DialogInterface.OnClickListener {
    final SmsTabClick owner;

    SwitchMenuClick(SmsTabClick owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.owner.callback.onAction(WebLinkListener.WebLinkType.SECURITY_CENTER);
                break;
            case 1:
                owner.owner.switchLoginMode(true);
                break;
        }
    }
}
