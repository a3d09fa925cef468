/*
 * Click listener that hands TroopConfigActivity.access$6200 the activity,
 * troopConfig.secondaryHero, troopConfig.secondarySkillTwo, the value 5 and the result of
 * buildSecondGroupIds().
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$8
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$8(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        // Hero, skill and group ids are read anew on each click, so edits made after construction
        // are seen.
        TroopConfigActivity.access$6200(this.activity, this.activity.troopConfig.secondaryHero, this.activity.troopConfig.secondarySkillTwo, 5, this.activity.buildSecondGroupIds());
    }
}
