package com.netease.mpay.app.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;

/**
 * Sends the verification text a mobile login asks the user to send ("upstream SMS").
 */
public class SmsHelper {

    public static boolean canSendSms(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void sendSms(Activity activity, String number, String text) {
        SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }
}
