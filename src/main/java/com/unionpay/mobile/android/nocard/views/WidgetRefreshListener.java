/*
 * Handles a click on the payment page's action widget: it hides the keyboard, then opens the
 * result page with the link text and target the widget holds.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class WidgetRefreshListener implements View.OnClickListener {
    final NoCardPaymentView owner;

    WidgetRefreshListener(NoCardPaymentView noCardPaymentView) {
        this.owner = noCardPaymentView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.widgetContainer.hideKeyboard();
        NoCardPaymentView noCardPaymentView = this.owner;
        noCardPaymentView.gotoResultPage(this.owner.actionWidget.getLinkText(), this.owner.actionWidget.getLinkTarget());
    }
}
