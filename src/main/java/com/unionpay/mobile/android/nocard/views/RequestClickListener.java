/*
 * Handles the bank tip row. With a non-empty model.mode it sends a rule request built from mode
 * and sets state to 4. Otherwise it requests a reload and sets state to 1. Both paths show loading
 * and clear enabled.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import text.codec.StringDecoder;

final class RequestClickListener implements View.OnClickListener {
	final NoCardView owner;

	RequestClickListener(NoCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		if (owner.model.mode != null && owner.model.mode.length() > 0) {
			owner.state = 4;
			owner.enabled = false;
			owner.dialog.showLoading(com.unionpay.mobile.android.languages.Strings.current.loading);
			String tn = String.format(StringDecoder.decode(""), owner.model.mode);
			owner.engine.sendRuleRequest(tn);
		} else {
			owner.state = 1;
			owner.enabled = false;
			owner.dialog.showLoading(com.unionpay.mobile.android.languages.Strings.current.loading);
			owner.engine.requestReload();
		}
	}
}
