/*
 * Retry listener for the list page; a click only calls the page's showLoading.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class ListPageRetryClickListener implements View.OnClickListener {
	final NoCardListPage page;
	ListPageRetryClickListener(NoCardListPage owner) {
		page = owner;
	}

	@Override
	public void onClick(View v) {
		page.showLoading();
	}
}
