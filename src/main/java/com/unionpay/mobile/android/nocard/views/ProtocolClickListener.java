/*
 * Opens the protocol page for model.merId. If an input container exists, its keyboard is hidden
 * first.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ProtocolClickListener implements View.OnClickListener {
	final NoCardView owner;

	ProtocolClickListener(NoCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		if (owner.cardInputView != null)
            owner.cardInputView.hideKeyboard();
		owner.gotoResultPage(com.unionpay.mobile.android.languages.Strings.current.protocolTitle, owner.model.merId);
	}
}
