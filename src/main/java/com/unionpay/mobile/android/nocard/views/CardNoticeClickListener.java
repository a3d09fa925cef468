/*
 * Click handler for the list page's notice row: it asks the owning NoCardListPage to open its
 * result page with the current detail title and the key given at construction.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;

final class CardNoticeClickListener implements View.OnClickListener {
	final NoCardListPage page;
	final String cardNo;
	CardNoticeClickListener(NoCardListPage owner, String key) {
		page = owner;
		cardNo = key;
	}

	@Override
	public void onClick(View v) {
		String title = Strings.current.detailTitle;
		page.gotoResultPage(title, cardNo);
	}
}
