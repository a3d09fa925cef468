/*
 * Returns the Intent's ClipData only when DeviceUtils reports Jelly Bean or later, and null on
 * older devices.
 */
package com.netease.nieapp.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;

public class ClipDataCompat {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static ClipData getClipData(Intent intent) {
        if (!DeviceUtils.isJellyBean()) {
            return null;
        } else {
            return intent.getClipData();
        }
    }
}
