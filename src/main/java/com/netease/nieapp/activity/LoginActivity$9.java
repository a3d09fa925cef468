/*
 * Validates the account field each time it loses focus and shows the validator's message on the
 * account layout if the text fails; gaining focus does nothing, and this listener never clears an
 * earlier error.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.util.FieldValidator;

class LoginActivity$9 implements View.OnFocusChangeListener {
    final /* synthetic */ LoginActivity activity;

    LoginActivity$9(LoginActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            FieldValidator fieldValidator = new FieldValidator("\u901a\u884c\u8bc1");
            if (!fieldValidator.validate(this.activity.mAccountAcTextView.getText().toString())) {
                this.activity.showFieldError(this.activity.mAccountLayout, fieldValidator.getErrorMessage());
            }
        }
    }
}
