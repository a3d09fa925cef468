/*
 * Click listener that hands TroopConfigActivity.access$6200 the activity,
 * troopConfig.tertiaryHero, troopConfig.tertiarySkillTwo, the value 8 and the result of
 * buildThirdGroupIds().
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$14
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$14(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        // Hero, skill and group ids are read anew on each click, so edits made after construction
        // are seen.
        TroopConfigActivity.access$6200(this.activity, this.activity.troopConfig.tertiaryHero, this.activity.troopConfig.tertiarySkillTwo, 8, this.activity.buildThirdGroupIds());
    }
}
