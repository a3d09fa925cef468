/*
 * Dismisses the owner's dialog. NoCardView.handleBack passes it as the second button listener of
 * the exit dialog.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final NoCardView owner;

	ReloadClickListener(NoCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.dismissDialog();
	}
}
