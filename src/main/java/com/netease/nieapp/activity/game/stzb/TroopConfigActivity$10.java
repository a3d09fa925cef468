/*
 * Click listener that hands TroopConfigActivity.access$6200 the activity,
 * troopConfig.secondaryHero, troopConfig.secondarySkillThree, the value 6 and the result of
 * buildSecondGroupIds().
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$10
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$10(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        // Hero, skill and group ids are read anew on each click, so edits made after construction
        // are seen.
        TroopConfigActivity.access$6200(this.activity, this.activity.troopConfig.secondaryHero, this.activity.troopConfig.secondarySkillThree, 6, this.activity.buildSecondGroupIds());
    }
}
