package com.netease.nieapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.HashSet;
import java.util.Locale;

import text.codec.StringDecoder;

public class AutoCompleteHelper {

    /**
     * using default layout
     * @param context Context
     * @param autoCompleteTextView AutoCompleteTextView
     * @param dropDownItemLayoutId simple drop down item layout resource id 
     * @param autoCompleteOptions  options
     * @param suffixes             suffixes appended to the typed prefix, or null for the defaults
     */
    public static void setupAutoComplete(final Context context,
                                         final AutoCompleteTextView autoCompleteTextView,
                                         final int dropDownItemLayoutId,
                                         String[] autoCompleteOptions,
                                         String[] suffixes) {
        setupAutoComplete(context, autoCompleteTextView, dropDownItemLayoutId, null, autoCompleteOptions, suffixes);
    }

    /**
     * with custom layout
     * @param context Context
     * @param autoCompleteTextView AutoCompleteTextView
     * @param dropDownItemLayoutId drop down item layout resource id
     * @param textViewId TextView resource id in the custom drop down item layout file
     * @param autoCompleteOptions options
     * @param suffixes suffixes appended to the typed prefix, or null for the defaults
     */
    public static void setupAutoComplete(final Context context,
                                         final AutoCompleteTextView autoCompleteTextView,
                                         final int dropDownItemLayoutId,
                                         final Integer textViewId,
                                         final String[] autoCompleteOptions,
                                         String[] suffixes) {
        if(suffixes == null) {
            suffixes = new String[]{
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                    };
        }

        final String[] finalSeuffixes = suffixes;
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                ArrayAdapter<String> adapter;
                 if(textViewId == null) {
                     adapter = new ArrayAdapter<>(context, dropDownItemLayoutId);
                 } else {
                     adapter = new ArrayAdapter<>(context, dropDownItemLayoutId, textViewId);
                 }

                // lower-cased options already added, so generated suggestions don't repeat them
                HashSet<String> optionsSet = new HashSet<>();

                if(autoCompleteOptions != null) {
                    for(String option : autoCompleteOptions) {
                        if(option.toLowerCase(Locale.ENGLISH).startsWith(input.toLowerCase(Locale.ENGLISH))) {
                            adapter.add(option);
                            optionsSet.add(option.toLowerCase(Locale.ENGLISH));
                        }
                    }
                }

                String[] parts = input.split(StringDecoder.decode(""));
                String auth = "";
                if(parts.length == 0) {
                    auth = "";
                } else {
                    auth = parts[0];
                }

                if(!auth.equals("")) {
                    for(String suffix : finalSeuffixes) {
                        String newOption = auth + StringDecoder.decode("") + suffix;
                        String newOptionLC = newOption.toLowerCase(Locale.ENGLISH);
                        if(!optionsSet.contains(newOptionLC) && newOptionLC.startsWith(input.toLowerCase(Locale.ENGLISH))) {
                            adapter.add(newOption);
                        }
                    }
                }
                autoCompleteTextView.setAdapter(adapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
