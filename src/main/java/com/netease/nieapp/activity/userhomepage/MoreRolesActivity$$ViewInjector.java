/*
 * Binds three views found in the given source to fields of a MoreRolesActivity, and clears them
 * again. inject looks up each required view by its resource id and stores it in the matching
 * field, casting the list view to ListView. It also gives the back view a debounced click listener
 * that runs the activity's back handling. reset nulls the same three fields.
 */
package com.netease.nieapp.activity.userhomepage;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class MoreRolesActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MoreRolesActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
        // The cast fails with a ClassCastException if the view with this id is not a ListView.
        target.mList = (ListView) view;
        view = finder.findRequiredView(source, R.id.gradient, StringDecoder.decode(""));
        target.mGradient = view;
        view = finder.findRequiredView(source, R.id.back, StringDecoder.decode(""));
        target.mBack = view;
        // The reused view variable holds the back view at this point, so the listener goes on that
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackPressed();
            }
        });
    }

    public static void reset(MoreRolesActivity target) {
        target.mList = null;
        target.mGradient = null;
        target.mBack = null;
    }
}
