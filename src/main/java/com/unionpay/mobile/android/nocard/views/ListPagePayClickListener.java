/*
 * Pay button of the list page. It does nothing while a dialog is open. Otherwise it checks the
 * fields and then the agreement box, and sends the pay request with the collected message.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.upviews.WidgetContainer;

final class ListPagePayClickListener implements View.OnClickListener {
	final NoCardListPage page;
	ListPagePayClickListener(NoCardListPage owner) {
		page = owner;
	}

	@Override
	public void onClick(View v) {
		
		if (page.hasDialog())
			return;
		
		page.infoView.hideKeyboard();
		
		String info;
		WidgetContainer.ResultHolder result = page.infoView.collectResult();
		if (!result.isSuccess()) {
			info = result.message;
			page.showInfo(info);
		} else {
			
			// A missing agreement box counts as agreed; only an unchecked one blocks the request.
			if (page.agreementBox != null && !page.agreementBox.isChecked()) {
				info = Strings.current.agreementRequired;
				page.showInfo(info);
				return;
			}
			
			page.dialog.show(Strings.current.loading);

			page.enabled = false;
			// The page is disabled and set to step 3 before the request goes out.
			page.currentStep = 3;
			page.dialog.show(Strings.current.loading);
			page.engine.sendPayRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), result.message);
		}
	}
}
