/*
 * Entry points for sharing. The two shorter overloads pass null for the menu callback and the
 * code, and both end in shareDataWithDialog. That method rejects missing or unnormalisable data
 * with a short toast before it would start ShareActivity.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.widget.Toast;

import com.netease.nieapp.activity.ShareActivity;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.widget.IntentCallback;

public class ShareHelper
{
    public static void shareData(final Context context, final ShareData shareData) {
        shareDataWithCode(context, shareData, null);
    }

    public static void shareDataWithCode(final Context context, final ShareData shareData, final Integer code) {
        shareDataWithDialog(context, null, shareData, code);
    }

    public static void shareDataWithDialog(
        final Context context,
        final IntentCallback menuCallback,
        final ShareData shareData,
        final Integer code)
    {
        // A null from normalizeShareData counts as invalid data, so nothing is launched.
        if (shareData == null || shareData.normalizeShareData() == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareActivity.startShareWithLauncher(context, menuCallback, shareData, code);
    }
}
