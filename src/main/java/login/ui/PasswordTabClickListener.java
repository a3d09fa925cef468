/*
 * Tab click handler that makes the owning SMS/password page switch its login mode with false;
 * SmsTabClickListener passes true.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils.SafeClickListener;

class PasswordTabClickListener extends SafeClickListener {
    final SmsPasswordLoginFragment owner;

    PasswordTabClickListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.switchLoginMode(false);
    }
}
