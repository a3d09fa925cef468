/*
 * Plays the search screen's entry animation once, just before the next draw, when layout has given
 * the icon its on-screen position. The search icon slides in from screen x while cross-fading
 * between two drawables, and the search field fades in after a delay.
 */
package com.netease.nieapp.activity.game.stzb;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.ViewTreeObserver;

import com.netease.nieapp.R;

class SkillSearchActivity$5 implements ViewTreeObserver.OnPreDrawListener {

    final SkillSearchActivity activity;
    final int x;

    SkillSearchActivity$5(SkillSearchActivity skillsearchactivity, int i) {
        activity = skillsearchactivity;
        x = i;
    }

    @Override
    public boolean onPreDraw() {
        final int animTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // If the short animation time were 200 ms, the field would start fading at 100 ms and take
        // 400 ms, ending well after the icon's 200 ms slide.
        final int editTextFadeStart = animTime / 2;
        final int editTextFadeTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime) * 2;

        activity.mSearchIcon.getViewTreeObserver().removeOnPreDrawListener(this);
        final int loc[] = new int[2];
        activity.mSearchIcon.getLocationOnScreen(loc);

        final Drawable layers[] = {
                ResourcesCompat.getDrawable(activity.getResources(), R.drawable.btn_search_normal, null),
                ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_search_dark, null),
        };
        // Cross-fade the icon while sliding it from the caller's x position into place.
        final TransitionDrawable icon = new SkillSearchActivity$5$1(this, layers, layers);
        icon.setCrossFadeEnabled(true);
        activity.mSearchIcon.setImageDrawable(icon);
        icon.startTransition(animTime);
        // Offsets the icon so it starts at screen x, e.g. x 40 with a laid-out left of 300 gives
        // -260, then animates back to 0.
        activity.mSearchIcon.setTranslationX(x - loc[0]);
        activity.mSearchIcon.animate().translationX(0).setDuration(animTime)
                .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).start();
        activity.mEditText.setAlpha(0);
        activity.mEditText.animate().alpha(1.0f).setStartDelay(editTextFadeStart).setDuration(editTextFadeTime).start();


        // Returning false skips this frame's draw, so the layout is never shown without the start
        // offset and alpha.
        return false;
    }
}
