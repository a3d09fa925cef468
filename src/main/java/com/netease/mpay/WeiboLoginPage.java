/*
 * Runs Weibo login inside a WebView. setupWebView loads a start page; when that page finishes, the
 * client either registers the device in WeiboLoginTask or reuses the stored blob, then loads the
 * authorization URL from buildAuthUrl. WeiboWebViewClient checks each navigation, tracks
 * pageState, and clears history on reaching the callback host. It passes any URL that
 * FlowController recognises to handleParseResult, which saves the account and finishes with result
 * 0. Cancel, the quit dialog and a return to the start page finish with result 4; urlLoaded,
 * historyCleared and loginFinished are shared by the client, the runnables and back handling.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.SoftInputAdjuster;

public class WeiboLoginPage extends BasePage {

    /**
     * Package-visible so both URL-loading runnables can call loadUrl on it.
     */
    WebView webView;
    private Resources resources;
    String accountName;
    private AlertHelper dialog;
    private LocalStore accountStore;
    private String extraData;
    private RouteInfo loginInfo;

    /**
     * From the intent, defaulting to true; when false the login is still saved in LocalStore but
     * is not loaded into AccountSwitcher.
     */
    private Boolean saveAccount;
    /**
     * Set once the authorization URL is loaded; keeps later finishes of the start page from
     * starting the flow again.
     */
    boolean urlLoaded;
    /**
     * Set when the callback host is reached from another page; until then, back quits directly.
     */
    private boolean historyCleared;
    /**
     * Set once any callback URL has been parsed, whether it succeeded or not; from then on, back
     * quits instead of navigating.
     */
    private boolean loginFinished;

    public WeiboLoginPage(FragmentActivity activity) {
        super(activity);
    }

    private static final class WeiboConstants {

        /**
         * Host compared with each navigated URL to detect the callback page.
         */
        static public String callbackHost = StringDecoder.decode("");

    }

    /**
     * Background logout of an earlier session for the same user; the result is ignored. It builds
     * its own ServerApi, so accountName must already be set.
     */
    public class WeiboReportTask extends AsyncTask<Void, Void, ResultHolder.Result<Void>> {

        ServerApi serverApi;
        String sessionId;
        String accessToken;
        String refreshToken;
        LocalStore.EncryptedBlob session;

        public WeiboReportTask(LocalStore.StoredEntry entry, LocalStore.EncryptedBlob session) {
            this.session = session;
            sessionId = entry.name;
            accessToken = entry.token;
            refreshToken = entry.account;
            serverApi = new ServerApi(activity, accountName);
        }

        protected ResultHolder.Result<Void> doReport(Void... params) {
            try {
                if (sessionId != null) {
                    serverApi.logout(session.label, session.data, sessionId, refreshToken);
                }

                return new ResultHolder.Result<Void>().setData(null);
            } catch (ServerApi.ServerException ex) {
                return new ResultHolder.Result<Void>().setError(ex.getReason());
            }
        }

        @Override
        protected ResultHolder.Result<Void> doInBackground(Void... params) {
            return doReport(params);
        }
    }

    class WeiboLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result<ServerApi.DeviceInfo>> {

        // Lets the top-level listeners and runnables reach the enclosing page.
        final WeiboLoginPage outer = WeiboLoginPage.this;

        int versionCode;
        String screenSize;
        ServerApi serverApi;
        LocalStore.EncryptedBlob session;

        /**
         * With no complete session, registers the device and saves it; a session lacking its
         * source is saved again with the current IMEI. Either way the blob is then read back, so
         * the returned id, key and URS id match what is stored.
         */
        private ResultHolder.Result<ServerApi.DeviceInfo> fetchLoginResult() throws ServerApi.ServerException {
            if (session == null || session.data == null || session.label == null) {
                String imei = "";
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                if (tm != null && tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                }

                ServerApi.DeviceInfo token = serverApi.registerDevice(versionCode, CommonUtils.shortHash(DeviceInfo.getUniqueId(activity)), Build.MODEL, Build.VERSION.SDK_INT, screenSize, imei);
                accountStore.saveEncryptedBlob(token.deviceId, token.key, token.ursDeviceId, imei);
            } else if (session.source == null) {
                String imei = "";
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                if (tm != null && tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                }

                accountStore.saveEncryptedBlob(session.label, session.data, session.hint, imei);
            }

            session = accountStore.getEncryptedBlob();
            ServerApi.DeviceInfo loginResult = new ServerApi.DeviceInfo();
            loginResult.deviceId = session.label;
            loginResult.key = session.data;
            loginResult.ursDeviceId = session.hint;

            return new ResultHolder.Result<ServerApi.DeviceInfo>().setData(loginResult);
        }

        protected ResultHolder.Result<ServerApi.DeviceInfo> runInBackground(Integer... params) {
            try {
                return fetchLoginResult();
            } catch (ServerApi.ServerException ex) {
                return new ResultHolder.Result<ServerApi.DeviceInfo>().setError(ex.getReason());
            }
        }

        protected void onLoginResult(ResultHolder.Result<ServerApi.DeviceInfo> result) {
            super.onPostExecute(result);
            // Skips all UI work when the host is already finishing, for example after a quit while
            // the request was running.
            if (WeiboLoginPage.this.isActivityFinishing()) {
                return;
            }

            if (!result.success) {
                // The failure alert is non-cancelable and offers retry or abort.
                dialog.showAlert(result.error, resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_refresh), new WeiboRetryClickListener(this), resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_abort), new WeiboAbortClickListener(this), false);
            } else {
                ServerApi.DeviceInfo loginResult = result.data;

                // onPostExecute runs on the main thread, so this Handler binds to the main looper;
                // the URL load is posted there with a 33 ms delay.
                new Handler().postDelayed(new LoadLoginResultRunnable(this, loginResult), 33);
            }
        }

        @Override
        protected ResultHolder.Result<ServerApi.DeviceInfo> doInBackground(Integer... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result<ServerApi.DeviceInfo> result) {
            onLoginResult(result);
        }

        /**
         * Gathers the inputs on the main thread before doInBackground reads them. The screen size
         * puts the smaller side first, so a 720x1280 screen gives the same string in either
         * orientation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder.decode(""));
            wm.getDefaultDisplay().getMetrics(dm);

            if (dm.widthPixels < dm.heightPixels) {
                screenSize = dm.widthPixels + StringDecoder.decode("") + dm.heightPixels;
            } else {
                screenSize = dm.heightPixels + StringDecoder.decode("") + dm.widthPixels;
            }

            serverApi = new ServerApi(activity, accountName);
            PackageManager pm = activity.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException ex) {
                versionCode = -1;
            }
        }
    }

    /**
     * Reads the launch extras and resets the three flow flags. Then it enables JavaScript with
     * default caching, attaches WeiboWebViewClient and loads the start page, whose finish drives
     * the rest of the flow.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        Intent intent = activity.getIntent();
        saveAccount = intent.getBooleanExtra(StringDecoder.decode(""), true);
        accountName = intent.getStringExtra(StringDecoder.decode(""));
        extraData = intent.getStringExtra(StringDecoder.decode(""));
        loginInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // Orientation changes only when route info was supplied.
        if (loginInfo != null) {
            PayHelper.setOrientation(activity, loginInfo.code);
        }
        dialog = new AlertHelper(activity);
        accountStore = new LocalStore(activity, accountName);
        urlLoaded = false;
        historyCleared = false;
        loginFinished = false;

        webView = (WebView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_web_page);
        SoftInputAdjuster.attach(activity);

        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The client must be attached before loadUrl so the start page's callbacks reach it.
        webView.setWebViewClient(new WeiboWebViewClient());
        webView.loadUrl(StringDecoder.decode(""));
    }

    private void initTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__login_weibo_login_title));
    }

    /**
     * Back quits with result 4 after any parsed callback, or before the callback host has cleared
     * history. Otherwise it goes back only from history index 2 or higher: index 2 returns to 1,
     * while index 1 or 0 shows the quit dialog.
     */
    private void goBackOrQuit() {
        if (loginFinished || !historyCleared) {
            activity.setResult(4);
            activity.finish();
        } else if (historyCleared && webView.canGoBack()) {
            if (webView.copyBackForwardList() != null
                    && webView.copyBackForwardList().getCurrentIndex() >= 2) {
                webView.goBack();
            } else {
                showQuitDialog();
            }
        } else {
            showQuitDialog();
        }
    }

    private void showQuitDialog() {
        dialog.showAlert(resources.getString(ResourceIds.StringIds.netease_mpay__login_oauth_quit_weibo_confirm),
                resources.getString(ResourceIds.StringIds.netease_mpay__login_oauth_do_quit), new QuitClickListener(this),
                resources.getString(ResourceIds.StringIds.netease_mpay__login_oauth_do_continue), new WeiboContinueClickListener(this), true);
    }

    /**
     * Joins PayConfig.baseUrl, the path and the login session into a URL. Then it appends a query
     * holding a one-field JSON object (value 3) encrypted with sessionKey and hex-encoded, one
     * fixed pair, and the app version. Both runnables pass accountName as the path. It returns an
     * empty string if the JSON cannot be built.
     */
    String buildAuthUrl(String oauthPath, String loginSession, byte[] sessionKey) {
        String baseUrl = PayConfig.baseUrl + StringDecoder.decode("") + oauthPath + StringDecoder.decode("") + loginSession + StringDecoder.decode("");

        Uri uri = Uri.parse(baseUrl);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        JSONObject jsonSession = new JSONObject();
        try {
            jsonSession.put(StringDecoder.decode(""), 3);
        } catch (JSONException e) {
            Logger.logError(e);
            return "";
        }
        String encryptedSession = CommonUtils.bytesToHex(com.netease.mpay.widget.CryptoHelper.encrypt(sessionKey, jsonSession.toString().getBytes()));
        nvps.add(new BasicNameValuePair(StringDecoder.decode(""), encryptedSession));
        nvps.add(new BasicNameValuePair(StringDecoder.decode(""), StringDecoder.decode("")));

        // The version pairs are optional: any exception from the package lookup leaves them out
        // without failing the URL.
        try {
            PackageInfo piGetSig = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            nvps.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(piGetSig.versionCode)));
            nvps.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(piGetSig.versionName)));
        } catch (Exception ex) {
        }

        String params = null;
        if (uri.getQuery() == null) {
            params = CommonUtils.buildQueryString(nvps);
            baseUrl += StringDecoder.decode("") + params;
        } else {
            params = CommonUtils.buildQueryString(nvps);
            baseUrl += StringDecoder.decode("") + params;
        }

        return baseUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupWebView looks up the WebView by id, and resources
        // must be set before initTitle reads the title.
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_web_page);
        resources = activity.getResources();
        initTitle();
        setupWebView();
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
    public boolean onBackPressed() {
        goBackOrQuit();
        return true;
    }

    /**
     * Cancel finishes with the same result code 4 as quitting.
     */
    @Override
    public boolean onCancel() {
        super.onCancel();

        activity.setResult(4);
        activity.finish();

        return true;
    }

    /**
     * Both shouldOverrideUrlLoading and onPageStarted check URLs, so a callback is caught whether
     * the navigation passes through the override hook or starts directly.
     */
    class WeiboWebViewClient extends WebViewClient {

        // Lets the top-level runnables reach the enclosing page.
        final WeiboLoginPage outer = WeiboLoginPage.this;

        /**
         * A non-null parse result means a callback URL and ends the flow.
         */
        private FlowController callbackParser;
        // 1: start page, 2: other page, 3: callback host page, 4: login result parsed
        private int pageState;

        public WeiboWebViewClient() {
            callbackParser = new FlowController(activity, accountName, extraData);
            pageState = 1;
        }

        /**
         * Returns true when loading should stop, either because a callback was parsed or because
         * the start page came back after the flow had left it. Otherwise it records the new state,
         * and reaching the callback host from another page (state 2) clears history.
         */
        private boolean shouldHandleUrl(WebView view, String url) {
            FlowController.UrlResult result = callbackParser.parseUrl(url);
            if (result != null) {
                pageState = 4;
                handleParseResult(result);

                return true;
            } else {
                int state = 2;
                Uri uri = Uri.parse(url);

                if (url.equals(StringDecoder.decode(""))) {
                    state = 1;
                } else if (uri.getHost() != null && uri.getHost().equals(WeiboConstants.callbackHost)) {
                    state = 3;

                    if (pageState == 2) {
                        historyCleared = true;
                        view.clearHistory();
                    }
                }
                // For example, with pageState 2 a load of the start URL counts as leaving: result
                // 4, and loading stops.
                if (state == 1 && pageState != 1) {
                    activity.setResult(4, null);
                    activity.finish();

                    return true;
                }
                pageState = state;
            }

            return false;
        }

        /**
         * On success it logs out any earlier session for the same user and type, saves the entry,
         * and finishes with result 0 and the bundle. Error code 1311 clears local storage; any
         * other failure leaves the page open.
         */
        private void handleParseResult(FlowController.UrlResult result) {
            if (result != null) {
                loginFinished = true;
                if (result.success) {
                    LocalStore.StoredEntry entry = accountStore.findEntry(result.userId, result.loginType);
                    if (entry != null && entry.name != null) {
                        new WeiboReportTask(entry, accountStore.getEncryptedBlob()).execute();
                    }

                    accountStore.addEntry(result.account, result.userId, result.token, result.loginType, result.extra, true, true);

                    String sessionId = accountStore.getEncryptedBlob().label;
                    if (saveAccount) {
                        AccountSwitcher switcher = new AccountSwitcher(activity, accountName, result.userId, result.loginType);
                        switcher.loadAccount(accountName, result.account, sessionId, result.token);
                    }

                    Intent data = new Intent();
                    Bundle bundle = new Bundle();

                    bundle.putString(StringDecoder.decode(""), sessionId);
                    bundle.putString(StringDecoder.decode(""), result.account);
                    bundle.putString(StringDecoder.decode(""), result.token);
                    bundle.putInt(StringDecoder.decode(""), result.loginType);
                    if (result.extra != null) {
                        bundle.putString(StringDecoder.decode(""), result.extra);
                    }
                    bundle.putString(StringDecoder.decode(""), result.userId);

                    data.putExtras(bundle);

                    activity.setResult(0, data);
                    activity.finish();
                } else {
                    if (result.errorCode == 1311) {
                        accountStore.clearEncrypted();
                        accountStore.clearAll();
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is logged before any checks.
            Logger.logMessage(StringDecoder.decode("") + url);

            // While the host is finishing, returns false so the WebView loads normally and no
            // second result is set.
            if (activity.isFinishing()) {
                return false;
            }

            if (shouldHandleUrl(view, url)) {
                return true;
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity.isFinishing()) {
                return;
            }

            // Checked again here because loads started by loadUrl or redirects may never reach
            // shouldOverrideUrlLoading; stopLoading keeps the callback page from rendering.
            FlowController.UrlResult result = callbackParser.parseUrl(url);
            if (result != null) {
                view.stopLoading();
                pageState = 4;
                handleParseResult(result);
            } else {
                if (shouldHandleUrl(view, url)) {
                    view.stopLoading();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activity.isFinishing()) {
                return;
            }

            // Only a start-page finish before the authorization URL is loaded moves the flow on.
            // With no complete stored blob it runs registration; otherwise it loads from the
            // stored blob after 33 ms.
            if (pageState == 1 && !urlLoaded) {
                LocalStore.EncryptedBlob session = accountStore.getEncryptedBlob();
                if (session == null || session.label == null || session.data == null) {
                    new WeiboLoginTask().execute();
                } else {
                    new Handler().postDelayed(new LoadSessionUrlRunnable(this, session), 33);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activity.isFinishing()) {
                return;
            }

            // Every load error goes to WebErrorHandler together with the failing view and URL.
            WebErrorHandler.showError(activity, view, errorCode, description, failingUrl);
        }
    }
}
