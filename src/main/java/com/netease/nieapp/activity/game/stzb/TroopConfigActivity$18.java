/*
 * Click listener bound to one TroopConfigActivity; each click that reaches onSafeClick calls that
 * activity's showAdditionInfo() and does nothing else itself.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$18
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$18(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.activity.showAdditionInfo();
    }
}
