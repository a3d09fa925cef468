/*
 * Click listener that hands TroopConfigActivity.access$6200 the activity, troopConfig.primaryHero,
 * troopConfig.primarySkillTwo, the value 2 and the result of buildFirstGroupIds().
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$3
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$3(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        // Hero, skill and group ids are read anew on each click, so edits made after construction
        // are seen.
        TroopConfigActivity.access$6200(this.activity, this.activity.troopConfig.primaryHero, this.activity.troopConfig.primarySkillTwo, 2, this.activity.buildFirstGroupIds());
    }
}
