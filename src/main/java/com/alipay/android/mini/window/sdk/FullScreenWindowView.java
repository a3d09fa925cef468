/*
 * Window variant that fills the screen: it stretches the activity window and, after the parent
 * bind, pins the content to the top and stretches the looked-up view to full height.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alipay.android.app.exception.AppErrorException;

import app.payment.net.ResourceUtils;
import task.ProcessListener;
import text.codec.StringDecoder;

public class FullScreenWindowView extends MiniWindowView {

	protected FullScreenWindowView(ProcessListener env) {
		super(env);
	}

	@Override
	public void bindView(Activity activity, ViewGroup parent)
			throws AppErrorException {
		Window window = activity.getWindow();
		// The window is sized before super.bindView, so the parent bind lays out inside a
		// full-size window.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.bindView(activity, parent);
		RelativeLayout rl = (RelativeLayout) parent;
		// The lookup comes after super.bindView, which inflates the window layout and adds it to
		// parent.
		View lv = activity.findViewById(ResourceUtils.getViewId(StringDecoder.decode("")));
		rl.setGravity(Gravity.TOP | Gravity.CENTER);
		// This overrides the height that the parent bind gave this view.
		lv.getLayoutParams().height = LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int getWindowHeight() {
		return LayoutParams.MATCH_PARENT;
	}

}
