/*
 * Watches the captcha input of the owning SMS/password page. After each edit, it sets whether the
 * page's SMS login button is enabled to what isInputNotEmpty returns for that input; the other two
 * callbacks do nothing.
 */
package login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ViewUtils;

class CaptchaTextWatcher implements TextWatcher {
    final SmsPasswordLoginFragment owner;

    CaptchaTextWatcher(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ViewUtils.setButtonEnabled(owner.smsLoginButton, owner.isInputNotEmpty(owner.captchaInput));
    }
}
