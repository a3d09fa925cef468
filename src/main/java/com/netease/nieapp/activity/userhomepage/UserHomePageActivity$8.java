/*
 * Runnable that jumps the activity's list back to its first row, placing that row topOffset pixels
 * above the list's top edge by negating the stored offset.
 */
package com.netease.nieapp.activity.userhomepage;

import android.annotation.TargetApi;
import android.os.Build;

class UserHomePageActivity$8 implements Runnable {
    final UserHomePageActivity activity;
    final int topOffset;

    UserHomePageActivity$8(UserHomePageActivity activity, int i) {
        this.activity = activity;
        this.topOffset = i;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void run() {
        this.activity.mList.setSelectionFromTop(0, -this.topOffset);
    }
}
