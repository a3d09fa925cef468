/*
 * Hides the activity's content on the UI thread for the POPUP case; the SHOW_CONTENT case makes it
 * visible again.
 */
package com.alipay.android.mini.window.sdk;

import android.view.View;

import com.alipay.android.mini.util.UiUtil;

class ShowPromptTask implements Runnable {

  final MiniPayWindow window;

	ShowPromptTask(MiniPayWindow window) {
    super();
    this.window = window;
	}

	@Override
  public void run() {
    UiUtil.setContentVisibility(window.activity, View.INVISIBLE);
	}
	
}
