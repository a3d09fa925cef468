/*
 * Moves the owning view to step 15 when the pay-info tip row is tapped.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	final NoCardView owner;

	ResendClickListener(NoCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.goToStep(15);
	}
}
