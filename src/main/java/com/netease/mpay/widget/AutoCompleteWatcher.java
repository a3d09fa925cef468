/*
 * Rebuilds the suggestion list of an AutoCompleteTextView on every text change. It first collects
 * candidates whose lowercase form starts with the lowercased input. It then joins the part of the
 * input before a decoded separator to each suffix, and installs a new ArrayAdapter holding both
 * groups. Candidate matches come first and suppress identical suffix entries, compared
 * case-insensitively.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import text.codec.StringDecoder;

final class AutoCompleteWatcher implements TextWatcher {
    final Integer resourceId;
    final Context context;
    final int layoutResId;
    final String[] candidates;
    final String[] suffixes;
    final AutoCompleteTextView view;

    AutoCompleteWatcher(Integer boldResId, Context context, int layoutResId,
                        String[] candidates, String[] suffixes, AutoCompleteTextView view) {
        this.resourceId = boldResId;
        this.context = context;
        this.layoutResId = layoutResId;
        this.candidates = candidates;
        this.suffixes = suffixes;
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int startIndex, int before,
                              int endIndex) {
        String inputString = sequence.toString();
        ArrayAdapter<String> adapter;
        // With no resource id the layout itself must be a TextView; with one, the id names the
        // TextView inside that layout.
        if (resourceId == null) {
            adapter = new ArrayAdapter<String>(context, layoutResId);
        } else {
            adapter = new ArrayAdapter<String>(context, layoutResId, resourceId.intValue());
        }

        Set<String> existStrings = new HashSet<String>();
        Set<String> existLowerCaseStrings = new HashSet<String>();

        // A null candidates array is skipped, leaving only suffix suggestions.
        if (candidates != null) {
            for (String aCached : candidates) {
                // Locale.ENGLISH keeps the lowercasing the same whatever the device locale.
                if (aCached.toLowerCase(Locale.ENGLISH).startsWith(inputString.toLowerCase(Locale.ENGLISH))) {
                    adapter.add(aCached);
                    existStrings.add(aCached);
                    existLowerCaseStrings.add(aCached.toLowerCase(Locale.ENGLISH));
                }
            }
        }

        // String.split treats the decoded separator as a regular expression. Empty input splits to
        // a single empty string, so mailAccount is "" and no suffix entries are added.
        String[] splits = inputString.split(StringDecoder.decode(""));

        String mailAccount = splits.length < 1 ? "" : splits[0];
        if (!mailAccount.equals("")) {
            // Example: for input "ab" with no matching candidates, each suffix S yields "ab" +
            // separator + S, which starts with "ab" and is added. Once the input holds the
            // separator and part of a suffix, only the suffixes that continue that prefix remain.
            for (String mailSuffix : suffixes) {
                String curString = mailAccount + StringDecoder.decode("") + mailSuffix;
                String curLowerString = curString.toLowerCase(Locale.ENGLISH);
                if (!existLowerCaseStrings.contains(curLowerString)
                        && curLowerString.startsWith(inputString.toLowerCase(Locale.ENGLISH)))
                    adapter.add(curString);
            }
        }

        // A new adapter replaces the previous one on every change.
        view.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int startIndex, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable e) {
    }
}
