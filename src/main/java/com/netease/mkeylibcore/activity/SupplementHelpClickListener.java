/*
 * Opens StaticActivity from BindSupplementActivity with the bind-help layout resource and a second
 * string extra, the same layout that OpenHelpClickListener sends; it is started plainly, not for a
 * result.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

class SupplementHelpClickListener implements View.OnClickListener {

	final BindSupplementActivity activity;

	SupplementHelpClickListener(BindSupplementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, StaticActivity.class);
		intent.putExtra(StringDecoder.decode(""),
				R.layout.mkeylib__activity_bind_helps);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		this.activity.startActivity(intent);
    }
}
