/*
 * Positive-button listener for the avatar warning dialog built in $3, so confirming the warning
 * opens the image source picker.
 */
package com.netease.nieapp.activity.findfriends;

import android.content.DialogInterface;

import com.netease.nieapp.activity.ImageSourceSelectActivity;

class ForceImproveInfoActivity$3$1 implements DialogInterface.OnClickListener {
    final ForceImproveInfoActivity$3 parent;

    ForceImproveInfoActivity$3$1(ForceImproveInfoActivity$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same title and 65 as the default branch of $3, so both paths open the picker
        // the same way.
        ImageSourceSelectActivity.start(this.parent.activity.getHostActivity(), "更改头像", 65);
    }
}
