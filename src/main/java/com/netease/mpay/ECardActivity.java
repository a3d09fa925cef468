/*
 * Shows an e-card payment page in a WebView. onCreate reads the route, ids, card number, card
 * password and a pay id from the launching intent, ends the flow if card data or the cached
 * payment is missing, then sets the layout and title and loads the page. ECardWebViewClient
 * watches every navigation: FlowController first gets the chance to consume a URL, and otherwise
 * the client tracks navState (1 when the URL equals one fixed string, 2 otherwise) so it can
 * finish the flow on returning to state 1 and clear history once past it. Back and cancel go
 * through handleBack and showExitDialog, whose buttons use ConfirmReturnListener and
 * ContinueListener.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.SoftInputAdjuster;

import text.codec.StringDecoder;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ECardActivity extends BasePage {

    private Resources resources;
    /**
     * cardNumber and cardPassword come from the intent; if either is null, onCreate ends the flow
     * before any UI is built.
     */
    private String gameId, serverId, channel, sessionId, roleId, cardNumber, cardPassword;
    /**
     * Package-private so ConfirmReturnListener can call finishFlow on it; created in onCreate
     * before any early exit, because every exit path uses it.
     */
    FlowController flowController;
    private WebView webView;
    /**
     * Either 1 or 2; reset to 1 when an ECardWebViewClient is built and updated by its handleUrl,
     * so the client and the outer page share it.
     */
    private int navState;
    private RouteInfo routeInfo;

    public ECardActivity(FragmentActivity activity) {
        super(activity);
    }

    private void setEcardTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__ecard_title));
    }

    class ECardWebViewClient extends WebViewClient {

        String initialUrl;
        /**
         * Guards against clearing WebView history more than once per client.
         */
        private boolean pageCleared;
        /**
         * Guards against scheduling more than one delayed reload per client.
         */
        private boolean reloadScheduled;

        public ECardWebViewClient(String initialUrl) {
            super();
            this.initialUrl = initialUrl;
            // A new client always starts in state 1, whatever the previous page state was.
            navState = 1;
            pageCleared = false;
            reloadScheduled = false;
        }

        /**
         * Returns true when the URL is consumed and the caller must stop loading. FlowController
         * is asked first; otherwise the URL picks the next state. Example: navState is 2 and the
         * URL equals the fixed string, so nextState is 1 and the flow finishes. With navState
         * already 1, the same URL keeps state 1 and returns false.
         */
        private boolean handleUrl(WebView webView, String url) {
            flowController.setLoading(false);
            if (flowController.handleUrl(url, new FlowController.UrlRequest(StringDecoder.decode(""), sessionId))) {
                return true;
            }
            int nextState;
            if (url.equals(StringDecoder.decode(""))) {
                nextState = 1;
            } else {
                nextState = 2;
            }
            // Only a move back into state 1 from state 2 ends the flow; staying in state 1 does
            // not.
            if (nextState == 1 && navState != 1) {
                flowController.finishFlow();
                return true;
            }
            navState = nextState;
            return false;
        }

        @Override
        public void onPageFinished(final WebView webView, String url) {
            super.onPageFinished(webView, url);
            // URLs that FlowController handles skip both the history and the reload steps below.
            if (!FlowController.isHandledUrl(url))
            {
                // The first finished page in state 2 clears history, so canGoBack becomes false
                // and handleBack shows the exit dialog instead of going back to state-1 pages.
                if (navState == 2 && !pageCleared) {
                    webView.clearHistory();
                    pageCleared = true;
                }

                // While still in state 1, one reload is posted 33 ms later through
                // ECardReloadRunnable, which gets this client and the view; the flag stops a new
                // post on each later finish.
                if (!activity.isFinishing() && navState == 1 && !reloadScheduled) {
                    Handler handler = new Handler();
                    handler.postDelayed(new ECardReloadRunnable(this, webView), 33);
                    reloadScheduled = true;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!activity.isFinishing()) {
                Logger.log(StringDecoder.decode("") + url);

                // A consumed URL stops the load that has just started.
                if (handleUrl(view, url)) {
                    view.stopLoading();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!activity.isFinishing()) {
                WebErrorHandler.showPayError(activity, view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!activity.isFinishing()) {
                Logger.log(StringDecoder.decode("") + url);
                // Returning true tells the WebView not to load the URL itself; after the activity
                // starts finishing, false is always returned.
                return handleUrl(view, url);
            }
            return false;
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void loadEcardPage() {
        ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();

        postParams.add(new BasicNameValuePair(StringDecoder.decode(""), cardNumber));
        postParams.add(new BasicNameValuePair(StringDecoder.decode(""), cardPassword));
        postParams.add(new BasicNameValuePair(StringDecoder.decode(""), channel));
        postParams.add(new BasicNameValuePair(StringDecoder.decode(""), StringDecoder.decode("")));
        postParams.add(new BasicNameValuePair(StringDecoder.decode(""), StringDecoder.decode("")));

        try
        {
            // If the package lookup throws, the two version pairs are left out and the other pairs
            // are still sent.
            PackageManager pm = activity.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            postParams.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(pkgInfo.versionCode)));
            postParams.add(new BasicNameValuePair(StringDecoder.decode(""), String.valueOf(pkgInfo.versionName)));
        }
        catch (Exception e)
        {
        }

        final String rawUrl = PayConfig.baseUrl + StringDecoder.decode("") + gameId + StringDecoder.decode("") + roleId + StringDecoder.decode("");
        String url;
        if (Uri.parse(rawUrl).getQuery() == null) {
            url = rawUrl + StringDecoder.decode("") + CommonUtils.buildQueryString(postParams);
        } else {
            url = rawUrl + StringDecoder.decode("") + CommonUtils.buildQueryString(postParams);
        }
        // Needs the channel_ecard layout already set, which onCreate does just before calling
        // this.
        webView = (WebView)activity.findViewById(ResourceIds.Ids.netease_mpay__content);
        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ECardWebViewClient(url));
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // The cache folder is a subfolder of the app cache dir, named after this class's package.
        final File cacheDir = new File(activity.getApplicationContext().getCacheDir(), getClass().getPackage().getName());
        final String cachePath = cacheDir.getAbsolutePath();
        webView.getSettings().setAppCacheMaxSize(16 * 1024 * 1024);
        webView.getSettings().setAppCachePath(cachePath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl(StringDecoder.decode(""));
    }

    /**
     * Does nothing when FlowController forbids going back; otherwise it steps back in WebView
     * history, or asks to exit when there is none.
     */
    private void handleBack() {
        if (flowController.isBackAllowed()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                showExitDialog();
            }
        }
    }

    private void showExitDialog() {
        // When back is not allowed, the flow ends at once without asking; onCancel relies on this
        // path.
        if (!flowController.isBackAllowed()) {
            flowController.finishFlow();
            return;
        }
        // No dialog is created once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
        dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__alert_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView message = (TextView)dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_message);
        Button positive = (Button)dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_positive);
        Button negative = (Button)dialog.findViewById(ResourceIds.Ids.netease_mpay__alert_negative);

        // The negative button confirms the return to the game, and the positive one continues
        // paying.
        message.setText(ResourceIds.StringIds.netease_mpay__mpay_return_game);
        negative.setText(ResourceIds.StringIds.netease_mpay__mpay_confirm_return_game);
        positive.setText(ResourceIds.StringIds.netease_mpay__mpay_continue);
        negative.setOnClickListener(new ConfirmReturnListener(this, dialog));
        positive.setOnClickListener(new ContinueListener(this, dialog));
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Resources are read from the host activity before delegating to the base page.
        resources = activity.getResources();
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        routeInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // Orientation is applied only when route info was passed.
        if (routeInfo != null) {
            PayHelper.setOrientation(activity, routeInfo.code);
        }
        roleId = intent.getStringExtra(StringDecoder.decode(""));
        gameId = intent.getStringExtra(StringDecoder.decode(""));
        serverId = intent.getStringExtra(StringDecoder.decode(""));
        channel = intent.getStringExtra(StringDecoder.decode(""));
        sessionId = intent.getStringExtra(StringDecoder.decode(""));

        cardNumber = intent.getStringExtra(StringDecoder.decode(""));
        cardPassword = intent.getStringExtra(StringDecoder.decode(""));
        flowController = new FlowController(activity, gameId, serverId);

        if (cardNumber == null || cardPassword == null) {
            flowController.finishFlow();
            return;
        }

        // -1 is the default when the extra is absent; the payment must also be found in the
        // ChannelSelectFragment cache.
        long payId = intent.getLongExtra(StringDecoder.decode(""), -1);
        ResultCallback cachedPayment = ChannelSelectFragment.getPayment(payId);
        if (payId == -1 || cachedPayment == null) {
            flowController.finishFlow();
            return;
        }

        // Layout and resources must be ready before setEcardTitle and loadEcardPage, which read
        // both.
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__channel_ecard);
        SoftInputAdjuster.attach(activity);
        resources = activity.getResources();
        setEcardTitle();
        loadEcardPage();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so the host treats back as handled even when handleBack does
        // nothing.
        handleBack();
        return true;
    }

    @Override
    public boolean onCancel() {
        // Cancel either shows the exit dialog or, when back is not allowed, ends the flow
        // directly.
        super.onCancel();
        showExitDialog();
        return true;
    }
}
