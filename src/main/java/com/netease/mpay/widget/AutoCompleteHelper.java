/*
 * Static helpers for an AutoCompleteTextView. attachAutoComplete installs an AutoCompleteWatcher
 * that rebuilds suggestions on each edit, appendSuffix and trimInput rewrite the current text, and
 * isTablet classifies the screen.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.AutoCompleteTextView;

import text.codec.StringDecoder;

public class AutoCompleteHelper {
    public static TextWatcher attachAutoComplete(Context context, AutoCompleteTextView view,
                                                 int dropdownViewId, Integer boldResId,
                                                 String[] candidates, String[] suffixes) {
        // A null suffix list is replaced by six decoded defaults; an empty array is kept and gives
        // no suffix suggestions.
        if (suffixes == null)
            suffixes = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")};

        ViewUtils.setEmojiFilter(view);

        // The watcher is returned so the caller can later detach it with
        // removeTextChangedListener.
        TextWatcher watcher = new AutoCompleteWatcher(boldResId, context, dropdownViewId, candidates, suffixes, view);
        view.addTextChangedListener(watcher);
        return watcher;
    }

    public static void trimInput(AutoCompleteTextView view) {
        appendSuffix(view, StringDecoder.decode(""));
    }

    /**
     * Blank text is left as it is. Otherwise the suffix is appended only when the text lacks a
     * decoded marker. The result is then trimmed and every occurrence of another decoded string is
     * removed before it is written back.
     */
    public static void appendSuffix(AutoCompleteTextView view, String suffix) {
        String value = view.getText().toString();
        if (value.trim().equals(""))
            return;

        if (!value.contains(StringDecoder.decode("")))
            value += suffix;

        value = value.trim();
        value = value.replace(StringDecoder.decode(""), "");

        view.setText(value);
    }

    public static boolean isTablet(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenLayout = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Either condition alone gives true: the display being taller than wide, or a size class
        // above SMALL.
        return dm.widthPixels < dm.heightPixels || screenLayout > Configuration.SCREENLAYOUT_SIZE_SMALL;
    }
}
