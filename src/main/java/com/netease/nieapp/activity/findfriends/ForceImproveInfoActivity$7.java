/*
 * Login-state receiver that refreshes the activity through onSelectionChanged each time the user
 * logs in or out.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

class ForceImproveInfoActivity$7 extends LoginManager.LoginReceiver {
    final ForceImproveInfoActivity activity;

    ForceImproveInfoActivity$7(ForceImproveInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLogout() {
        // Events can arrive while the activity is closing, and the isFinishing guard skips the
        // refresh then.
        if(!this.activity.isFinishing()) {
            this.activity.onSelectionChanged();
        }
    }

    @Override
    public void onLoginSuccess(LoginUser user) {
        // The user argument is ignored and only the same refresh runs.
        if(!this.activity.isFinishing()) {
            this.activity.onSelectionChanged();
        }
    }
}
