/*
 * Handles the pay button. It builds a certificate string and submits it with the order's tn
 * through the engine, setting state to 2 so that NoCardView.onResponse parses the reply as a pay
 * result. If there is neither an input container nor a saved card, the click does nothing.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.upviews.WidgetContainer;

import text.codec.StringDecoder;

final class PayClickListener implements View.OnClickListener {
	final NoCardView owner;

	PayClickListener(NoCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		if (owner.cardInputView != null || (owner.model.cards != null && owner.model.cards.size() > 0)) {
			String certificate = null;
			// On the input form the widget results are collected first. A failed result shows its
			// message and returns before any state change.
			if (owner.isDataEmpty()) {
				WidgetContainer.ResultHolder result = owner.cardInputView.collectResult();

				if (!result.isSuccess()) {
					owner.showInfo(result.message);
					return;
				}

				owner.enabled = false;
				owner.state = 2;
				owner.model.errorMessage = owner.cardInputView.getWidgetValue(StringDecoder.decode(""));
				owner.dialog.showLoading(com.unionpay.mobile.android.languages.Strings.current.loading);
				owner.model.sdkVersion = StringDecoder.decode("");
				certificate = CardViewBuilder.formatText(owner.model.sdkVersion, result.message, StringDecoder.decode(""), StringDecoder.decode(""));
			} else {
				String s = null;
				owner.enabled = false;
				owner.state = 2;
				owner.dialog.showLoading(com.unionpay.mobile.android.languages.Strings.current.loading);
				// The card at index model.retryCount is used. Mask mode 0 sends the card's prefix
				// through formatString. Any other mode wraps the card's tail and uses formatText.
				if (owner.model.cards.get(owner.model.retryCount).getMaskMode() == 0) {
					s = owner.model.cards.get(owner.model.retryCount).getPrefix();
					owner.model.sdkVersion = StringDecoder.decode("");
					certificate = CardViewBuilder.formatString(owner.model.sdkVersion, s, StringDecoder.decode(""), StringDecoder.decode(""));
				} else {
					owner.model.sdkVersion = StringDecoder.decode("");
					s = owner.model.cards.get(owner.model.retryCount).getTail();
					certificate = CardViewBuilder.formatText(owner.model.sdkVersion, StringDecoder.decode("") + s + StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
				}
			}

			String tn = CardViewBuilder.getLoggedValue(owner.model.orderJson);
			owner.engine.submitPay(tn, certificate);
		}
	}
}
