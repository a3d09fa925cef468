/*
 * Click handler for the risk tip row: it marks the shared model as running and then moves its
 * owning view to step 2.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final NoCardView owner;

	ConfirmClickListener(NoCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.model.isRunning = true;
		owner.goToStep(2);
	}
}
