/*
 * Attaches suggestions to an AutoCompleteTextView by registering a watcher that rebuilds the
 * dropdown each time the text changes. When domains is null, a fixed list of nine decoded suffix
 * strings is used in its place.
 */
package com.netease.mkeylibcore.util;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import text.codec.StringDecoder;

public class AutoCompleteHelper {

    public static void setupAutoComplete(final Context context, final AutoCompleteTextView view, final int layout,
            final Integer theme, final String[] items, String[] domains) {
        if (domains == null) {
            domains = new String[] { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
        }
        // A final copy is made because the parameter domains is reassigned above; the watcher
        // keeps this array for its whole life.
        final String[] suggestions = domains;
        view.addTextChangedListener(new AutoCompleteWatcher(theme, context, layout, items, suggestions, view));
    }
}
