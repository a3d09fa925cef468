/*
 * Click listener that moves the given web activity's web view back one page in its history each
 * time the view is clicked.
 */
package com.alipay.android.mini.window.sdk;

import android.view.View;

// Referenced classes of package com.alipay.android.mini.window.sdk:
//            MiniWebActivity

class GoBackClickListener implements View.OnClickListener {

	final MiniWebActivity	activity;

	GoBackClickListener(MiniWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.webView.goBack();
	}
}
