package com.netease.nieapp.widget;

import android.view.View;

/**
 * The click listener the screens use: a ThrottledClickListener whose accepted clicks reach onSafeClick.
 */
public abstract class SafeClickListener extends ThrottledClickListener {

    protected abstract void onSafeClick(View v);

    @Override
    protected void onThrottledClick(View v) {
        onSafeClick(v);
    }
}
