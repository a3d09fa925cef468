/*
 * Confirm button of the verify-code view. It does nothing while a dialog is open. Otherwise it
 * hides the keyboard and checks the fields and the optional captcha. It then submits the collected
 * message and marks the view as having sent it.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.upviews.WidgetContainer;

final class VerifyCodeConfirmClickListener implements View.OnClickListener {
    final VerifyCodeView panel;

    VerifyCodeConfirmClickListener(VerifyCodeView view) {
        super();
        panel = view;
    }

    @Override
    public final void onClick(View view) {
        if (panel.hasDialog()) {
            return;
        }
        // 收起键盘
        panel.inputView.hideKeyboard();
        // 获取绑定的信息
        WidgetContainer.ResultHolder resultholder = panel.inputView.collectResult();
        if (!resultholder.isSuccess()) {
            panel.showInfo(resultholder.message);
        } else {
            // A null captcha view is skipped; an invalid one shows its own error and stops before
            // any request.
            if (panel.captchaView != null && !panel.captchaView.isValid()) {
                String info = panel.captchaView.getErrorMessage();
                panel.showInfo(info);
                return;
            }
            String s1 = resultholder.message;
            panel.dialog.showLoading(Strings.current.loadingText);
            panel.engine.submit(s1);
            // The state is set after the submit call, so it reads STATE_SEND_PAN while the answer
            // is pending.
            panel.state = VerifyCodeView.STATE_SEND_PAN;
        }
    }
}
