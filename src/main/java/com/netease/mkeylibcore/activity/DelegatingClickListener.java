/*
 * Forwards each click to whatever listener the activity's smsListener field holds at the moment of
 * the click.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {

	final BindSupplementActivity activity;

	DelegatingClickListener(BindSupplementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.smsListener.onClick(v);
	}
}
