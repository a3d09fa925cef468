/*
 * Global-layout callback that calls its window's reportStats on every layout pass.
 */
package com.alipay.android.mini.window.sdk;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	  final BaseWindow page;
      LayoutListener (BaseWindow page) {
    	  this.page = page;
      }

      @Override
      public void onGlobalLayout() {
    	  page.reportStats();
      }
}
