/*
 * Exit-dialog action from NoCardView.handleBack. It dismisses the dialog, overwrites the plugin
 * settings result, and then saves the model.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import text.codec.StringDecoder;

final class ResetClickListener implements View.OnClickListener {
	final NoCardView owner;

	ResetClickListener(NoCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.dismissDialog();
		owner.model.pluginSettings.result = StringDecoder.decode("");
		owner.saveModel();
	}
}
