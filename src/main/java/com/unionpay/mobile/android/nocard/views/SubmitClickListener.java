/*
 * Click handler for a ResultView button: it shows the dialog's loading state, then submits to the
 * engine. When isDataEmpty holds, it sends one fixed command with model.errorMessage. Otherwise it
 * sends another command with a message formatted from the masked number of the card at retryCount.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;

import text.codec.StringDecoder;

final class SubmitClickListener implements View.OnClickListener {
    final ResultView resultView;

    SubmitClickListener(ResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onClick(View view) {
        this.resultView.dialog.showLoading(Strings.messages.confirmLabel);
        String str = this.resultView.isDataEmpty() ? StringDecoder.decode("") : StringDecoder.decode("");
        this.resultView.engine.submit(str, this.resultView.isDataEmpty() ? this.resultView.model.errorMessage : String.format(StringDecoder.decode(""), new Object[]{this.resultView.model.cards.get(this.resultView.model.retryCount).getMaskedNumber()}));
    }
}
