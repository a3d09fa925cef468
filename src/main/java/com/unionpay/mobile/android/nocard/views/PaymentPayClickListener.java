package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.upviews.WidgetContainer;
import com.unionpay.mobile.android.utils.JsonUtil;

import text.codec.StringDecoder;

/**
 * Pay button of the payment view. It does nothing while a dialog is open. Otherwise it hides the
 * keyboard and checks the fields and the optional action widget. It then shows loading and sends
 * one of two requests, recording which one in requestState.
 */
final class PaymentPayClickListener implements View.OnClickListener {
    final NoCardPaymentView owner;

    PaymentPayClickListener(NoCardPaymentView noCardPaymentView) {
        this.owner = noCardPaymentView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.owner.hasDialog()) {
            return;
        }
        this.owner.widgetContainer.hideKeyboard();
        WidgetContainer.ResultHolder collectResult = this.owner.widgetContainer.collectResult();
        if (!collectResult.isSuccess()) {
            this.owner.showInfo(collectResult.message);
        } else if (this.owner.actionWidget != null && !this.owner.actionWidget.isChecked()) {
            this.owner.showInfo(this.owner.actionWidget.getErrorMessage());
        } else {
            this.owner.dialog.showLoading(Strings.current.loadingMessage);
            // A verified payment is submitted directly and sets state 104. Otherwise the command
            // read from the pay button config is sent with the field data, and the state is set to
            // 102.
            if (this.owner.verified) {
                this.owner.submitPayment();
                this.owner.requestState = 104;
            } else {
                String string = JsonUtil.getString(this.owner.model.payButtonConfig, StringDecoder.decode(""));
                this.owner.engine.sendRequest(string, collectResult.message);
                this.owner.requestState = 102;
            }
        }
    }
}
