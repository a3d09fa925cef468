/*
 * Runnable that shows a CheckInDialogFragment with the given title on the activity. The caller's
 * FinishCallback is not called here; Jumper$3$1 calls it only when that dialog is dismissed.
 */
package com.netease.nieapp.model;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.netease.nieapp.fragment.checkin.CheckInDialogFragment;

class Jumper$3 implements Runnable {
    final Jumper jumper;
    final String title;
    final FinishCallback callback;
    final FragmentActivity activity;

    Jumper$3(Jumper jumper, String title, FinishCallback callback, FragmentActivity activity) {
     this.jumper = jumper;
     this.title = title;
     this.callback = callback;
     this.activity = activity;
    }
    @Override
    public void run() {
        CheckInDialogFragment df = CheckInDialogFragment.newInstance(title,
                new Jumper$3$1(this));
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        // The fragment is added by tag with no container view, so it can be looked up by that name
        // later.
        ft.add(df, "CheckInDialogFragment");
        // commit() throws IllegalStateException if the activity has already saved its state.
        ft.commit();
    }
}
