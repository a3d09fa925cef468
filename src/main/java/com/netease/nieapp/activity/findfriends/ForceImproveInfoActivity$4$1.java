/*
 * Item listener for the gender list in $4 that maps the tapped index to a gender code, stores it
 * on the activity and uploads it.
 */
package com.netease.nieapp.activity.findfriends;

import android.content.DialogInterface;

class ForceImproveInfoActivity$4$1 implements DialogInterface.OnClickListener {
    final ForceImproveInfoActivity$4 parent;

    ForceImproveInfoActivity$4$1(ForceImproveInfoActivity$4 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the first item 男 and maps to male, and 1 is 女 and maps to female; any other
        // index clears the selection.
        switch(which) {
        case 0: {
            this.parent.activity.selectedGender = "male";
            break;
        }
        case 1: {
            this.parent.activity.selectedGender = "female";
            break;
        }
        default: {
            this.parent.activity.selectedGender = null;
        }
        }

        // An unexpected index leaves selectedGender null, and nothing is uploaded.
        if(this.parent.activity.selectedGender != null) {
            this.parent.activity.uploadGender(this.parent.activity.selectedGender);
        }
    }
}
