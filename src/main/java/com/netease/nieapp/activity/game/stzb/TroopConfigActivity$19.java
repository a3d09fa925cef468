/*
 * Click listener bound to one TroopConfigActivity; each click that reaches onSafeClick calls that
 * activity's publishTroop() with no checks of its own.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class TroopConfigActivity$19
extends SafeClickListener {
    final TroopConfigActivity activity;

    TroopConfigActivity$19(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    protected void onSafeClick(View view) {
        this.activity.publishTroop();
    }
}
