/*
 * Click listener for the third option, the neutral button, of DialogHelper.showOptionDialog; a
 * click passes that option's actions to the activity's handleResults, whichever button index
 * arrives.
 */
package com.alipay.android.mini.widget;

import android.content.DialogInterface;

import com.alipay.android.mini.window.sdk.DialogWindow;
import com.alipay.android.mini.window.sdk.MiniPayActivity;

final class ThirdOptionClickListener implements DialogInterface.OnClickListener {
	final MiniPayActivity activity;
	final DialogWindow.ButtonInfo option;
	
	ThirdOptionClickListener(MiniPayActivity activity, DialogWindow.ButtonInfo option) {
		this.activity = activity;
		this.option =option;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handleResults(option.actions);
	}
}
