/*
 * Runs a web-based login screen in an activity: it reads login parameters from the launching
 * intent, loads a login page into a WebView and watches every navigation. A WebViewClient hands
 * each URL to a FlowController bridge; a URL parsed as a successful login result is saved in
 * LocalStore, optionally passed to AccountSwitcher, and returned to the caller as activity result
 * 0. While the login page is showing, each finished page load starts a background task that makes
 * sure a device session exists, registering the device with the server if no complete encrypted
 * blob is stored. The task then loads the redirect URL with that session attached and sets
 * pageState to 2. Cancel finishes with result 2, and so does back once the WebView has no history
 * left.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.SoftInputAdjuster;

public class WebLoginPage extends BasePage {
    /**
     * Set in onCreate before initTitle and initWebView run, since both read strings or views
     * through the activity.
     */
    private Resources resources;
    private AlertHelper alertHelper;
    WebView webView;
    /**
     * Store scoped to userName, created in initWebView; it holds the encrypted device blob and the
     * saved account entries.
     */
    private LocalStore loginManager;

    String userName;
    private String password;
    /**
     * Read from the intent with a default of true, so AccountSwitcher runs unless the caller
     * passes false.
     */
    private Boolean autoLogin;

    private RouteInfo serverInfo;
    /**
     * Base URL that receives the session query once the background task succeeds; it is not
     * null-checked before use.
     */
    String redirectUrl;

    public WebLoginPage(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Must run after setContentView, because it looks up the WebView in the inflated layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        Intent intent = activity.getIntent();
        autoLogin = intent.getBooleanExtra(StringDecoder.decode(""), true);
        userName = intent.getStringExtra(StringDecoder.decode(""));
        password = intent.getStringExtra(StringDecoder.decode(""));
        serverInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // Orientation is set only when the caller passed route info; otherwise the activity keeps
        // its current orientation.
        if (serverInfo != null) {
            PayHelper.setOrientation(activity, serverInfo.code);
        }
        redirectUrl = intent.getStringExtra(StringDecoder.decode(""));

        loginManager = new LocalStore(activity, userName);

        webView = (WebView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_web_page);
        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The client is built after userName and password are read, because its FlowController
        // field captures both values at construction.
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl(StringDecoder.decode(""));
    }

    private void initTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__login_registration_title));
    }

    /**
     * Routes navigation events to the bridge and runs the session bootstrap; its fields live only
     * as long as this client instance.
     */
    class WebPageClient extends WebViewClient {
        private FlowController jsBridge = new FlowController(activity, userName, password);
        // 1 while the login page is shown, 2 once the page carrying the session has been requested
        int pageState = 1;
        /**
         * Ensures history is cleared only on the first finished load after pageState becomes 2, so
         * back cannot return to the login page.
         */
        private boolean historyCleared = false;

        /**
         * AsyncTask instances run only once, so each attempt and each retry from the error dialog
         * creates a new task.
         */
        class LoginRetryTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
            /**
             * Set from the store at the end of performLogin; performLogin branches on its value
             * when it starts.
             */
            LocalStore.EncryptedBlob loginData;

            /**
             * When loginData is missing or lacks data or label, collects device details and
             * registers with the server, then saves the returned device id, key and URS id along
             * with the device id string as the encrypted blob.
             */
            private ResultHolder.Result performLogin() throws ServerApi.AccountLockedException, ServerApi.ServerException {
                if (loginData == null || loginData.data == null || loginData.label == null) {
                    // No stored session: register this device with the server
                    ServerApi serverApi = new ServerApi(activity, userName);
                    String deviceType = "";
                    String resolution;

                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder.decode(""));
                    wm.getDefaultDisplay().getMetrics(dm);
                    // Puts the smaller dimension first, so portrait 1080x1920 and landscape
                    // 1920x1080 both give 1080 followed by 1920.
                    if (dm.widthPixels < dm.heightPixels) {
                        resolution = dm.widthPixels + StringDecoder.decode("") + dm.heightPixels;
                    } else {
                        resolution = dm.heightPixels + StringDecoder.decode("") + dm.widthPixels;
                    }

                    PackageManager pm = activity.getPackageManager();
                    // Stays -1 when the package lookup fails, and is sent to the server in that
                    // form.
                    int appver = -1;
                    try {
                        PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
                        appver = pi.versionCode;
                    } catch (PackageManager.NameNotFoundException nnfe) {
                    }
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                    // Falls back to an empty string when there is no TelephonyManager or it
                    // reports no device id.
                    if (tm != null && tm.getDeviceId() != null) {
                        deviceType = tm.getDeviceId();
                    }
                    String channel = CommonUtils.shortHash(DeviceInfo.getUniqueId(activity));
                    ServerApi.DeviceInfo token = serverApi.registerDevice(appver, channel, Build.MODEL, Build.VERSION.SDK_INT,
                            resolution, deviceType);
                    loginManager.saveEncryptedBlob(token.deviceId, token.key, token.ursDeviceId, deviceType);
                } else {
                    // A complete blob without a source is saved again with the current device id
                    // as its source, keeping label, data and hint.
                    if (loginData.source == null) {
                        TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                        String imsi = "";
                        if (tm != null && tm.getDeviceId() != null) {
                            imsi = tm.getDeviceId();
                        }
                        loginManager.saveEncryptedBlob(loginData.label, loginData.data, loginData.hint, imsi);
                    }
                }

                // Reads back from the store rather than trusting the local values, so the returned
                // label is whatever was actually saved.
                loginData = loginManager.getEncryptedBlob();

                return new ResultHolder.Result().setData(loginData.label);
            }

            /**
             * Checks the stored blob first: a complete blob gives success with its label and no
             * network call, and only an incomplete one leads to performLogin.
             */
            protected ResultHolder.Result loginInBackground(Integer... params) {
                if (activity.isFinishing()) {
                    return new ResultHolder.Result().setError("");
                }

                ResultHolder.Result result;

                LocalStore.EncryptedBlob encBlob = loginManager.getEncryptedBlob();
                if (encBlob == null || encBlob.data == null || encBlob.label == null) {

                    try {
                        result = performLogin();
                    } catch (ServerApi.AccountLockedException e) {
                        // A locked account wipes both the encrypted blob and all stored entries
                        // before the reason is reported, whereas a plain server error leaves the
                        // store untouched.
                        loginManager.clearEncrypted();
                        loginManager.clearAll();
                        result = new ResultHolder.Result().setError(e.getReason());
                    } catch (ServerApi.ServerException e) {
                        result = new ResultHolder.Result().setError(e.getReason());
                    }

                } else {
                    result = new ResultHolder.Result().setData(encBlob.label);
                }
                return result;
            }

            @Override
            protected ResultHolder.Result doInBackground(Integer... params) {
                return loginInBackground(params);
            }

            @Override
            protected void onPostExecute(ResultHolder.Result result) {
                showResult(result);
            }

            /**
             * On success, builds the redirect URL from userName, the session label and one fixed
             * parameter, then loads it after a 33 ms delay. On failure, shows an alert whose two
             * buttons either retry or close the activity.
             */
            protected void showResult(final ResultHolder.Result result) {
                if (activity.isFinishing()) {
                    return;
                }

                if (result.success) {
                    // Created inside onPostExecute, which runs on the main thread, so the posted
                    // runnable also runs there and may touch the WebView.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair(StringDecoder.decode(""), userName));
                            params.add(new BasicNameValuePair(StringDecoder.decode(""), (String) result.data));
                            params.add(new BasicNameValuePair(StringDecoder.decode(""), StringDecoder.decode("")));
                            String url;
                            if (redirectUrl.contains(StringDecoder.decode(""))) {
                                url = redirectUrl + StringDecoder.decode("") + CommonUtils.buildQueryString(params);
                            } else {
                                url = redirectUrl + StringDecoder.decode("") + CommonUtils.buildQueryString(params);
                            }
                            // Set before loadUrl so the finish of this page does not start another
                            // task and triggers the one-time history clear.
                            pageState = 2;
                            webView.loadUrl(url);
                        }
                    }, 33);

                } else {
                    alertHelper.showAlert(result.error, resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_refresh), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LoginRetryTask().execute();
                                }
                            }, resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            }, false);
                }
            }
        }

        /**
         * Ignores null or unsuccessful results. Otherwise it adds the account entry, reads the
         * main account label from the stored blob and puts the account data into the intent
         * bundle. It then finishes with result 0, so the caller gets the values only on a
         * successful login.
         */
        private void handleLoginResult(FlowController.UrlResult urlResult) {
            if (null == urlResult || !urlResult.success) {
                return;
            }
            loginManager.addEntry(urlResult.account, urlResult.userId, urlResult.token, urlResult.loginType, urlResult.account, true, true);
            // Assumes the blob is present, which holds after a successful bootstrap has saved it.
            String mainAccount = loginManager.getEncryptedBlob().label;
            if (autoLogin) {
                AccountSwitcher accountSwitcher = new AccountSwitcher(activity, userName, urlResult.userId, urlResult.loginType);
                accountSwitcher.loadAccount(userName, urlResult.account, mainAccount, urlResult.token);
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), mainAccount);
            bundle.putString(StringDecoder.decode(""), urlResult.account);
            bundle.putString(StringDecoder.decode(""), urlResult.token);
            bundle.putString(StringDecoder.decode(""), urlResult.account);
            bundle.putString(StringDecoder.decode(""), urlResult.userId);
            intent.putExtras(bundle);
            activity.setResult(0, intent);
            activity.finish();
        }

        /**
         * Returns true when the URL was consumed: either FlowController parsed it as a login
         * result, even an unsuccessful one, or its handleUrl claimed it. The callers then stop or
         * override the load.
         */
        private boolean interceptUrl(WebView view, String url) {
            FlowController.UrlResult urlResult = jsBridge.parseUrl(url);
            boolean isJsCall = false;
            if (null != urlResult) {
                isJsCall = true;
                handleLoginResult(urlResult);
            } else {
                FlowController.UrlRequest request = new FlowController.UrlRequest(StringDecoder.decode(""));
                isJsCall = jsBridge.handleUrl(url, request);
            }
            return isJsCall;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity.isFinishing()) {
                return;
            }

            // Runs the same check as shouldOverrideUrlLoading, covering loads that do not go
            // through that callback, and stops any page that was consumed.
            if (interceptUrl(view, url)) {
                view.stopLoading();
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activity.isFinishing()) {
                return;
            }

            if (pageState == 2 && !historyCleared) {
                view.clearHistory();
                historyCleared = true;
            }

            // Each completed load in state 1, including reloads and in-page navigations, starts a
            // fresh bootstrap task.
            if (pageState != 2) {
                new LoginRetryTask().execute();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activity.isFinishing()) {
                return;
            }

            WebErrorHandler.showError(activity, view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(StringDecoder.decode("") + url);

            // Returning false while finishing lets the WebView load the URL itself instead of
            // passing it to the bridge.
            if (activity.isFinishing()) {
                return false;
            }

            return interceptUrl(view, url);
        }

    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Layout must be set before SoftInputAdjuster and initWebView, which both depend on the
        // activity's views.
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_web_page);
        SoftInputAdjuster.attach(activity);

        resources = activity.getResources();
        alertHelper = new AlertHelper(activity);

        initTitle();
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Loads a fixed URL into the WebView before the base teardown, guarded because initWebView
        // may not have run.
        if (webView != null) {
            webView.loadUrl(StringDecoder.decode(""));
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        goBackOrFinish();
        return true;
    }

    /**
     * Walks back through WebView history first and finishes only when no history is left; because
     * history is cleared after the session page loads, back from there closes the activity.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.setResult(2);
            activity.finish();
        }
    }

    @Override
    public boolean onCancel() {
        super.onCancel();

        // Cancel skips the WebView history and always finishes with result code 2, the same code
        // used for back.
        activity.setResult(2);
        activity.finish();
        return true;
    }
}
