/*
 * Finishes a send deferred for the SEND_SMS permission: it sends if SmsHelper.canSendSms allows it
 * now, otherwise it shows the same message again with only an OK button.
 */
package com.netease.mpay.app;

import com.netease.mpay.app.widget.R;
import com.netease.mpay.app.widget.SmsHelper;

class SendSmsPermissionRunnable implements Runnable {
    final SendSmsDialogClick owner;

    SendSmsPermissionRunnable(SendSmsDialogClick owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SmsHelper.canSendSms(owner.owner.activity)) {
            SmsHelper.sendSms(owner.owner.activity, owner.phone, owner.code);
        } else {
            owner.upSmsDialog.showConfirm(owner.msg, owner.owner.activity.getString(R.string.netease_mpay__login_ok), null, null, null, false);
        }
    }
}
