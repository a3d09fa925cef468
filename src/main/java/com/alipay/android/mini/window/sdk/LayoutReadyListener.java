/*
 * Global-layout callback. On every layout pass it writes two single-id int arrays into the owner's
 * params map. On the first pass only, it either shows the guide or advances the current element.
 */
package com.alipay.android.mini.window.sdk;

import android.content.res.Configuration;
import android.view.ViewTreeObserver;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;
import com.alipay.android.mini.uielement.UiElement;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MiniWindowView owner;

	private boolean initialized;

	LayoutReadyListener(MiniWindowView owner) {
		this.owner = owner;
		this.initialized = false;
	}

	@Override
	public void onGlobalLayout() {
		owner.params.put(
				StringDecoder.decode(""),
				new int[] { ResourceUtils.getViewId(StringDecoder.decode("")) });

		owner.params.put(
				StringDecoder.decode(""),
				new int[] { ResourceUtils.getViewId(StringDecoder.decode("")) });

		// The flag makes the guide decision run once for this listener, even though onGlobalLayout
		// fires on every layout pass.
		if (!this.initialized) {
			this.initialized = true;

			boolean shown = owner.guideManager
					.isShownFor(StringDecoder.decode(""));

			Configuration cfg = owner.activity
					.getResources().getConfiguration();
			boolean isPortrait = cfg.orientation == Configuration.ORIENTATION_PORTRAIT;
			// The guide shows only when autoDismiss is set, the guide id has no stored flag and
			// the screen is in portrait; otherwise the current element, if there is one, is
			// advanced.
			if (owner.autoDismiss && !shown && isPortrait) {
				owner.guideManager.show(
						owner.activity,
						StringDecoder.decode(
								""),
						owner.elementManager.getCurrent());
			} else {
				UiElement current = owner.elementManager.getCurrent();
				if (current != null) {
					current.advance();
				}
			}

		}
	}
}
