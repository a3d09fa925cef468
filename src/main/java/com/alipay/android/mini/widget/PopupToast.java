/*
 * Shows text in a popup window centered over the anchor's window and closes it after three seconds
 * through DismissHandler. Each call builds a new PopupWindow and stores it in popup, which the
 * handler reads when the message arrives.
 */
package com.alipay.android.mini.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

public class PopupToast {

	private static final int MSG_DISMISS = -1;
	private static final int DISMISS_DELAY_MS = 3000;

	PopupWindow popup = null;
	private Handler handler = new DismissHandler(this);
	
	public PopupToast() {
	}

	public void showPopup(Activity activity, String text, View anchor, int yOffset) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater
				.inflate(
						ResourceUtils
								.getLayoutId(StringDecoder
										.decode("")),
						null);
		
		TextView tv = (TextView) layout.findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));
		tv.setText(text);

		// The layout is measured without constraints so that the popup is sized to fit its
		// content.
		layout.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		popup = new PopupWindow(activity);
		popup.setWidth(layout.getMeasuredWidth());
		popup.setHeight(layout.getMeasuredHeight());
		popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StringDecoder
				.decode(""))));
		popup.setAnimationStyle(android.R.style.Animation_Toast);
		popup.setOnDismissListener(new PopupDismissListener(this));
		popup.setContentView(layout);

		// The delayed message closes whatever popup is stored when it fires, so a later call
		// changes which window it closes.
		handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);

		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
