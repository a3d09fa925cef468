/*
 * Puts text on the system clipboard as a plain-text clip under the given label; copyToClipboard
 * returns true once the clip is set and has no path that returns false.
 */
package com.netease.nieapp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import text.codec.StringDecoder;

public class ClipboardUtils {

    public static boolean copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        return true;
    }
}
