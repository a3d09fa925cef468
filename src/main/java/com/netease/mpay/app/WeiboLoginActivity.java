/*
 * Runs a Weibo OAuth login in a WebView for the host FragmentActivity. applyStatusBarTheme sets
 * the layout and title. setupWebView then reads the game id and auto-login flag, resets the three
 * state flags and loads a bundled loading page. When that page finishes, the client either
 * registers the device in the background with WeiboLoginTask or, if a device id and key are
 * already stored, posts LoadAuthPageRunnable directly. WeiboWebViewClient classifies every
 * navigation. A parsed OAuth result ends the flow; on success the account is stored and its ids
 * are returned in the result intent. Back and quit paths finish with result code 4.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.R;
import com.netease.mpay.app.widget.http.BasicNameValuePair;
import com.netease.mpay.widget.SoftInputAdjuster;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginActivity extends ActivityDelegate {
    WebView webView;
    String gameId;
    private Boolean autoLogin;
    private Resources resources;
    private ConfirmDialog dialog;
    private AccountStore accountStore;
    /**
     * While false, each time the loading page finishes, onPageFinished starts device setup or the
     * auth page load.
     */
    boolean loginStarted;
    /**
     * Set when navigation moves from another page onto the Weibo host. Until then a back press
     * exits at once.
     */
    private boolean weiboPageShown;
    /**
     * Set by handleLoginResult for any parsed OAuth result, success or failure. Once set, a back
     * press exits with result code 4.
     */
    private boolean loginSucceeded;

    private static final class WeiboConstants {
        /**
         * Host that shouldOverrideNavigation compares against to recognise Weibo pages (state 3).
         */
        public static String host = "api.weibo.com";
    }

    public WeiboLoginActivity(FragmentActivity cryptoKeys) {
        super(cryptoKeys);
    }

    private void applyWeiboTitle() {
        super.setTitle(resources.getString(R.string.netease_mpay__login_weibo_login_title));
    }

    private void handleBack() {
        // Exits once a result was parsed or before any Weibo page appeared. Otherwise it goes back
        // only while the history index is at least 2; for example, index 2 goes back to 1, but
        // index 1, 0 or no history asks the user to confirm quitting.
        if (loginSucceeded || !weiboPageShown) {
            activity.setResult(4);
            activity.finish();
        } else if (!weiboPageShown || !webView.canGoBack())
            confirmQuit();
        else if (webView.copyBackForwardList() != null
                && webView.copyBackForwardList().getCurrentIndex() >= 2)
            webView.goBack();
        else
            confirmQuit();
    }

    private void confirmQuit() {
        // Quit finishes with result code 4 through WeiboQuitListener; continue leaves the page as
        // it is.
        dialog.showConfirm(
                resources.getString(R.string.netease_mpay__login_oauth_quit_weibo_confirm),
                resources.getString(R.string.netease_mpay__login_oauth_do_quit),
                new WeiboQuitListener(this),
                resources.getString(R.string.netease_mpay__login_oauth_do_continue),
                new WeiboContinueListener(this), true);
    }

    /**
     * Builds the by_oauth URL for this game and device. The JSON {"login_type":3} is encrypted
     * with the device key, encoded by BitmapUtils, and sent as the params value next to a fixed cv
     * value; a JSON failure returns an empty string instead.
     */
    String buildOauthUrl(String gameId, String deviceId, byte[] deviceKey) {
        String loginPageUrl = MpayConfig.baseUrl + "/games/" + gameId + "/devices/" + deviceId + "/users/by_oauth";
        Uri uri = Uri.parse(loginPageUrl);

        JSONObject j = new JSONObject();
        try {
            j.put("login_type", 3);
        } catch (JSONException e) {
            DebugLog.logQuietly(e);
            return "";
        }

        String params = BitmapUtils.encode(CryptoHelper.encrypt(j.toString().getBytes(), deviceKey));
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("params", params));
        args.add(new BasicNameValuePair("cv", "a1.14.7"));

        // The separator depends on whether MpayConfig.baseUrl already carries a query: with none,
        // the result reads .../by_oauth?params=...&cv=...; otherwise the pair is appended after
        // "&".
        String q = uri.getQuery();
        if (q == null)
            loginPageUrl = loginPageUrl + "?" + BitmapUtils.joinParams(args);
        else
            loginPageUrl = loginPageUrl + "&" + BitmapUtils.joinParams(args);

        return loginPageUrl;
    }

    class WeiboWebViewClient extends WebViewClient {
        /**
         * Captures gameId when the client is built, which is why setupWebView reads the extra
         * before creating this client.
         */
        private MpayJsUrlParser urlParser = new MpayJsUrlParser(activity, gameId);
        // 1: local loading page, 2: other page, 3: weibo page, 4: login result
        private int navState = 1;

        /**
         * Applies a parsed OAuth result; null is ignored. Success finishes with result code 0 and
         * a bundle of device id, user id, token, external access token, login type, display name
         * and, when present, bind user id. Error 1311 clears the stored device and accounts and
         * leaves the activity open.
         */
        private void handleLoginResult(MpayJsUrlParser.OAuthResult result) {
            if (result == null)
                return;

            // Set before success is checked, so even a failed result makes the next back press
            // exit.
            loginSucceeded = true;
            if (result.success) {
                // Looked up before saveAccount, so r is the record stored earlier under this
                // display name and login type, not the one about to be written.
                AccountStore.AccountRecord r = accountStore.getAccount(result.displayName, result.loginType);
                if (r != null && r.userId != null)
                    new WeiboTokenTask(r, accountStore.getAccountInfo()).execute();

                accountStore.saveAccount(result.userId, result.displayName, result.token, result.extAccessToken,
                        result.loginType, result.bindUserId, null, null, true, true);
                String deviceId = accountStore.getAccountInfo().deviceId;

                if (autoLogin) {
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("0", deviceId);
                bundle.putString("1", result.userId);
                bundle.putString("2", result.token);
                bundle.putString("11", result.extAccessToken);
                bundle.putInt("5", result.loginType);
                if (result.bindUserId != null)
                    bundle.putString("3", result.bindUserId);
                bundle.putString("6", result.displayName);
                intent.putExtras(bundle);
                activity.setResult(0, intent);
                activity.finish();
            } else if (result.errorCode == 1311) {
                accountStore.clearDevice();
                accountStore.clearAccounts();
            }
        }

        /**
         * Returns true when a load must not proceed. An OAuth result is checked first. Going from
         * state 2 straight to the Weibo host marks the Weibo page shown and clears history, so
         * back cannot return to earlier pages.
         */
        private boolean shouldOverrideNavigation(final WebView view, String url) {
            MpayJsUrlParser.OAuthResult oauthResult = urlParser.parseOAuth(url);
            Integer state;

            if (oauthResult != null) {
                navState = 4;
                handleLoginResult(oauthResult);
                return true;
            }

            Uri uri = Uri.parse(url);
            if(url.equals("file:///android_asset/netease_mpay/loading.html")) {
                state = 1;
            } else if (uri.getHost() != null && uri.getHost().equals(WeiboConstants.host)) {
                state = 3;

                if (navState == 2) {
                    weiboPageShown = true;
                    view.clearHistory();
                }
            } else {
                state = 2;
            }

            // For example, after state 2 or 3, a navigation back to the loading page ends the
            // activity with result code 4 instead of restarting setup.
            if (state == 1 && navState != 1) {
                activity.setResult(4, null);
                activity.finish();
                return true;
            }

            // Updated only when the load is allowed, so navState tracks the last accepted page.
            navState = state;
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activity.isFinishing())
                return;

            // Only the loading page starts setup: with a stored device id and key, the auth page
            // load is posted after 33 ms; otherwise WeiboLoginTask registers the device first.
            if (navState == 1) {
                if (!loginStarted) {
                    AccountStore.AccountInfo v = accountStore.getAccountInfo();
                    if (v == null || v.deviceId == null || v.key == null)
                        new WeiboLoginTask().execute();
                    else
                        new Handler().postDelayed(new LoadAuthPageRunnable(WeiboLoginActivity.this, v.deviceId, v.key), 33);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            if (activity.isFinishing())
                return;

            MpayJsUrlParser.OAuthResult oauthResult;

            // Checked here as well as in shouldOverrideUrlLoading, since that callback does not
            // fire for loads started with loadUrl; stopLoading keeps a result or exit page from
            // rendering.
            if ((oauthResult = urlParser.parseOAuth(url)) != null) {
                view.stopLoading();
                navState = 4;
                handleLoginResult(oauthResult);
            } else if (shouldOverrideNavigation(view, url)) {
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errnoCode, String description, String failingUri) {
            super.onReceivedError(view, errnoCode, description, failingUri);
            if (activity.isFinishing())
                return;

            // WebViewErrorHandler's exit buttons finish with result code 4, and its refresh button
            // reloads this WebView.
            WebViewErrorHandler.showError(activity, view, errnoCode, description, failingUri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.log("handle relocation: " + url);
            // Once the activity is finishing no load is overridden; otherwise the same
            // classification as onPageStarted decides.
            return !activity.isFinishing() && shouldOverrideNavigation(view, url);
        }

        public WeiboWebViewClient() {
            super();
        }
    }

    /**
     * Makes sure a device is registered, then passes its ids to LoadAuthPageRunnable. Registration
     * sends the screen size where SmsLoginTask sends the IMEI.
     */
    class WeiboLoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        String screenSize;
        LoginApiClient loginApi;
        int versionCode;
        AccountStore.AccountInfo session;

        private ResultHolder.Result loginWithDevice() throws LoginApiClient.ApiException {
            String uniqueId;
            // A missing key or device id causes a fresh registration whose returned device is
            // saved. A stored device that lacks a hardware id is saved again with the current
            // unique id.
            if (session == null || session.key == null || session.deviceId == null) {
                uniqueId = DeviceInfo.getUniqueId(activity);

                LoginApiClient.DeviceRegistration registration = loginApi.registerDevice(versionCode, BitmapUtils.encode(DeviceInfo.getDeviceKey(activity)),
                        Build.MODEL, Build.VERSION.SDK_INT, screenSize, uniqueId);
                accountStore.saveDevice(registration.deviceId, registration.deviceKey, registration.ursDeviceId, uniqueId);
            } else if (session.hardwareId == null) {
                uniqueId = DeviceInfo.getUniqueId(activity);
                accountStore.saveDevice(session.deviceId, session.key, session.udid, uniqueId);
            }

            // Re-read from AccountStore so the returned ids match whatever was just saved.
            session = accountStore.getAccountInfo();
            LoginApiClient.DeviceRegistration t = new LoginApiClient.DeviceRegistration();
            t.deviceId = session.deviceId;
            t.deviceKey = session.key;
            t.ursDeviceId = session.udid;
            return new ResultHolder.Result().setData(t);
        }

        protected ResultHolder.Result runLoginInBackground(Integer... params) {
            ResultHolder.Result ret;
            try {
                ret = loginWithDevice();
            } catch (LoginApiClient.ApiException e) {
                // API failures become an error result, which onLoginDone shows with retry and
                // abort buttons.
                ret = new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return ret;
        }

        protected void onLoginDone(ResultHolder.Result result) {
            super.onPostExecute(result);

            if (isActivityFinishing())
                return;
            // Failure shows the server message with refresh (WeiboRetryListener) and abort
            // (WeiboQuitListener). Success posts the auth page load after 33 ms with the
            // registered ids.
            if (!result.success) {
                dialog.showConfirm(result.error,
                        resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new WeiboRetryListener(WeiboLoginActivity.this),
                        resources.getString(R.string.netease_mpay__login_login_failed_login_act_abort), new WeiboQuitListener(WeiboLoginActivity.this), false);
                return;
            }
            LoginApiClient.DeviceRegistration i = (LoginApiClient.DeviceRegistration)result.data;
            new Handler().postDelayed(new LoadAuthPageRunnable(WeiboLoginActivity.this, i.deviceId, i.deviceKey), 33);
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            return runLoginInBackground(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            onLoginDone(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            // Short side first, whatever the orientation: a landscape 1920x1080 display still
            // gives "1080x1920".
            if (metrics.widthPixels < metrics.heightPixels)
                screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
            else
                screenSize = metrics.heightPixels + "x" + metrics.widthPixels;

            // Built in onPreExecute on the UI thread, which runs before doInBackground uses it.
            loginApi = new LoginApiClient(activity, gameId);

            PackageManager pm = activity.getPackageManager();
            try {
                versionCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package gives -1, and registration still proceeds with that value.
                versionCode = -1;
            }
        }
    }

    /**
     * Background task that calls LoginApiClient.createTicket for the earlier stored user, using
     * that record's token and the current device id.
     */
    public class WeiboTokenTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        String accountKey;
        String deviceId;
        String userId;
        LoginApiClient loginApi;
        AccountStore.AccountInfo token;

        /**
         * Values and the LoginApiClient are taken on the constructing thread, so only the API call
         * runs in the background.
         */
        public WeiboTokenTask(AccountStore.AccountRecord r, AccountStore.AccountInfo token) {
            this.token = token;
            this.userId = r.userId;
            this.accountKey = r.token;
            this.deviceId = token.deviceId;
            this.loginApi = new LoginApiClient(activity, gameId);
        }

        protected ResultHolder.Result exchangeToken(Void... params) {
            ResultHolder.Result result;
            try {
                // A null user id skips the call and still gives a success result; API errors give
                // an error result instead.
                if (userId != null)
                    loginApi.createTicket(gameId, deviceId, userId, accountKey);
                result = new ResultHolder.Result().setData(null);
            } catch (LoginApiClient.ApiException e) {
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return result;
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            return exchangeToken(params);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        Intent intent = activity.getIntent();
        autoLogin = intent.getBooleanExtra("2", true);
        gameId = intent.getStringExtra("0");

        dialog = new ConfirmDialog(activity);
        accountStore = new AccountStore(activity, gameId);

        loginStarted = false;
        weiboPageShown = false;
        loginSucceeded = false;

        webView = (WebView)activity.findViewById(R.id.netease_mpay__login_web_page);
        SoftInputAdjuster.attach(activity);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WeiboWebViewClient());

        // The loading page is state 1, and its onPageFinished starts device setup.
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);

        // setContentView must come before setupWebView looks up the WebView, and resources must be
        // set before applyWeiboTitle reads it.
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        resources = activity.getResources();
        applyWeiboTitle();

        setupWebView();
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
    public boolean handleBackPressed() {
        // Back is always consumed; handleBack chooses between going back, confirming or exiting.
        handleBack();
        return true;
    }

    @Override
    public boolean isActionBarEnabled() {
        // Finishes with result code 4 whenever called, then reports true.
        super.isActionBarEnabled();
        activity.setResult(4);
        activity.finish();
        return true;
    }
}
