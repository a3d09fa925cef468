/*
 * Binds six child views of an EntryView by resource id into the target's fields through
 * ButterKnife, and reset sets all six back to null; inject must run before any of these fields are
 * read.
 */
package com.netease.nieapp.view.user;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EntryView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final EntryView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
        target.mIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.new_count, StringDecoder.decode(""));
        target.mNewCount = (TextView) view;
        // The new_tip view is kept as a plain View, so any widget class is accepted for it, unlike
        // the casts above and below, which fail if the layout uses another class.
        view = finder.findRequiredView(source, R.id.new_tip, StringDecoder.decode(""));
        target.mNewTip = (View) view;
        view = finder.findRequiredView(source, R.id.status_tip, StringDecoder.decode(""));
        target.mStatusTip = (ImageView) view;
        view = finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
        target.mDesc = (TextView) view;
    }

    public static void reset(EntryView target) {
        target.mIcon = null;
        target.mTitle = null;
        target.mNewCount = null;
        target.mNewTip = null;
        target.mStatusTip = null;
        target.mDesc = null;
    }
}
