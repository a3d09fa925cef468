/*
 * Runs a payment sub-flow and then shows its outcome in a WebView. onCreate starts an MpayActivity
 * flow chosen from sdkMode and the productId extra. onActivityResult hands any code other than 5
 * back to this activity's caller. A 5 marks the result ready so that onResume loads the page
 * through PayResultWebViewClient. That client passes URLs to FlowController and may load a built
 * return URL. Back, cancel and some URLs end the flow through finishFlow.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;

public class PayResultPage extends BasePage {
	/**
	 * Set only when a sub-flow started in onCreate returns code 5; onResume loads the result page
	 * while it is true.
	 */
	private boolean resultReady;
	private FlowController loadingHelper;
	/**
	 * True once loadPayResultPage has run; until then onBackPressed ignores back presses and never
	 * touches webView.
	 */
	private boolean pageLoaded;
	private PayResultHelper resultHelper;
	private RouteInfo payInfo;
	WebView webView;
	String productName;
	private String orderNo;
	String channel;
	private String extraData;
	String callbackUrl;
	String returnUrl;
	private Resources resources;
    /**
     * Read from an intent extra in onCreate; it selects the sub-flow, whether a returned channel
     * is taken and which UrlRequest FlowController gets.
     */
    private boolean sdkMode = false;

	public PayResultPage(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Joins PayConfig.baseUrl and decoded path segments around productId and channelCode, then
	 * appends a query string. The query holds the callback and return URLs, one fixed pair, and
	 * the app's versionCode and versionName.
	 */
	final String buildReturnUrl(String productId, String channelCode, String callbackUrl, String returnUrl) {
		List<BasicNameValuePair> payParameters = new ArrayList<BasicNameValuePair>();
		payParameters
				.add(new BasicNameValuePair(text.codec.StringDecoder.decode(""), callbackUrl));
		payParameters
				.add(new BasicNameValuePair(text.codec.StringDecoder.decode(""), returnUrl));
		payParameters.add(new BasicNameValuePair(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode("")));
		// If the package lookup throws, the two version pairs are left out and the URL is built
		// from the rest.
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			payParameters
					.add(new BasicNameValuePair(text.codec.StringDecoder.decode(""), String.valueOf(pi.versionCode)));
			payParameters
					.add(new BasicNameValuePair(text.codec.StringDecoder.decode(""), String.valueOf(pi.versionName)));
		} catch (Exception e) {
		}

		return PayConfig.baseUrl + text.codec.StringDecoder.decode("") + productId + text.codec.StringDecoder.decode("")
				+ channelCode + text.codec.StringDecoder.decode("") + CommonUtils.buildQueryString(payParameters);
	}
	
	private void showTitle() {		
		super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__pay_loader_title));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a result Intent both fields keep their values. With one, extraData is always
		// replaced (null if the extra is absent), and channel is replaced only in sdkMode.
		if (data != null) {
            channel = sdkMode ? data.getStringExtra(text.codec.StringDecoder.decode("")): channel;
			extraData = data.getStringExtra(text.codec.StringDecoder.decode(""));
		}
		// Any code but 5 passes unchanged to the caller and ends the page. A 5 for request codes 0
		// to 3 only marks the result ready; Android calls onResume after this, and that loads the
		// page. A 5 for any other request code does nothing.
		if (5 != resultCode) {
			activity.setResult(resultCode, data);
			activity.finish();
		} else if (requestCode == 0
				|| requestCode == 1
				|| requestCode == 2 
				|| requestCode == 3) {
			webView = (WebView) activity.findViewById(ResourceIds.Ids.netease_mpay__pay_result);
			resultReady = true;
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		resources = activity.getResources();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHelper = new PayResultHelper(activity);
		resultReady = false;
		pageLoaded = false;
		
		Intent intent = activity.getIntent();
		payInfo = (RouteInfo)intent.getSerializableExtra(text.codec.StringDecoder.decode(""));
		if (payInfo != null) {
			// Orientation follows the route code only when the RouteInfo extra is present.
			PayHelper.setOrientation(activity, payInfo.code);
		}
		
		String productId = intent.getStringExtra(text.codec.StringDecoder.decode(""));
		productName = intent.getStringExtra(text.codec.StringDecoder.decode(""));
		orderNo = intent.getStringExtra(text.codec.StringDecoder.decode(""));
		callbackUrl = intent.getStringExtra(text.codec.StringDecoder.decode(""));
		returnUrl = intent.getStringExtra(text.codec.StringDecoder.decode(""));
		channel = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        sdkMode = intent.getBooleanExtra(text.codec.StringDecoder.decode(""), false);
		extraData = intent.getStringExtra(text.codec.StringDecoder.decode(""));
		Bundle bundle = intent.getExtras();
        // The productId extra must be non-null, since equals is called on it. In sdkMode one id
        // starts request 2 and all others start 3. Otherwise two ids start request 0 or 1, and any
        // other id starts no sub-flow.
        if (sdkMode) {
            if (productId.equals(text.codec.StringDecoder.decode(""))) {
                Intent launchIntent = MpayActivity.getLaunchIntent(activity,
                        text.codec.StringDecoder.decode(""), bundle);
                activity.startActivityForResult(launchIntent, 2);
            } else {
                Intent launchIntent = MpayActivity.getLaunchIntent(activity,
                        text.codec.StringDecoder.decode(""), bundle);
                activity.startActivityForResult(launchIntent,
                        3);
            }
        } else {
            if (productId.equals(text.codec.StringDecoder.decode(""))) {
                Intent launchIntent = MpayActivity.getLaunchIntent(activity,
                        text.codec.StringDecoder.decode(""), bundle);
                activity.startActivityForResult(launchIntent, 0);

            } else if (productId.equals(text.codec.StringDecoder.decode(""))) {
                Intent launchIntent = MpayActivity.getLaunchIntent(activity,
                        text.codec.StringDecoder.decode(""), bundle);
                activity.startActivityForResult(launchIntent,
                        1);
            }
        }
        this.loadingHelper = new FlowController(this.activity, productName, orderNo);
		loadingHelper.setLoading(false);

        // The layout holds the WebView that onActivityResult looks up once the sub-flow reports
        // code 5.
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__pay_result);
		resources = activity.getResources();
		showTitle();
	}
	
	@Override
	public boolean onCancel() {
		super.onCancel();
		loadingHelper.finishFlow();
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// resultReady is never cleared after loading, so each later resume loads the result page
		// again.
		if (resultReady) {
			loadPayResultPage();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void reloadPage() {
		if (webView != null) {
			webView.loadUrl(text.codec.StringDecoder.decode(""));
		}
		super.reloadPage();
	}

	class PayResultWebViewClient extends WebViewClient {
		/**
		 * 1 while the last URL FlowController did not handle equalled the decoded URL in
		 * handleUrl, 2 after any other; it starts at 1.
		 */
		int lastUrlType = 1;

		public PayResultWebViewClient() {
		}

		private void checkReturnUrl(String url) {
			Uri returnUri = Uri.parse(url);
			// A page whose host and path both equal those of PayConfig.appKey, parsed as a URI,
			// finishes with the failure result; a URL without a host is skipped.
			Uri targetUri = Uri.parse(PayConfig.appKey);
			if (null != returnUri.getHost()
					&& returnUri.getHost().equals(targetUri.getHost())
					&& returnUri.getPath().equals(targetUri.getPath())) {
				resultHelper.finishWithFailure();
			}
		}

		private boolean handleUrl(WebView view, String url) {
			// FlowController sees every URL first; returning true makes the caller stop or
			// override the load.
			loadingHelper.setLoading(false);
			if (loadingHelper.handleUrl(url, new FlowController.UrlRequest(sdkMode ? text.codec.StringDecoder.decode("") : text.codec.StringDecoder.decode(""), extraData))) {
				return true;
			}
			// Example: starting at 1, a type 1 URL keeps 1. A type 2 URL then sets 2 and returns
			// false. The next type 1 URL finishes the flow and returns true without updating
			// lastUrlType.
			int urlType = url.equals(text.codec.StringDecoder.decode("")) ? 1 : 2;
			if (urlType == 1
					&& lastUrlType != 1) {
				loadingHelper.finishFlow();
				return true;
			}

			lastUrlType = urlType;
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only a type 1 page (lastUrlType still 1) not handled by FlowController schedules the
			// reload; later pages see 2 and return early.
			if (!activity.isFinishing()
					&& !FlowController.isHandledUrl(url)) {
				if (lastUrlType != 1) {
					return;
				}
				
				class ReloadUrlTask implements Runnable {
					@Override
					public void run() {
						webView.loadUrl(buildReturnUrl(productName, channel, callbackUrl, returnUrl));
						lastUrlType = 2;
					}
					
				}
				// Posted on a Handler for the current thread's looper after 1000 / 30, which
				// integer division makes 33 ms; the task loads buildReturnUrl's URL and sets
				// lastUrlType to 2.
				new Handler().postDelayed(new ReloadUrlTask(), 1000 / 30);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The appKey check runs first, even while the activity is finishing; a handled URL
			// then stops the load already begun.
			checkReturnUrl(url);
			super.onPageStarted(view, url, favicon);
			if (!activity.isFinishing()) {
				Logger.log(text.codec.StringDecoder.decode("") + url);
				if (handleUrl(view, url)) {
					view.stopLoading();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			WebErrorHandler.showPayError(activity, view, errorCode,
					description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading a handled URL; while finishing, every
			// URL is left to the WebView.
			if (!activity.isFinishing()) {
				Logger.log(text.codec.StringDecoder.decode("") + url);
				if (handleUrl(view, url)) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back is always consumed. Nothing happens before the page loads or when FlowController
		// disallows it. Otherwise the WebView goes back in its history, and at the first page the
		// flow ends.
		if (pageLoaded && loadingHelper.isBackAllowed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
                loadingHelper.finishFlow();
			}
		}
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadPayResultPage() {
		// Needs webView set by onActivityResult, which is why onResume calls this only when
		// resultReady is true.
		loadingHelper.setLoading(false);
		webView.getSettings().setDefaultTextEncodingName(text.codec.StringDecoder.decode(""));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The app cache sits in a cache-dir subdirectory named after this class's package, capped
		// at 1024 * 1024 * 16 = 16,777,216 bytes.
		String pkgName = this.getClass().getPackage().getName();
		String appCachePath = new File(activity
				.getApplicationContext().getCacheDir(), pkgName).getAbsolutePath();

		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 16);
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAppCacheEnabled(true);
		// The client is set before loadUrl so the first load already passes through its URL
		// handling; pageLoaded is set afterwards, enabling back handling.
		webView.setWebViewClient(new PayResultWebViewClient());
		webView.loadUrl(text.codec.StringDecoder.decode(""));
		pageLoaded = true;
	}
}
