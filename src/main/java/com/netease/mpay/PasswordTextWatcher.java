/*
 * Keeps the bind page in step with its password field. After each edit it refreshes the password
 * clear button, and it enables the bind button only while the page's input check passes.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ViewUtils;

class PasswordTextWatcher implements TextWatcher {
    final BindUrsLoginPage page;

    PasswordTextWatcher(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.updateClearButton(page.passwordInput, page.passwordClearButton);
        ViewUtils.setButtonEnabled(page.bindButton, page.isInputValid());
    }
}
