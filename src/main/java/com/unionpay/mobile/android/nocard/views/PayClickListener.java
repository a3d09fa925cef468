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
			if (owner.isDataEmpty()) {
				WidgetContainer.ResultHolder result = owner.cardInputView.getResult();

				if (!result.isValid()) {
					owner.showInfo(result.content);
					return;
				}

				owner.enabled = false;
				owner.state = 2;
				owner.model.errorMessage = owner.cardInputView.getValue(StringDecoder.decode(""));
				owner.dialog.showLoading(com.unionpay.mobile.android.languages.Strings.current.loading);
				owner.model.sdkVersion = StringDecoder.decode("");
				certificate = CardViewBuilder.buildInputParams(owner.model.sdkVersion, result.content, StringDecoder.decode(""), StringDecoder.decode(""));
			} else {
				String s = null;
				owner.enabled = false;
				owner.state = 2;
				owner.dialog.showLoading(com.unionpay.mobile.android.languages.Strings.current.loading);
				if (owner.model.cards.get(owner.model.retryCount).getType() == 0) {
					s = owner.model.cards.get(owner.model.retryCount).getId();
					owner.model.sdkVersion = StringDecoder.decode("");
					certificate = CardViewBuilder.buildCardParams(owner.model.sdkVersion, s, StringDecoder.decode(""), StringDecoder.decode(""));
				} else {
					owner.model.sdkVersion = StringDecoder.decode("");
					s = owner.model.cards.get(owner.model.retryCount).getNumber();
					certificate = CardViewBuilder.buildInputParams(owner.model.sdkVersion, StringDecoder.decode("") + s + StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
				}
			}

			String tn = CardViewBuilder.getPayUrl(owner.model.orderJson);
			owner.engine.submitPay(tn, certificate);
		}
	}
}
