/*
 * Entry points for sharing ShareData. The shorter overloads pass null for the default platform and
 * the callback. shareWithCallback starts ShareActivity when the data normalizes, and otherwise
 * shows a short toast.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.widget.Toast;

import com.netease.nieapp.activity.ShareActivity;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.widget.IntentCallback;

import text.codec.StringDecoder;

public class ShareUtils {

    public static void share(final Context context, ShareData data) {
        share(context, data, null);
    }

    public static void share(final Context context, ShareData data, Integer defaultPlatform) {
        shareWithCallback(context, null, data, defaultPlatform);
    }

    public static void shareWithCallback(final Context context, IntentCallback callback, final ShareData data, final Integer defaultPlatform) {
       // Null data goes to the toast branch before normalizeShareData is called; that call's
       // result is used here only as a null check.
       if(data != null && data.normalizeShareData() != null) {
           ShareActivity.startShareWithLauncher(context, callback,  data, defaultPlatform);
       } else {
           Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
       }
    }
}
