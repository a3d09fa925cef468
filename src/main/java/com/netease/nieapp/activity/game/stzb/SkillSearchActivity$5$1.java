/*
 * A cross-fading TransitionDrawable that reports each intrinsic dimension as the larger of its two
 * layers, so the view showing it is sized for the bigger icon throughout the fade.
 */
package com.netease.nieapp.activity.game.stzb;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

class SkillSearchActivity$5$1 extends TransitionDrawable {

    final SkillSearchActivity$5 listener;
    final Drawable[] layers;

    SkillSearchActivity$5$1(SkillSearchActivity$5 listener, Drawable[] drawables,
            Drawable[] drawables1) {
        super(drawables);
        this.listener = listener;
        layers = drawables1;
    }

    @Override
    public int getIntrinsicHeight() {
        // Reads only indices 0 and 1, so layers must hold two non-null drawables, e.g. heights 24
        // and 32 give 32.
        return Math.max(
                layers[0].getIntrinsicHeight(),
                layers[1].getIntrinsicHeight()
        );
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.max(
                layers[0].getIntrinsicWidth(),
                layers[1].getIntrinsicWidth()
        );
    }
}
