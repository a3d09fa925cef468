/*
 * On click, tells the owning info page to run createScrollContainer, which sets the model's card
 * number and saves the model.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class InfoConfirmClickListener implements View.OnClickListener {
	final NoCardInfoPage page;
	InfoConfirmClickListener(NoCardInfoPage owner) {
		page = owner;
	}

	@Override
	public void onClick(View v) {
		page.createScrollContainer();
	}
}
