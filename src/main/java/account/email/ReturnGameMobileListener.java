/*
 * Return-game handler on the mobile login success screen; it calls onLogin with the same four
 * values as cancel and back, so all three end the same way.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ReturnGameMobileListener extends ViewUtils.SafeClickListener {
    final SetMobileLoginSuccessFragment owner;

    ReturnGameMobileListener(SetMobileLoginSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onLogin(owner.account.name, owner.config.label, owner.account.id, owner.account.token);
    }
}
