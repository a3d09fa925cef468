/*
 * Tab click handler that makes the owning SMS/password page switch its login mode with true;
 * PasswordTabClickListener passes false.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils.SafeClickListener;

class SmsTabClickListener extends SafeClickListener {
    final SmsPasswordLoginFragment owner;

    SmsTabClickListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.switchLoginMode(true);
    }
}
