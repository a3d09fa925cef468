/*
 * Handles a tap on the SMS tab by showing a two-item menu built from the find_pw and switch_to_sms
 * strings, whose choice SwitchMenuClick handles.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;

import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.R;

class SmsTabClick extends ViewUtils.SafeClickListener {
    final MobileLoginFragment owner;

    SmsTabClick(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The item order fixes the indexes SwitchMenuClick switches on: 0 for the first, 1 for the
        // second.
        String[] menu = new String[]{owner.activity.getString(R.string.netease_mpay__login_mobile_find_pw),
                owner.activity.getString(R.string.netease_mpay__login_mobile_switch_to_sms)};
        ConfirmDialog dialog = new ConfirmDialog(owner.activity);
        dialog.showMenu(menu, new SwitchMenuClick(this));
    }
}
