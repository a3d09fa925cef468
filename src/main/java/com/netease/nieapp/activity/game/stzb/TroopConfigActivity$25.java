/*
 * Click listener that calls TroopConfigActivity.access$6100 with the held activity and the value
 * 3; sibling listeners pass 1 and 2 to that same method.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$25
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$25(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        TroopConfigActivity.access$6100(this.activity, 3);
    }
}
