/*
 * Checks whether a phone call can be placed and starts one with an intent, using decoded strings
 * for the action, the URI prefix and the extra key.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import text.codec.StringDecoder;

public class PhoneUtil {
    public static boolean isDialerReady(Context context) {
        // Needs both a ready SIM and the permission, while dial itself checks only the permission.
        return isSimReady(context) && ComponentUtil.hasTelephonyPermission(context);
    }

    /**
     * Returns false without starting anything when the permission is missing; otherwise it starts
     * the activity and returns true.
     */
    public static boolean dial(Context context, String extraValue, String target) {
        if (!ComponentUtil.hasTelephonyPermission(context)) {
            return false;
        }

        Uri targetUri = Uri.parse(StringDecoder.decode("") + target);
        Intent dialIntent = new Intent(StringDecoder.decode(""), targetUri);
        dialIntent.putExtra(StringDecoder.decode(""), extraValue);
        context.startActivity(dialIntent);

        return true;
    }

    private static boolean isSimReady(Context context) {
        boolean ret = false;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // Any failure, such as a null telephony service, leaves ret false.
            ret = TelephonyManager.SIM_STATE_READY == manager.getSimState();
        } catch (Exception e) {}

        return ret;
    }
}
