/*
 * Click listener bound to one TroopConfigActivity; each click that reaches onSafeClick calls that
 * activity's clearSkillThree() with no checks of its own.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$4
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$4(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.activity.clearSkillThree();
    }
}
