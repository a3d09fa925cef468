/*
 * Shows a message in a dialog whose text view may not exist yet. setMessage stores the text and
 * updates the view only when it is present, and onCreate applies any stored text once the layout
 * is set. dismiss drops the view reference, so later setMessage calls only store the text.
 */
package com.alipay.android.mini.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

public class MessageDialog extends Dialog {

	private TextView messageView;

	private CharSequence message;

	public MessageDialog(Context context) {
		super(context,ResourceUtils
				.getStyleId(StringDecoder
						.decode("")));
	}

	/**
	 * message stays null until setMessage receives non-empty text, so call setMessage before this
	 * method.
	 */
	public String getMessage() {
		return message.toString();
	}

	public MessageDialog setMessage(CharSequence msg) {
		if (!TextUtils.isEmpty(msg) && !TextUtils.equals(msg, message)) {
			message = msg;
			if (messageView != null) {
				messageView.setText(message);
			}
		}
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils
				.getLayoutId(StringDecoder
						.decode("")));
		messageView = (TextView) findViewById(android.R.id.text1);
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}

	@Override
	public void dismiss() {
		if (super.isShowing()) {
			super.dismiss();
		}
		messageView = null;
	}

}
