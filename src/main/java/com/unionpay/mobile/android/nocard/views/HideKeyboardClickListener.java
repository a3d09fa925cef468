/*
 * Click handler for the link in VerifyCodeView's action widget: it hides the soft keyboard, then
 * leaves the page for the link's target.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import text.codec.StringDecoder;

final class HideKeyboardClickListener implements View.OnClickListener {
    final VerifyCodeView panel;

    HideKeyboardClickListener(VerifyCodeView view) {
        super();
        panel = view;
    }

    @Override
    public final void onClick(View view) {
        // The container hides its own keyboard first, then InputMethodManager hides whatever is
        // still attached to the panel's window token (flags 0) before navigation.
        panel.inputView.hideKeyboard();
        ((InputMethodManager) panel.context.getSystemService(StringDecoder.decode("")))
                .hideSoftInputFromWindow(panel.getWindowToken(), 0);
        panel.gotoResultPage(panel.captchaView.getLinkText(), panel.captchaView.getLinkTarget());
    }
}
