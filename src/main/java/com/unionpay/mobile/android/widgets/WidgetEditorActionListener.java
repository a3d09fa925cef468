/*
 * Editor action listener attached to every BaseInputWidget's edit view; returning false leaves
 * each action to the default handling.
 */
package com.unionpay.mobile.android.widgets;

import android.view.KeyEvent;
import android.widget.TextView;

final class WidgetEditorActionListener implements TextView.OnEditorActionListener {
	
	final BaseInputWidget owner;
	
	WidgetEditorActionListener(BaseInputWidget owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

}
