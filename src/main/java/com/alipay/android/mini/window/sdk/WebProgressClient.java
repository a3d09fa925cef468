/*
 * Mirrors page load progress onto the web activity's progress bar as secondary progress and hides
 * the bar once loading reaches 100.
 */
package com.alipay.android.mini.window.sdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// Referenced classes of package com.alipay.android.mini.window.sdk:
//            MiniWebActivity

class WebProgressClient extends WebChromeClient {

	final MiniWebActivity	activity;

	WebProgressClient(MiniWebActivity a) {
		activity = a;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setSecondaryProgress(newProgress);
		// Only exactly 100 hides the bar; nothing here shows it again when a new load starts.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
