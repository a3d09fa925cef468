/*
 * Click handler for the input page's tip row: it asks that page to open its result page with the
 * current detail title and the tip's action key.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;

final class InputCardClickListener implements View.OnClickListener {
	final NoCardInputPage page;
	final String cardNo;
	InputCardClickListener(NoCardInputPage owner, String key) {
		page = owner;
		cardNo = key;
	}

	@Override
	public void onClick(View v) {
		String title = Strings.current.detailTitle;
		page.gotoResultPage(title, cardNo);
	}
}
