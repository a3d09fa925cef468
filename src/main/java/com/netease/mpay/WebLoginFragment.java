/*
 * Runs a login page in a WebView and turns a stored credential into a session URL. onCreate reads
 * the start intent, finishes as cancelled (result 2) when the app id or login type is missing,
 * configures the WebView and loads a first page. When a step-1 page finishes, the client loads the
 * intent's redirect URL or starts an AsyncLoginTask. That task asks ServerApi for a session URL;
 * on success it stores the URL in redirectUrl and posts ReloadRunnable to load it as step 2. In
 * step 2, URLs that urlRules parses start a fresh task with the parsed account and token.
 */
package com.netease.mpay;

import account.email.EmailHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import text.codec.StringDecoder;

/**
 * Fields are filled in onCreate; several are package-private because the nested client, the login
 * task, ReloadRunnable and ShareCallbackListener read them directly.
 */
public class WebLoginFragment extends BasePage{

	private ServerApi serverApi;

	private String loginMode;
	private String loginType;
	/**
	 * Target of step 2. It is set from the intent in onCreate and overwritten with the session URL
	 * by a successful login task.
	 */
	String redirectUrl;
	private RouteInfo loginInfo;

	/**
	 * Alert helper for the login task's retry prompt and the copied-code message; it is created in
	 * onCreate.
	 */
	private com.netease.mpay.widget.AlertHelper dialog;


	public WebLoginFragment(FragmentActivity activity) {
		super(activity);
	}

	private String appId;
	private String sessionKey;
	/**
	 * Read by handleBack and ReloadRunnable. It stays null when onCreate finishes early, which is
	 * why reloadPage checks it.
	 */
	WebView webView;
	private String initialTitle;
	private Resources resources;
	/**
	 * ShareCallbackListener uses it to download a URL or to open the URL in a browser when
	 * downloading is unsupported.
	 */
	com.netease.mpay.widget.DownloadHelper clipboardHelper;
	/**
	 * Shows the intent's title; ChromeClientImpl later replaces it with each received page title.
	 */
	private void applyTitle() {
		super.setTitleText(initialTitle);
	}

	/**
	 * True only when loginType equals one of four decoded constants, and false for a null
	 * loginType; the result goes into the chrome client's constructor.
	 */
	private boolean isSpecialMode(){
		return this.loginType != null  &&  (this.loginType.equals(StringDecoder.decode(""))
				|| this.loginType.equals(StringDecoder.decode(""))
				|| this.loginType.equals(StringDecoder.decode(""))
				|| this.loginType.equals(StringDecoder.decode("")));
	}

	/**
	 * With history, it inspects the previous entry: if that entry's URL equals a decoded constant
	 * the page finishes as cancelled instead of going back to it, otherwise the WebView goes back.
	 * With no history it finishes as cancelled.
	 */
	final void handleBack() {
		if (webView.canGoBack()) {

			WebBackForwardList list = webView.copyBackForwardList();
			// canGoBack returned true, so the current index is at least 1 and index minus one
			// names a real entry.
			String currentUrl = list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl();
			if (StringDecoder.decode("").equals(currentUrl)) {
				finishCancelled();
			} else {
				webView.goBack();
			}
		} else {
			finishCancelled();
		}
	}

	/**
	 * Result 2 marks a cancel. It is reached from back handling, the abort dialog button, onCancel
	 * and onCreate when required extras are missing.
	 */
	final void finishCancelled() {
		activity.setResult(2);
		activity.finish();
	}

	/**
	 * Result 3 marks a login failure; it is called only when the login task ends with failed set.
	 */
	private void finishFailed() {
		activity.setResult(3);
		activity.finish();
	}

	/**
	 * Client driving the two-step load: step 1 is the start page loaded in onCreate, and step 2 is
	 * the redirect or session page.
	 */
	class WebViewClientImpl extends WebUrlInterceptClient {

		// outer page, reached from the dialog and reload callbacks
		final WebLoginFragment fragment = WebLoginFragment.this;

		/**
		 * Set once the first step-2 page finishes and history is cleared; ReloadRunnable resets it
		 * so the next step-2 load clears history again.
		 */
		boolean pageDone = false;
		// 1 until the session page is requested, then 2
		int loadStep = 1;


		public WebViewClientImpl() {
			super(WebLoginFragment.this.activity, appId, sessionKey, loginInfo);
		}

