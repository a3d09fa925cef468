/*
 * Runs a prepaid-card payment in a WebView and decides how back, cancel and navigation end the
 * payment flow. onCreate reads the order, session and card data from the launching Intent, builds
 * a FlowController and a PayResultHelper, and then either ends the flow at once (no card data) or
 * builds the page and loads it. PayWebViewClient sorts each URL it sees into a pageState of 1 to 4
 * and shares that field with the outer page. It also records whether navigation ever left the pay
 * host. handleBack, onCancel and showExitDialog read that state and FlowController.isBackAllowed
 * to choose between going back in history, asking the user, or finishing the flow.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds.Ids;
import com.netease.mpay.widget.ResourceIds.LayoutIds;
import com.netease.mpay.widget.ResourceIds.StringIds;
import com.netease.mpay.widget.ResourceIds.ThemeIds;
import com.netease.mpay.widget.SoftInputAdjuster;

public class EcardPayPage extends BasePage {
	
	private Resources resources;

	private PayWebViewClient webClient;
	FlowController payFlow;
	PayResultHelper eventTracker;
	String cardNumber, cardPassword;
	private String payToken;
	String orderId;
	String orderNo;
	private String sessionId;
	private String callbackTag;
	private ErrorMessages urlHandlers;
	private AlertHelper alertHelper;
	private WebView webView;
	private int pageState;
	private String host;
	boolean prepay;
	int lastResult;
	private RouteInfo routeInfo;

	public EcardPayPage(FragmentActivity activity) {
		super(activity);
		prepay = false;
		// Not read anywhere in the code shown.
		lastResult = -100;
		// Host of the configured base URL; shouldInterceptUrl compares each URL's host with it to
		// tell state 4 (pay host) from state 3 (any other host).
		host = Uri.parse(PayConfig.baseUrl).getHost();
	}

	private void initTitle() {
		super.setTitleText(resources.getString(StringIds.netease_mpay__epay_title));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPayPage() {
		// Card number, password, session and app version are sent as query parameters of the page
		// URL, not as HTTP headers.
		ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair(StringDecoder.decode(""), cardNumber));
		headers.add(new BasicNameValuePair(StringDecoder.decode(""), cardPassword));
		headers.add(new BasicNameValuePair(StringDecoder.decode(""), sessionId));
		headers.add(new BasicNameValuePair(StringDecoder.decode(""), StringDecoder.decode("")));
		// If the package lookup throws, the two version parameters are left out and the rest of
		// the URL is still built.
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			headers.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(info.versionCode)));
			headers.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(info.versionName)));
		} catch (Exception e) {
		}
		String url = PayConfig.baseUrl + StringDecoder.decode("") + orderNo + StringDecoder.decode("") + orderId + StringDecoder.decode("");
		// The separator before the parameter string depends on whether the URL already has a query
		// part.
		if(Uri.parse(url).getQuery() == null){
			url += StringDecoder.decode("") + CommonUtils.buildQueryString(headers);
		}else{
			url += StringDecoder.decode("") + CommonUtils.buildQueryString(headers);
		}
		
		webView = (WebView) activity.findViewById(Ids.netease_mpay__content);
		// The client keeps this full URL as startUrl, and shouldInterceptUrl marks a match with it
		// as state 2. Creating the client also resets pageState to 1.
		webClient = new PayWebViewClient(url);
		webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// set scroll bar style
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// The app cache lives in a subfolder of the cache directory named after this class's
		// package, and is capped at 16 MiB.
		String cacheFolder = new File(activity.getApplicationContext().getCacheDir(), getClass().getPackage().getName()).getAbsolutePath();
		webView.getSettings().setAppCacheMaxSize(16 * 1024 * 1024);
		webView.getSettings().setAppCachePath(cacheFolder);
		webView.getSettings().setAppCacheEnabled(true);
		webView.loadUrl(StringDecoder.decode(""));
	}


	private void handleBack() {
		// While the pay host is showing (state 4), or when the flow forbids going back, the key
		// does nothing. Otherwise it walks the WebView history first. With no history left, it
		// asks the user if navigation ever left the pay host, and ends the flow if it did not.
		if (pageState != 4 && payFlow.isBackAllowed()) {
			if (webView.canGoBack())
				webView.goBack();
			else {
				if (webClient.hasExternalRedirect() && pageState != 4 && payFlow.isBackAllowed()) {
					showExitDialog();
				} else {
					payFlow.finishFlow();
				}

			}
		}
	}

	@Override
	public boolean onBackPressed() {
		handleBack();
		// Always consumes the key, so the activity never handles back by itself.
		return true;
	}

	@Override
	public boolean onCancel() {
		super.onCancel();
		// Unlike the back key, cancel never goes back in history: it asks the user or ends the
		// flow.
		if (pageState != 4 && payFlow.isBackAllowed()) {
			showExitDialog();
		} else {
			payFlow.finishFlow();
		}
		return true;
	}

	final void finishWithResult() {
		// Result code 5 goes to the caller before the activity closes.
		activity.setResult(5);
		activity.finish();
	}

	private void showExitDialog() {
		if (activity.isFinishing()) {
			return;
		}
		// When going back is not allowed, the dialog is skipped and the flow ends right away.
		if (!payFlow.isBackAllowed()) {
			payFlow.finishFlow();
			return;
		}

		final Dialog dlg = new Dialog(activity, ThemeIds.NeteaseMpay_AlertDialog);
		dlg.setContentView(LayoutIds.netease_mpay__alert_dialog);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

		final TextView messageTextView = (TextView) dlg.findViewById(Ids.netease_mpay__alert_message);
		final Button confirmButton = (Button) dlg.findViewById(Ids.netease_mpay__alert_positive);
		final Button backButton = (Button) dlg.findViewById(Ids.netease_mpay__alert_negative);

		// The message and both button labels come from the prepay string set or from the
		// return-to-game string set.
		messageTextView.setText(prepay ? StringIds.netease_mpay__mpay_cancel_prepay : StringIds.netease_mpay__mpay_return_game);
		confirmButton.setText(prepay ? StringIds.netease_mpay__mpay_confirm_quit : StringIds.netease_mpay__mpay_continue);
		backButton.setText(prepay ? StringIds.netease_mpay__mpay_confirm_sure : StringIds.netease_mpay__mpay_confirm_return_game);
		backButton.setOnClickListener(new ErrorDialogClickListener(this, dlg));
		confirmButton.setOnClickListener(new DialogDismissListener(this, dlg));
		// The server request thread is started only for non-prepay payments, and it starts while
		// the dialog is showing.
		if (!this.prepay)
			new ServerRequestThread(this).start();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// resources is assigned before the base class restores state.
		resources = activity.getResources();
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = activity.getIntent();
		routeInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
		if(routeInfo != null){
			// Without route info, the screen orientation stays as it was.
			PayHelper.setOrientation(activity, routeInfo.code);
		}
		orderId = intent.getStringExtra(StringDecoder.decode(""));
		orderNo = intent.getStringExtra(StringDecoder.decode(""));
		payToken = intent.getStringExtra(StringDecoder.decode(""));
		sessionId = intent.getStringExtra(StringDecoder.decode(""));
		cardNumber = intent.getStringExtra(StringDecoder.decode(""));
		cardPassword = intent.getStringExtra(StringDecoder.decode(""));		
		prepay = intent.getBooleanExtra(StringDecoder.decode(""), false);
		callbackTag = intent.getStringExtra(StringDecoder.decode(""));	
		eventTracker = new PayResultHelper(activity);
		payFlow = new FlowController(activity, orderNo, payToken);
		// Missing card number or password ends the flow before any layout, alert helper or WebView
		// is set up.
		if (cardNumber == null || cardPassword == null) {
			payFlow.finishFlow();
		} else {
			urlHandlers = new ErrorMessages(resources);
			alertHelper = new AlertHelper(activity);
			activity.setContentView(LayoutIds.netease_mpay__channel_ecard);
			SoftInputAdjuster.attach(activity);
			resources = activity.getResources();
			initTitle();
			loadPayPage();
		}

	}

	class PayWebViewClient extends WebViewClient {
		/**
		 * Explicit handle to the enclosing page for classes constructed with this client.
		 */
		final EcardPayPage outer = EcardPayPage.this;

		String startUrl;
		/**
		 * Set when any URL outside the pay host is seen, and never cleared after construction. It
		 * makes back and the special URL ask the user instead of simply finishing.
		 */
		boolean leftApp;
		private boolean historyCleared;
		private boolean readyOnce;

		public PayWebViewClient(String url) {
			startUrl = url;
			pageState = 1;
			leftApp = false;
			historyCleared = false;
			readyOnce = false;
		}

		private boolean handleExternalUrl(String url) {
			// Each key is a regular expression that must match the whole URL. Its value is the
			// alert text shown when no installed app can open that URL.
			for (Map.Entry entry : (Set<Map.Entry>) urlHandlers.messages.entrySet()) {
				String glob = ((String) entry.getKey()).toString();
				if (url.matches(glob)) {
					try {
						Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						alertHelper.showAlert(((String) entry.getValue()).toString(), resources.getString(StringIds.netease_mpay__uppay_err_confirm));
					}
					// Only a match in the handler map returns true. Every other path returns
					// false, even after trying to launch an external activity.
					return true;
				}
			}

			if (url.matches(StringDecoder.decode("")) || url.equals(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
				return false;
			} else {
				try {
					Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger.logError(e);
				}
				return false;
			}
		}

		private boolean shouldInterceptUrl(WebView view, String url) {
			// The loading flag is cleared before any check, so it is off whether or not the URL is
			// intercepted.
			payFlow.setLoading(false);
			if (handleExternalUrl(url))
				return true;
			// The order matters: external handlers, then FlowController, then host sorting. A URL
			// claimed by an earlier step never changes pageState or leftApp.
			if (payFlow.handleUrl(url, new FlowController.UrlRequest(prepay ? StringDecoder.decode("") : StringDecoder
					.decode(""), callbackTag))) {
				return true;
			}

			Uri uri = Uri.parse(url);
			Logger.log(StringDecoder.decode("") + uri.getHost());
			// 1: special URL, 2: start page, 3: other host, 4: pay host
			Integer status;
			if (url.equals(StringDecoder.decode(""))) {
				status = 1;
			} else if (url.equals(startUrl)) {
				status = 2;
			} else if (uri.getHost() == null || !uri.getHost().equals(host)) {
				status = 3;
				leftApp = true;
			} else {
				status = 4;
			}

			// The special URL ends the page only after some other page has loaded. Example: start
			// page (2), then a bank host (3, leftApp set), then the special URL opens the exit
			// dialog. If it arrives while the state is still 1, the state stays 1 and loading
			// continues.
			if (status == 1 && pageState != 1) {
				if (leftApp) {
					showExitDialog();
					return true;
				} else {
					payFlow.finishFlow();
					return true;
				}
			}
			pageState = status;
			return false;
		}

		public boolean hasExternalRedirect() {
			return leftApp;
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// A form resubmission is always sent again without asking the user.
			resend.sendToTarget();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// URLs that FlowController handles skip all further processing here.
			if (FlowController.isHandledUrl(url)) {
				return;
			}
			if (leftApp && !historyCleared) {
				// History is cleared once, on the first page finished after leaving the pay host,
				// so back cannot return to the pages before it.
				view.clearHistory();
				historyCleared = true;
			}
			if (activity.isFinishing())
				return;
			// The delayed runnable is posted at most once per client, 33 ms after a page finishes
			// while the state is still 1.
			if (pageState == 1) {
				if (!readyOnce) {
					new Handler().postDelayed(new WebViewLoadRunnable(this, view), 33);
					readyOnce = true;
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (activity.isFinishing())
				return;
			// An empty or null URL stops the load with no classification.
			if (url == null || url.length() < 1) {// abort
				view.stopLoading();
				return;
			}
			if (shouldInterceptUrl(view, url)) {// intercepted
				view.stopLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (!activity.isFinishing()) {
				// On the pay host the error may come after the payment was sent. The alert
				// therefore offers checking the result or aborting rather than the generic error
				// page.
				if (pageState == 4) {
					alertHelper.showAlert(activity.getResources().getString(StringIds.netease_mpay__network_err_fatal),
							resources.getString(StringIds.netease_mpay__check_result), new DialogActionClickListener(this), resources
									.getString(StringIds.netease_mpay__pay_act_abort), new DialogFinishClickListener(this), false);
				} else {
					WebErrorHandler.showPayError(activity, view, errorCode, description, failingUrl);
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false here lets the WebView load the URL itself.
			if (activity.isFinishing())
				return false;
			Logger.log(StringDecoder.decode("") + url);
			if (url == null || url.length() < 1) {// abort
				return true;
			}
			// URLs with this prefix load without any interception. A URL that passes here still
			// reaches onPageStarted, which classifies it once more.
			if (url.startsWith(StringDecoder.decode(""))) {
				return false;
			} else {
				if (shouldInterceptUrl(view, url))
					return true;
				return false;
			}
		}

	}



}
