/*
 * Puts the text on the system clipboard as a plain-text clip under the given label, and always
 * returns true.
 */
package com.netease.nieapp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static boolean copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        return true;
    }

}