		/**
		 * Returns a decoded string for each of five decoded mode values and null for any other.
		 * requestSession sends the result as the account argument when the task has no account.
		 */
		private String isPackageInstalled(final String mode) {
			if (mode.equals(StringDecoder.decode(""))) {
				return StringDecoder.decode("");
			}
			if (mode.equals(StringDecoder.decode(""))) {
				return StringDecoder.decode("");
			}
			if (mode.equals(StringDecoder.decode(""))) {
				return StringDecoder.decode("");
			}
			if (mode.equals(StringDecoder.decode(""))) {
				return StringDecoder.decode("");
			}
			if (mode.equals(StringDecoder.decode(""))) {
				return StringDecoder.decode("");
			}
			return null;
		}

		/**
		 * Maps a mode to BIND, VERIFY, RESET or CHANGE by comparing it with decoded constants, and
		 * returns null when none match. It is called with loginType, which onCreate has checked is
		 * non-null.
		 */
		private EmailHelper.EmailType mapUrlToStatus(final String mode) {
			if (mode.equals(StringDecoder.decode(""))) {
				return EmailHelper.EmailType.BIND;
			}
			if (mode.equals(StringDecoder.decode(""))) {
				return EmailHelper.EmailType.VERIFY;
			}
			if (mode.equals(StringDecoder.decode(""))) {
				return EmailHelper.EmailType.RESET;
			}
			if (mode.equals(StringDecoder.decode(""))) {
				return EmailHelper.EmailType.CHANGE;
			}
			return null;
		}

		/**
		 * Acts only in step 2: when urlRules parses the URL, a new AsyncLoginTask runs with the
		 * parsed account and token and the URL counts as intercepted. In step 1 this method
		 * intercepts no URL.
		 */
		private boolean handleSpecialUrl(final WebView view, final String url) {
			boolean intercepted = false;
			FlowController.UrlResult login = this.urlRules.parseUrl(url);
			if(login != null && loadStep == 2) {
				(new AsyncLoginTask(login.account, login.token)).execute(new Integer[0]);
				intercepted = true;
			}
			return intercepted;
		}

		/**
		 * Does nothing once the activity is finishing.
		 */
		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			if(!activity.isFinishing()) {
				// The first step-2 page to finish clears the WebView history, so back navigation
				// cannot reach earlier pages.
				if (loadStep == 2 && pageDone != true) {
					view.clearHistory();
					pageDone = true;
				}

				// Any page finishing in step 1 moves the flow on. With no redirect URL the login
				// task fetches one; otherwise step 2 starts at once with the intent's URL.
				if (loadStep != 2) {
					if (redirectUrl == null) {
						(new AsyncLoginTask(null,null)).execute(new Integer[0]);
					} else {
						loadStep = 2;
						webView.loadUrl(redirectUrl);
					}
				}
			}
		}

		/**
		 * Logs each URL, then stops the load when the JS bridge check or handleSpecialUrl takes
		 * it.
		 */
		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			Logger.log(StringDecoder.decode("") + url);


