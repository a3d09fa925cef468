/*
 * Binds a HeroDetailWVActivity's toolbar field and routes clicks on the compare view to the
 * activity's onCompareClick; reset clears the toolbar field.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class HeroDetailWVActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final HeroDetailWVActivity target, final Object source) {
        target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        finder.findRequiredView(source, R.id.compare, StringDecoder.decode("")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(final View view) {
                        target.onCompareClick();
                    }
                });
    }

    /**
     * Only the toolbar is nulled, because the compare view is never stored in a field.
     */
    public static void reset(final HeroDetailWVActivity target) {
        target.mToolbar = null;
    }
}
