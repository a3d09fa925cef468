/*
 * Click listener that reloads the current page in the given web activity's web view each time the
 * view is clicked.
 */
package com.alipay.android.mini.window.sdk;

import android.view.View;

// Referenced classes of package com.alipay.android.mini.window.sdk:
//            MiniWebActivity

class ReloadClickListener implements View.OnClickListener {

	final MiniWebActivity	activity;

	ReloadClickListener(MiniWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
