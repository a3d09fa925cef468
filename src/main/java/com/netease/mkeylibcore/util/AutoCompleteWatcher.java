/*
 * On every text change, builds a new ArrayAdapter from two sources and installs it on the view.
 * The first source is the entries of items that start with the typed text. The second is composed
 * candidates: the text's leading segment, then a decoded joiner, then each suggestion suffix. All
 * matching ignores case by lowercasing with the English locale. A composed candidate is skipped
 * when, ignoring case, it equals an item already added. Only onTextChanged does any work; the
 * other two callbacks are empty.
 */
package com.netease.mkeylibcore.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.HashSet;
import java.util.Locale;

import text.codec.StringDecoder;

final class AutoCompleteWatcher implements TextWatcher {
    final Integer theme;
    final Context context;
    final int layout;
    final String[] items;
    final String[] suggestions;
    final AutoCompleteTextView view;


    AutoCompleteWatcher(Integer theme, Context context, int layout, String[] items, String[] suggestions, AutoCompleteTextView view) {
        this.theme = theme;
        this.context = context;
        this.layout = layout;
        this.items = items;
        this.suggestions = suggestions;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // A null theme selects the two-argument constructor. Otherwise theme is passed as
        // ArrayAdapter's third argument, the id of the text view inside layout.
        ArrayAdapter<String> adapter = theme == null
                ? new ArrayAdapter<String>(context, layout)
                : new ArrayAdapter<String>(context, layout, theme);
        HashSet<String> added = new HashSet<String>();
        // Holds the lowercase forms of matched items, so the second loop can drop a composed
        // candidate that differs from an item only in letter case.
        HashSet<String> addedLowerCase = new HashSet<String>();
        if (items != null) {
            for (String item : items) {
                if (item.toLowerCase(Locale.ENGLISH).startsWith(text.toLowerCase(Locale.ENGLISH))) {
                    adapter.add(item);
                    added.add(item);
                    addedLowerCase.add(item.toLowerCase(Locale.ENGLISH));
                }
            }
        }
        // Only the first split segment is used. parts is empty when the whole text consists of
        // separator matches, and then preAt is empty and no composed candidates are added.
        String[] parts = text.split(StringDecoder.decode(""));
        String preAt = parts.length == 0 ? "" : parts[0];
        if (!preAt.equals("")) {
            for (String suffix : suggestions) {
                String item = preAt + StringDecoder.decode("") + suffix;
                String lower = item.toLowerCase(Locale.ENGLISH);
                // A composed candidate must still start with the typed text. For example, if the
                // text has already gone past the joiner, only suffixes that continue what was
                // typed survive.
                if (!addedLowerCase.contains(lower) && lower.startsWith(text.toLowerCase(Locale.ENGLISH))) {
                    adapter.add(item);
                }
            }
        }
        // Each keystroke replaces the previous adapter with a freshly built one.
        view.setAdapter(adapter);
    }
}
