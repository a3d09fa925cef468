/*
 * Binds the container and icon views of a ViewUserIconActivity and clears them again. inject finds
 * each required view by resource id, casts it to its field's type and stores it. Both views get
 * debounced click listeners that call the activity's back handling, so a tap on either one closes
 * the screen. The icon also passes long presses to onIconLongClick. reset nulls both fields.
 */
package com.netease.nieapp.activity.userhomepage;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class ViewUserIconActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ViewUserIconActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, StringDecoder.decode(""));
        target.mContainer = (FrameLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackPressed();
            }
        });
        view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
        target.mIcon = (ImageView) view;
        // The view variable now holds the icon, so this listener and the long-click one below
        // attach to the icon.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackPressed();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                // The returned boolean tells Android whether the long press is consumed. When it
                // is false, the click listener can also fire when the finger lifts.
                return target.onIconLongClick();
            }
        });
    }

    public static void reset(ViewUserIconActivity target) {
        target.mContainer = null;
        target.mIcon = null;
    }
}
