package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class RetryClickListener3 implements View.OnClickListener {
	final NoCardListPage page;
	RetryClickListener3(NoCardListPage owner) {
		page = owner;
	}

	@Override
	public void onClick(View v) {
		page.showLoading();
	}
}
