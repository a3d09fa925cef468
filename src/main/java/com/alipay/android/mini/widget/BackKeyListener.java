package com.alipay.android.mini.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the back key so the dialog stays open.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
