/*
 * Empties the search field's text on click, handled through SafeClickListener's onSafeClick.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class SkillSearchActivity$4 extends SafeClickListener {

    final SkillSearchActivity activity;

    SkillSearchActivity$4(SkillSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        activity.mEditText.setText("");
    }
}
