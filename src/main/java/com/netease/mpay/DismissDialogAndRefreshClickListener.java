/*
 * Click handler that dismisses the dialog it was built with and then has the fragment leave
 * through exitAndReturn.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class DismissDialogAndRefreshClickListener implements View.OnClickListener {
	final ChannelSelectFragment outer;
	final Dialog dialog;

	DismissDialogAndRefreshClickListener(ChannelSelectFragment outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		outer.exitAndReturn();
	}
}
