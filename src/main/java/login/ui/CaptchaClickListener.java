/*
 * Click handler that makes the owning SMS/password login page start its SMS login, passing false
 * to startSmsLogin.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils.SafeClickListener;

class CaptchaClickListener extends SafeClickListener {
    final SmsPasswordLoginFragment owner;

    CaptchaClickListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.startSmsLogin(false);
    }
}
