/*
 * Submit button of the input page. Invalid fields show the container's message. Otherwise the page
 * is disabled, a loading dialog is shown and the collected message goes out as the input request.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.upviews.WidgetContainer;

final class InputPageSubmitClickListener implements View.OnClickListener {
	final NoCardInputPage page;
	InputPageSubmitClickListener(NoCardInputPage owner) {
		page = owner;
	}

	@Override
	public void onClick(View v) {
		
		WidgetContainer.ResultHolder result = page.infoView.collectResult();
		
		if (!result.isSuccess()) {
			page.showInfo(result.message);
		} else {
			page.enabled = false;
			page.dialog.show(Strings.current.loading);
			page.engine.sendInputRequest(result.message);
		}
	}
}
