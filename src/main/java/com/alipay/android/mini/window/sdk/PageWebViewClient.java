package com.alipay.android.mini.window.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page's loading and lets the top bar's back and forward buttons follow its history. */
class PageWebViewClient extends WebViewClient {

	final MiniWebActivity	activity;

	PageWebViewClient(MiniWebActivity a) {
		activity = a;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.backButton.setEnabled(view.canGoBack());
		activity.closeButton.setEnabled(view.canGoForward());
	}
}
