/*
 * Hosts a WebView that binds a stored account to a new login and reports the outcome to the caller
 * through activity results. onCreate reads the route info, account name and bind URL from the
 * intent, opens the account's LocalStore, takes its bind entry and loads an initial URL. When that
 * page finishes, BindLoginTask makes sure an encrypted device blob exists, registering the device
 * with the server if needed, and LoadPageRunnable then loads the bind page. Page-start and
 * navigation URLs are parsed by FlowController: a parsed success stores the new account and
 * returns result 0, while back or cancel return 2.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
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
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.SoftInputAdjuster;

import text.codec.StringDecoder;

public class WebBindPage extends BasePage {

    private Resources resources;
    /**
     * Package-visible so LoadPageRunnable can load the bind page into it.
     */
    WebView webView;
    private RouteInfo loginArgs;
    String accountName;
    private String bindUrl;
    LocalStore accountHelper;
    /**
     * Taken from the store with getEntryForMode(null). Its name and token go into the bind page
     * URL, and the entry is removed once binding succeeds.
     */
    LocalStore.StoredEntry bindInfo;
    private AlertHelper bindDialog;


    public WebBindPage(FragmentActivity activity) {
        super(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_web_page);
        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The client has to be attached before the first load so that the initial page's
        // onPageFinished starts the login task.
        webView.setWebViewClient(new BindWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(StringDecoder.decode(""));
    }

    private void setupTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__login_bind_title));
    }

    /**
     * Back walks the WebView history first and only returns result 2 and closes when no history is
     * left.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_web_page);
        SoftInputAdjuster.attach(activity);
        Intent intent = activity.getIntent();
        loginArgs = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // The route info is optional; without it the screen orientation is left unchanged.
        if (loginArgs != null) {
            PayHelper.setOrientation(activity, loginArgs.code);
        }
        accountName = intent.getStringExtra(StringDecoder.decode(""));
        bindUrl = intent.getStringExtra(StringDecoder.decode(""));
        resources = activity.getResources();
        // The store is keyed by accountName, which must therefore be read from the intent before
        // this point.
        accountHelper = new LocalStore(activity, accountName);
        bindInfo = accountHelper.getEntryForMode(null);
        bindDialog = new AlertHelper(activity);
        setupTitle();
        // This must run after the fields above are set, because the client it creates builds its
        // FlowController from accountName and bindUrl.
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
    public void reloadPage() {
        if (webView != null) {
            webView.loadUrl(StringDecoder.decode(""));
        }
        super.reloadPage();
    }

    @Override
    public boolean onBackPressed() {
        goBackOrFinish();
        return true;
    }

    /**
     * Cancel always ends the page with result 2 and reports the cancel as handled.
     */
    @Override
    public boolean onCancel() {
        super.onCancel();
        activity.setResult(2);
        activity.finish();
        return true;
    }

    /**
     * Drives the page sequence. pageState 1 means the initial page is showing, and cleared makes
     * sure the history is wiped at most once.
     */
    class BindWebViewClient extends WebViewClient {
        final WebBindPage page = WebBindPage.this;
        private FlowController pageParser = new FlowController(activity, accountName, bindUrl);
        // becomes 2 once the bind page has been requested
        int pageState = 1;
        private boolean cleared = false;

        /**
         * A null result is ignored. On success the new account is added, the old bind entry
         * removed, saved tokens reset, any matching SD card record deleted and the account loaded
         * through AccountSwitcher. The page then returns result 0 with the blob label, user id,
         * token, extra and old entry name. Failures other than code 1306 show nothing here.
         */
        private void handleResult(FlowController.UrlResult result) {
            if (result != null) {
                if (result.success) {
                    accountHelper.addEntry(result.userId, result.account, result.token, result.loginType, result.extra, true, true);
                    accountHelper.removeEntry(bindInfo.id, bindInfo.type, bindInfo.token);
                    accountHelper.saveTokenHolder(new LocalStore.TokenHolder());
                    accountHelper.clearTokens();
                    if (LocalAccountStore.isSdcardAvailable()) {
                        LocalAccountStore las = new LocalAccountStore(activity);
                        LocalAccountStore.LocalAccountRecord record = las.findRecord(accountName);
                        if (record != null) {
                            las.deleteRecord(record);
                        }
                    }
                    // The blob label is read after the store changes above, and it is both passed
                    // to AccountSwitcher and returned in the result bundle.
                    LocalStore.EncryptedBlob eb = accountHelper.getEncryptedBlob();
                    new AccountSwitcher(activity, accountName, result.account, result.loginType).loadAccount(accountName, result.userId, eb.label, result.token);

                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), eb.label);
                    bundle.putString(StringDecoder.decode(""), result.userId);
                    bundle.putString(StringDecoder.decode(""), result.token);
                    bundle.putString(StringDecoder.decode(""), result.extra);
                    bundle.putString(StringDecoder.decode(""), bindInfo.name);
                    it.putExtras(bundle);
                    activity.setResult(0, it);
                    activity.finish();
                } else {
                    // Code 1306 shows a non-cancelable alert whose button listener removes the
                    // bind entry and finishes the page with result 3.
                    if (result.errorCode == 1306) {
                        bindDialog.showAlertNotCancelable(resources.getString(ResourceIds.StringIds.netease_mpay__login_bind_login_failed_login_expired), StringDecoder.decode(""), new ExpiredLoginClickListener(this));
                    }
                }
            }
        }

        /**
         * Returns true only when FlowController recognizes the URL, after acting on its result.
         */
        private boolean handleUrl(WebView view, String url) {
            boolean ret = false;
            FlowController.UrlResult result = pageParser.parseUrl(url);
            if (result != null) {
                handleResult(result);
                ret = true;
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activity.isFinishing()) {
                return;
            }
            // On the bind page, the history is cleared the first time the page finishes, so back
            // cannot reach the initial page; later finishes on it do nothing.
            if (pageState == 2) {
                if (!cleared) {
                    view.clearHistory();
                    cleared = true;
                }
            }
            if (pageState == 2) {
                return;
            }
            // Any page that finishes while pageState is still 1 starts a new BindLoginTask.
            new BindLoginTask().execute();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity.isFinishing()) {
                return;
            }
            // A recognized URL has already been acted on, so its load is stopped.
            if (handleUrl(view, url)) {
                view.stopLoading();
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
            boolean handled = false;
            // While the activity is finishing, every URL is left to the WebView; otherwise
            // returning true keeps it from loading a URL that handleUrl consumed.
            if (activity.isFinishing()) {
                return handled;
            }
            if (handleUrl(view, url)) {
                handled = true;
            }
            return handled;
        }

        /**
         * Obtains the device blob label off the main thread, then either schedules
         * LoadPageRunnable or shows a retry or cancel alert.
         */
        class BindLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
            final BindWebViewClient client = BindWebViewClient.this;

            private LocalStore.EncryptedBlob payload;

            private ResultHolder.Result fetchLoginResult() throws ServerApi.AccountLockedException, ServerApi.ServerException {
                // Without a complete payload, the device is registered with the server and the
                // returned identifiers and IMEI are saved as the new blob.
                if (payload == null || payload.data == null || payload.label == null) {
                    ServerApi serverApi = new ServerApi(activity, accountName);

                    String imei = "";
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager mWindowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(""));
                    Display display = mWindowManager.getDefaultDisplay();
                    display.getMetrics(displayMetrics);
                    // The smaller dimension always comes first, so a 1080 by 1920 display gives
                    // 1080, a separator and 1920 in either orientation.
                    String screenSize = displayMetrics.widthPixels < displayMetrics.heightPixels ? (displayMetrics.widthPixels + StringDecoder.decode("") + displayMetrics.heightPixels) : (displayMetrics.heightPixels + StringDecoder.decode("") + displayMetrics.widthPixels);
                    PackageManager pkManager = activity.getPackageManager();
                    // Stays -1 when the app's own package cannot be found.
                    int versionCode = -1;
                    try {
                        PackageInfo packageInfo = pkManager.getPackageInfo(activity.getPackageName(), 0);
                        versionCode = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // The IMEI stays empty when there is no telephony service or no device id.
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                    if (tm != null && tm.getDeviceId() != null) {
                        imei = tm.getDeviceId();
                    }
                    ServerApi.DeviceInfo encryptedData = serverApi.registerDevice(
                            versionCode,
                            CommonUtils.shortHash(DeviceInfo.getUniqueId(activity)),
                            Build.MODEL,
                            Build.VERSION.SDK_INT,
                            screenSize,
                            imei);
                    accountHelper.saveEncryptedBlob(encryptedData.deviceId, encryptedData.key, encryptedData.ursDeviceId, imei);
                } else if (payload.source == null) {
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                    String imei = tm != null && tm.getDeviceId() != null ? tm.getDeviceId() : "";
                    accountHelper.saveEncryptedBlob(payload.label, payload.data, payload.hint, imei);
                }
                // The blob is reread from the store, so the returned label is the one actually
                // saved.
                payload = accountHelper.getEncryptedBlob();
                return new ResultHolder.Result().setData(payload.label);
            }

            @Override
            protected ResultHolder.Result doInBackground(Integer... params) {
                ResultHolder.Result response = null;
                if (activity.isFinishing()) {
                    response = new ResultHolder.Result().setError("");
                } else {
                    // An existing blob with both data and a label is reused without contacting the
                    // server.
                    LocalStore.EncryptedBlob stored = accountHelper.getEncryptedBlob();
                    if (stored == null || stored.data == null || stored.label == null) {

                        try {
                            response = fetchLoginResult();
                        } catch (ServerApi.AccountLockedException e) {
                            // A locked account wipes the encrypted blob and all stored entries
                            // before its reason is reported.
                            accountHelper.clearEncrypted();
                            accountHelper.clearAll();
                            response = new ResultHolder.Result().setError(e.getReason());
                        } catch (ServerApi.ServerException e) {
                            response = new ResultHolder.Result().setError(e.getReason());
                        }
                    } else {
                        response = new ResultHolder.Result().setData(stored.label);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(final ResultHolder.Result response) {
                if (activity.isFinishing()) {
                    return;
                }
                // On success the bind page load is posted with a 33 ms delay on a Handler created
                // on the main thread; on failure the alert offers retry or cancel.
                if (response.success) {
                    Handler handler = new Handler();
                    handler.postDelayed(new LoadPageRunnable(this, response), 33);
                } else {
                    bindDialog.showAlert(response.error,
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_refresh),
                            new BindRetryClickListener(this),
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel),
                            new BindFinishClickListener(this),
                            false);
                }
            }
        }
    }
}