			if (handleJsBridgeUrl(view, url)) {
				view.stopLoading();
			} else if (handleSpecialUrl(view, url)) {
				view.stopLoading();
			}
		}

		/**
		 * Login-page errors use the get-session abort label instead of showError's default, and
		 * they are skipped once the activity is finishing.
		 */
		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (!activity.isFinishing()) {
				String panelDesc = resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_points_failed_get_session_act_abort);
				WebErrorHandler.showErrorWithAction(activity, view, errorCode, description, failingUrl, panelDesc);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (activity.isFinishing()) return false;
			if(handleJsBridgeUrl(view, url)) {
				return true;
			}
				if(handleSpecialUrl(view, url) == true) {
					return true;
				}
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * Background request that turns the stored credential into a session URL. failed marks
		 * errors that end the activity with result 3 rather than offering a retry dialog.
		 */
		class AsyncLoginTask extends AsyncTask {

			// outer client, reached from the dialog and reload callbacks
			final WebViewClientImpl client = WebViewClientImpl.this;

			private boolean failed = false;
			/**
			 * Parsed from a step-2 URL, or both null for the request made after step 1.
			 */
			String account = null;
			String token = null;

			public AsyncLoginTask(String account, String token) {
				this.account = account;
				this.token = token;
			}

			/**
			 * Asks ServerApi for the outgoing session URL. When the task has no account,
			 * isPackageInstalled(loginType) is sent in its place, while the task's token is passed
			 * as given.
			 */
			private String requestSession(final LocalStore.EncryptedBlob encrypted, final LocalStore.StoredEntry storedEntry) {
				return serverApi.getOutgoingUrl(storedEntry.account, encrypted.label, storedEntry.token, account == null ? isPackageInstalled(loginType) : account, token);
			}

			/**
			 * Exchanges the encrypted label and data, together with the login entry's token and
			 * account, for a ticket. It then formats the ticket with the EmailType mapped from
			 * loginType.
			 */
			private String requestSessionWithTicket(final LocalStore.EncryptedBlob encrypted, final String email, final LocalStore.LoginEntry loginObj) {
				String ticket = serverApi.exchangeTicket(encrypted.label, encrypted.data, loginObj.getToken(), loginObj.getAccount());
				return EmailHelper.formatEmail(ticket, mapUrlToStatus(loginType));
			}

			/**
			 * Clears the local account for appId first, then writes the stored entry's account,
			 * token and type back through localStore.
			 */
			private void saveSession(final LocalStore localStore, final LocalStore.StoredEntry storedEntry) {
				LoginHelper.clearLocalAccount(activity, appId);
				localStore.saveCredential(storedEntry.account, storedEntry.token, storedEntry.type);
			}

			/**
			 * Runs on the background thread. loginMode chooses the ticket path when it equals a
			 * decoded constant, and the session-URL path otherwise. Each listed ServerApi
			 * exception becomes an error result, and every one except ServerException also sets
			 * failed.
			 */
			protected ResultHolder.Result runLogin(final Integer... params) {
				Object sessionResponse = null;
				ResultHolder.Result result = null;
				final LocalStore localStore = new LocalStore(activity, appId);
				final LocalStore.EncryptedBlob encrypted = localStore.getEncryptedBlob();
				final LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(sessionKey);
				final LocalStore.Settings2 configOptions =  localStore.getSettings();

				// With no stored login it fails with the no-login-info message and never contacts
				// the server.
				if (encrypted == null || storedEntry == null || storedEntry.token == null) {
					failed = true;
					result = new ResultHolder.Result().setError(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_points_failed_no_login_info));
				} else {
					try {
						if(!loginMode.equals(StringDecoder.decode(""))) {
							sessionResponse = requestSession(encrypted, storedEntry);
						}else{
							sessionResponse = requestSessionWithTicket(encrypted,configOptions.config, LocalStore.LoginEntry.from(storedEntry));
						}
						result = new ResultHolder.Result().setData(sessionResponse);
					} catch (ServerApi.AccountNotFoundException e1) {
						failed = true;
						result = new ResultHolder.Result().setError(e1.getReason());
					} catch (ServerApi.InvalidCredentialsException e2) {
						failed = true;
						result = new ResultHolder.Result().setError(e2.getReason());
					} catch (ServerApi.AccountLockedException2 e3) {
						failed = true;
						result = new ResultHolder.Result().setError(e3.getReason());
					} catch (ServerApi.PhoneNotBoundException e4) {
						failed = true;
						result = new ResultHolder.Result().setError(e4.getReason());
					} catch (ServerApi.AccountLockedException e5) {
						// This case clears the encrypted data and all stored entries before
						// failing.
						localStore.clearEncrypted();
						localStore.clearAll();
						failed = true;
						result = new ResultHolder.Result().setError(e5.getReason());
					} catch (ServerApi.AccountLockedException4 e6) {
						// This case and the AccountException case below re-save the stored entry
						// through saveSession before failing.
						saveSession(localStore, storedEntry);
						failed = true;
						result = new ResultHolder.Result().setError(e6.getReason());
					} catch (ServerApi.AccountException e7) {
						saveSession(localStore, storedEntry);
						failed = true;
						result = new ResultHolder.Result().setError(e7.getReason());
					} catch (ServerApi.ParamException e8) {
						failed = true;
						result = new ResultHolder.Result().setError(e8.getReason());
					} catch (ServerApi.ServerException e9) {
						// Only ServerException leaves failed false, so onLoginResult offers
						// refresh or abort instead of finishing.
						result = new ResultHolder.Result().setError(e9.getReason());
					}
				}
				return result;
			}

			/**
			 * Casts the raw argument array to Integer[]; both execute calls pass an empty Integer
			 * array, so params carry nothing.
			 */
			@Override
			protected Object doInBackground(final Object[] args) {
				return runLogin((Integer[]) args);
			}

			/**
			 * Runs on the UI thread and is skipped when the activity is finishing. An error with
			 * failed set finishes with result 3. An error without it shows a dialog whose refresh
			 * button goes through WebLoginRetryClickListener and whose abort finishes as
			 * cancelled.
			 */
			protected void onLoginResult(final ResultHolder.Result result) {
				super.onPostExecute(result);
				if(!isActivityFinishing()) {
					if(!result.success && failed) {
						finishFailed();
					} else if(!result.success && !failed) {
						dialog.showAlert(result.error, resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_points_failed_get_session_act_refresh),
								new WebLoginRetryClickListener(this), resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_points_failed_get_session_act_abort),
								new AbortClickListener(this), false);
					} else {
						// On success it stores the session URL and posts ReloadRunnable 33 ms
						// later to load it as step 2.
						redirectUrl = (String)result.data;
						new Handler().postDelayed(new ReloadRunnable(this), 33);
					}
				}
			}

			@Override
			protected void onPostExecute(final Object result) {
				onLoginResult((ResultHolder.Result) result);
			}
		}
	}

	/**
	 * Chrome client that copies each received page title into the title bar; it is built with the
	 * isSpecialMode flag.
	 */
	private class ChromeClientImpl extends com.netease.mpay.widget.JsAlertChromeClient {

		public ChromeClientImpl() {
			super(activity, appId, sessionKey,isSpecialMode());
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			setTitleText(title);
		}
	}

	/**
	 * Request code 100 with result 100 shows the code-copied message; every request still reaches
	 * the parent afterwards.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 100:
				if(resultCode == 100){
					this.dialog.showMessage(activity.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__share_with__code_copied));
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With no app id or login type, the page finishes as cancelled before super.onCreate or any
	 * view setup, leaving webView null.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Intent startIntent = activity.getIntent();

		appId = startIntent.getStringExtra(StringDecoder.decode(""));
		sessionKey = startIntent.getStringExtra(StringDecoder.decode(""));
		loginType = startIntent.getStringExtra(StringDecoder.decode(""));
		loginInfo = (RouteInfo) startIntent.getSerializableExtra(StringDecoder.decode(""));

		// When route info is present, its code sets the screen orientation before the extras are
		// checked.
		if (loginInfo != null) {
			PayHelper.setOrientation(activity,loginInfo.code);
		}

		if (appId == null || loginType == null) {
			finishCancelled();
		} else {
			initialTitle = startIntent.getStringExtra(StringDecoder.decode(""));

			redirectUrl = startIntent.getStringExtra(StringDecoder.decode(""));

			loginMode = startIntent.getStringExtra(StringDecoder.decode(""));
			// A missing login mode falls back to a decoded default, so loginMode is never null
			// when runLogin calls equals on it.
			loginMode = loginMode != null ? loginMode : StringDecoder.decode("");

			super.onCreate(savedInstanceState);

			activity.setContentView(com.netease.mpay.widget.ResourceIds.LayoutIds.netease_mpay__login_web_page);
			com.netease.mpay.widget.SoftInputAdjuster.attach(activity);

			applyTitle();

			serverApi = new ServerApi(activity, appId);

			dialog = new com.netease.mpay.widget.AlertHelper(activity);
			clipboardHelper = new com.netease.mpay.widget.DownloadHelper(activity);

			resources = activity.getResources();

			// The clients and listeners are all attached before the first load, so the step-1 page
			// finishing is seen by WebViewClientImpl.
			webView = (WebView) activity.findViewById(com.netease.mpay.widget.ResourceIds.Ids.netease_mpay__login_web_page);

			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName(StringDecoder.decode(""));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setWebViewClient(new WebViewClientImpl());
			webView.setWebChromeClient(new ChromeClientImpl());
			webView.setDownloadListener(new com.netease.mpay.widget.DownloadStartListener(activity,new ShareCallbackListener(this)));
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Starts step 1; its onPageFinished begins either the redirect or the login task.
			webView.loadUrl(StringDecoder.decode(""));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Loads the start page again when the WebView exists, then runs the parent's reload.
	 */
	@Override
	public void reloadPage() {
		if (webView != null) {
			webView.loadUrl(StringDecoder.decode(""));
		}
		super.reloadPage();
	}

	/**
	 * Always consumes the back event, handing it to handleBack.
	 */
	@Override
	public boolean onBackPressed() {
		handleBack();
		return true;
	}

	/**
	 * Runs the parent's cancel handling, then finishes with result 2.
	 */
	@Override
	public boolean onCancel() {
		super.onCancel();
		finishCancelled();
		return true;
	}


}
