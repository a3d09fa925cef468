/*
 * Shows long-duration toasts. showIconToast centers a custom toast; showToastAt builds one from an
 * inflated layout holding an icon and a message, placed at any gravity and offset; showTextToast
 * uses the platform's plain text toast, centered.
 */
package com.alipay.android.mini.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

public class ToastHelper {
	public static void showIconToast(Activity ctx, int icon, String message) {
		showToastAt(ctx, icon, message, Gravity.CENTER, 0, 0);
	}

	public static void showToastAt(Activity ctx, int icon, String message,
			int gravity, int offsetX, int offsetY) {
		final LayoutInflater inflater = ctx.getLayoutInflater();
		final View layout = inflater
				.inflate(
						ResourceUtils
								.getLayoutId(StringDecoder
										.decode("")),
						null);

		// The inflated layout must contain both views and have a background, or the calls below
		// throw.
		ImageView image = (ImageView) layout.findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));
		image.setImageResource(icon);

		// add the description
		TextView text = (TextView) layout.findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));
		text.setText(message);

		// make the background semi-transparent
		layout.getBackground().setAlpha(0xC0);

		// The toast is created with the application context; the activity is used only for its
		// inflater.
		final Toast toast = new Toast(ctx.getApplicationContext());
		toast.setGravity(gravity, offsetX, offsetY);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	public static void showTextToast(Context ctx, String text) {
		Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
