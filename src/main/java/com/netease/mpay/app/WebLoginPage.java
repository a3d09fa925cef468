/*
 * Activity delegate that hosts a JavaScript-enabled WebView and returns a login outcome as an
 * activity result. The WebView first shows a bundled loading page. When that page finishes,
 * LoginInfoLoadTask makes sure AccountStore holds a device record, registering the device if
 * needed, and ReloadUrlRunnable then loads the target URL with the device id appended.
 * PageWebViewClient passes every navigation to MpayJsUrlParser. A successful OAuth result saves
 * the account and finishes with result code 0, while back and action-bar exits finish with code 2.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.R;
import com.netease.mpay.widget.SoftInputAdjuster;

public class WebLoginPage extends ActivityDelegate {
    /**
     * Read from intent extra "0"; also passed to AccountStore and MpayJsUrlParser.
     */
    String gameId;
    /**
     * Target page from extra "1"; ReloadUrlRunnable appends the query parameters to it.
     */
    String url;
    AccountStore helper;
    WebView webView;
    private ConfirmDialog dialog;
    private Resources resources;
    private Boolean flag;

    public WebLoginPage(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Must run after setContentView so findViewById finds the WebView, and must read gameId before
     * creating PageWebViewClient, whose parser captures gameId at construction. The target URL is
     * loaded only after a device id is known.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        Intent intent = this.activity.getIntent();
        this.flag = intent.getBooleanExtra("3", true);
        this.gameId = intent.getStringExtra("0");
        this.url = intent.getStringExtra("1");
        this.helper = new AccountStore(this.activity, this.gameId);
        this.webView = (WebView) this.activity.findViewById(R.id.netease_mpay__login_web_page);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }

    private void setTitleFromRes() {
        super.setTitle(this.resources.getString(R.string.netease_mpay__login_registration_title));
    }

    /**
     * Steps back through WebView history first; with none left it finishes with result code 2.
     * Once history is cleared in stage 2, the loading page is never a back target.
     */
    private void goBackOrFinish() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.activity.setResult(2);
            this.activity.finish();
        }
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);
        this.activity.setContentView(R.layout.netease_mpay__login_web_page);
        SoftInputAdjuster.attach(this.activity);
        this.resources = this.activity.getResources();
        this.dialog = new ConfirmDialog(this.activity);
        setTitleFromRes();
        initWebView();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Loading about:blank stops the current page before teardown; the null check covers a
        // delegate destroyed before initWebView ran.
        if (this.webView != null) {
            this.webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {
        goBackOrFinish();
        return true;
    }

    @Override
    public boolean isActionBarEnabled() {
        super.isActionBarEnabled();
        this.activity.setResult(2);
        this.activity.finish();
        return true;
    }

    /**
     * loadStage is 1 while the bundled loading page is shown and becomes 2 when ReloadUrlRunnable
     * loads the target URL; onPageFinished branches on it.
     */
    class PageWebViewClient extends WebViewClient {
        final WebLoginPage page = WebLoginPage.this;
        int loadStage = 1;
        private MpayJsUrlParser loader = new MpayJsUrlParser(WebLoginPage.this.activity, WebLoginPage.this.gameId);
        /**
         * Makes clearHistory run only for the first page that finishes in stage 2.
         */
        private boolean historyCleared = false;

        public PageWebViewClient() {
        }

        /**
         * Acts only on a successful result; a null or failed one leaves the page open. The account
         * is saved first and the device id is then read back from the store. The extras carry
         * device id, user id, token, ext token, bind user id and display name under keys "0", "1",
         * "2", "11", "3" and "6", with result code 0.
         */
        private void finishWithResult(MpayJsUrlParser.OAuthResult result) {
            if (result != null && result.success) {
                WebLoginPage.this.helper.saveAccount(result.userId, result.displayName, result.token,
                        result.extAccessToken, result.loginType, result.bindUserId,
                        null, null, true, true);
                String deviceId = WebLoginPage.this.helper.getAccountInfo().deviceId;
                if (WebLoginPage.this.flag) {
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("0", deviceId);
                bundle.putString("1", result.userId);
                bundle.putString("2", result.token);
                bundle.putString("11", result.extAccessToken);
                bundle.putString("3", result.bindUserId);
                bundle.putString("6", result.displayName);
                intent.putExtras(bundle);
                WebLoginPage.this.activity.setResult(0, intent);
                WebLoginPage.this.activity.finish();
            }
        }

        /**
         * Returns true whenever the URL carried an OAuth result, even a failed one. Otherwise the
         * parser, given a "urs_register" stats event, decides whether it consumed the URL.
         */
        private boolean handleUrl(WebView webView, String url) {
            MpayJsUrlParser.OAuthResult result = this.loader.parseOAuth(url);
            if (result != null) {
                finishWithResult(result);
                return true;
            }
            MpayJsUrlParser.StatsEvent statsEvent = new MpayJsUrlParser.StatsEvent("urs_register");
            return this.loader.handleUrl(url, statsEvent);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (WebLoginPage.this.activity.isFinishing()) {
                return;
            }
            // A matched URL is stopped as soon as it starts, in addition to the check in
            // shouldOverrideUrlLoading.
            if (handleUrl(view, url)) {
                view.stopLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (WebLoginPage.this.activity.isFinishing()) {
                return;
            }
            // The first target page to finish removes the loading page from history, so back
            // cannot return to it.
            if (this.loadStage == 2 && !this.historyCleared) {
                view.clearHistory();
                this.historyCleared = true;
            }
            // Every page that finishes in stage 1 starts a LoginInfoLoadTask, the loading page
            // included; stage 2 never starts one.
            if (this.loadStage != 2) {
                new LoginInfoLoadTask().execute(new Integer[0]);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            DebugLog.log("handle relocation: " + url);
            // True keeps the WebView from loading the URL; while the activity is finishing, the
            // load proceeds without inspection.
            return !WebLoginPage.this.activity.isFinishing() && handleUrl(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int failCode,
                                    String failMessage, String failUrl) {
            super.onReceivedError(webView, failCode, failMessage, failUrl);
            if (!WebLoginPage.this.activity.isFinishing()) {
                WebViewErrorHandler.showError(WebLoginPage.this.activity, webView, failCode,
                        failMessage, failUrl);
            }
        }

        /**
         * Makes sure the stored device record is complete, then passes the device id to
         * ReloadUrlRunnable, or shows a retry/cancel prompt on failure.
         */
        class LoginInfoLoadTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
            final PageWebViewClient client = PageWebViewClient.this;
            AccountStore.AccountInfo cachedLoginInfo;

            /**
             * Registers the device when the cache lacks a key or device id; when only the hardware
             * id is missing, it re-saves the existing record with a fresh one. In every case the
             * store is re-read and its deviceId becomes the result data.
             */
            private ResultHolder.Result fetchLoginInfo() throws LoginApiClient.ApiException {
                if (this.cachedLoginInfo == null || this.cachedLoginInfo.key == null
                        || this.cachedLoginInfo.deviceId == null) {
                    LoginApiClient apiClient = new LoginApiClient(
                            WebLoginPage.this.activity, WebLoginPage.this.gameId);
                    String deviceIdentifier = DeviceInfo.getUniqueId(WebLoginPage.this.activity);
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = (WindowManager) WebLoginPage.this.activity
                            .getSystemService("window");
                    wm.getDefaultDisplay().getMetrics(dm);
                    String res;
                    // The shorter side comes first, so both orientations of a 1080 by 1920 screen
                    // give "1080x1920".
                    if (dm.widthPixels < dm.heightPixels) {
                        res = dm.widthPixels + "x" + dm.heightPixels;
                    } else {
                        res = dm.heightPixels + "x" + dm.widthPixels;
                    }
                    PackageManager packageManager = WebLoginPage.this.activity.getPackageManager();
                    int appVersion;
                    try {
                        appVersion = packageManager.getPackageInfo(WebLoginPage.this.activity.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        appVersion = -1;
                    }
                    LoginApiClient.DeviceRegistration registration = apiClient.registerDevice(
                            appVersion, BitmapUtils.encode(DeviceInfo.getDeviceKey(WebLoginPage.this.activity)),
                            Build.MODEL, Build.VERSION.SDK_INT, res, deviceIdentifier);
                    WebLoginPage.this.helper.saveDevice(registration.deviceId, registration.deviceKey,
                            registration.ursDeviceId, deviceIdentifier);
                } else if (this.cachedLoginInfo.hardwareId == null) {
                    String deviceIdentifier = DeviceInfo.getUniqueId(WebLoginPage.this.activity);
                    WebLoginPage.this.helper.saveDevice(this.cachedLoginInfo.deviceId,
                            this.cachedLoginInfo.key, this.cachedLoginInfo.udid, deviceIdentifier);
                }
                this.cachedLoginInfo = WebLoginPage.this.helper.getAccountInfo();
                return new ResultHolder.Result().setData(this.cachedLoginInfo.deviceId);
            }

            /**
             * Uses the stored record directly when the key, device id and hardware id are all
             * present; otherwise it defers to fetchLoginInfo and turns an ApiException into an
             * error result.
             */
            protected ResultHolder.Result loadInBackground(Integer... params) {
                ResultHolder.Result result;
                // While the activity is finishing, the error result is returned without touching
                // the store, and onLoadResult ignores it.
                if (WebLoginPage.this.activity.isFinishing()) {
                    result = new ResultHolder.Result().setError("");
                } else {
                    AccountStore.AccountInfo loginInfo = WebLoginPage.this.helper.getAccountInfo();
                    this.cachedLoginInfo = loginInfo;
                    // A stored key, device id and hardware id are enough on this path; udid is not
                    // checked.
                    if (loginInfo != null && loginInfo.key != null && loginInfo.deviceId != null
                            && loginInfo.hardwareId != null) {
                        result = new ResultHolder.Result().setData(loginInfo.deviceId);
                    } else {
                        try {
                            result = fetchLoginInfo();
                        } catch (LoginApiClient.ApiException e) {
                            // An expired-auth error clears both the stored device and the stored
                            // account before the error is reported.
                            if (e.isAuthExpired()) {
                                WebLoginPage.this.helper.clearDevice();
                                WebLoginPage.this.helper.clearAccount();
                            }
                            result = new ResultHolder.Result().setError(e.getErrorMessage());
                        }
                    }
                }
                return result;
            }

            protected void onLoadResult(ResultHolder.Result result) {
                if (WebLoginPage.this.activity.isFinishing()) {
                    return;
                }
                if (result.success) {
                    // The Handler is created here on the UI thread, so ReloadUrlRunnable runs
                    // there 33 ms later with this task and its device-id result.
                    new Handler().postDelayed(new ReloadUrlRunnable(this, result), 33L);
                } else {
                    // On failure the shared confirm dialog offers retry, which starts a new task,
                    // or cancel, which finishes the activity.
                    WebLoginPage.this.dialog.showConfirm(result.error,
                            WebLoginPage.this.resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                            new RetryClickListener(this),
                            WebLoginPage.this.resources.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                            new CancelClickListener(this),
                            false);
                }
            }

            @Override
            protected ResultHolder.Result doInBackground(Integer[] params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(ResultHolder.Result result) {
                onLoadResult(result);
            }
        }
    }
}
