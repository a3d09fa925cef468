/*
 * Click handler that closes the area picker with a fixed area label and empty province, city and
 * district.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ChangeAreaActivity$1 extends SafeClickListener {
    final ChangeAreaActivity activity;

    ChangeAreaActivity$1(ChangeAreaActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    protected void onSafeClick(View v) {
        activity.finishWithArea("海外地区", "", "", "");
    }
}
