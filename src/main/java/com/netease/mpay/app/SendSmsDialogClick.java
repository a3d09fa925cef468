/*
 * Handles the confirm button of the SMS upload dialog by sending the code to the given phone
 * through SmsHelper. The phone, code, dialog and message are kept so a deferred send can reuse
 * them.
 */
package com.netease.mpay.app;

import android.Manifest;
import android.content.DialogInterface;

import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.PermissionHelper;
import com.netease.mpay.app.widget.R;
import com.netease.mpay.app.widget.SmsHelper;

class SendSmsDialogClick implements DialogInterface.OnClickListener {
    final MobileLoginFragment owner;
    final String phone;
    final String code;
    final ConfirmDialog upSmsDialog;
    final String msg;

    SendSmsDialogClick(MobileLoginFragment owner, String phone, String code, ConfirmDialog upSmsDialog, String msg) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;
        this.upSmsDialog = upSmsDialog;
        this.msg = msg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When requestPermission returns true the send waits: request code 1 matches
        // onRequestPermissionsResult, which runs the stored runnable.
        if (PermissionHelper.requestPermission(owner, Manifest.permission.SEND_SMS,
                R.string.netease_mpay__login_send_sms, 1)) {
            owner.pendingPermissionAction = new SendSmsPermissionRunnable(this);
            return;
        }
        SmsHelper.sendSms(owner.activity, phone, code);
    }
}
