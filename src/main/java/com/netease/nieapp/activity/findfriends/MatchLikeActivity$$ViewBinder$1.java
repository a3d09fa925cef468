/*
 * Click handler that the view binder attaches to a view; each click passed on by the debouncing
 * base calls the activity's onBackPressed, so it acts exactly like the back key.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MatchLikeActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final MatchLikeActivity$$ViewBinder binder;
    final MatchLikeActivity activity;

    MatchLikeActivity$$ViewBinder$1(MatchLikeActivity$$ViewBinder binder, MatchLikeActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBackPressed();
    }
}
