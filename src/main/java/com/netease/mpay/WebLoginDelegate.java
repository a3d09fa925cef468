/*
 * Login web page driven entirely by launching-intent extras. onCreate finishes at once when there
 * is no URL extra. Otherwise it reads the title, app id, app key and login type, then sets up the
 * web view before loading the URL. The setup adds URL interception, a chrome client that copies
 * page titles into the header, and download handling. Back presses walk the web history before the
 * screen closes.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import text.codec.StringDecoder;
import com.netease.mpay.widget.DownloadHelper;
import com.netease.mpay.widget.DownloadStartListener;
import com.netease.mpay.widget.JsAlertChromeClient;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.SoftInputAdjuster;

public class WebLoginDelegate extends BasePage {
    WebView webView;
    private String title;
    private String url;
    private String appId;
    private String appKey;
    private String loginType;
    DownloadHelper messageView;
    private RouteInfo loginInfo;

    public WebLoginDelegate(FragmentActivity activity) {
        super(activity);
    }

    private class TitleChromeClient extends JsAlertChromeClient {
        /**
         * Built in onCreate after appId, appKey and loginType are read, so the superclass receives
         * their intent values.
         */
        public TitleChromeClient() {
            super(activity, appId, appKey, isSpecialLoginType());
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title replaces the title taken from the intent.
            setTitleText(title);
        }
    }

    private void applyTitle() {
        super.setTitleText(title);
    }

    private void goBackOrFinish() {
        // webView has no null check here; onCreate assigns it whenever it found a URL.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        goBackOrFinish();
        return true;
    }

    @Override
    public boolean onCancel() {
        super.onCancel();
        activity.finish();
        return true;
    }

    /**
     * True only for a non-null loginType equal to one of six decoded constants.
     */
    private boolean isSpecialLoginType() {
        return null != loginType && (loginType.equals(StringDecoder.decode(""))
                || loginType.equals(StringDecoder.decode(""))
                || loginType.equals(StringDecoder.decode(""))
                || loginType.equals(StringDecoder.decode(""))
                || loginType.equals(StringDecoder.decode(""))
                || loginType.equals(StringDecoder.decode("")));
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route info is read and orientation set before the URL check, so orientation applies even
        // when the screen closes at once.
        Intent intent = activity.getIntent();
        loginInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if (null != loginInfo) {
            PayHelper.setOrientation(activity, loginInfo.code);
        }
        url = intent.getStringExtra(StringDecoder.decode(""));
        // With no URL there is nothing to load. finish is called, and super.onCreate, the layout
        // and the web view setup are all skipped.
        if (null == url) {
            activity.finish();
        } else {
            title = intent.getStringExtra(StringDecoder.decode(""));
            appId = intent.getStringExtra(StringDecoder.decode(""));
            appKey = intent.getStringExtra(StringDecoder.decode(""));
            loginType = intent.getStringExtra(StringDecoder.decode(""));
            // super.onCreate runs only after the extras have been read.
            super.onCreate(savedInstanceState);
            activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_web_page);
            SoftInputAdjuster.attach(activity);
            messageView = new DownloadHelper(activity);
            applyTitle();
            webView = (WebView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_web_page);
            webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
            webView.getSettings().setJavaScriptEnabled(true);
            // The file-URL access setters exist only on API 16 and later.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
            }
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The interceptor and the chrome client both receive the app id and key read above.
            webView.setWebViewClient(new WebUrlInterceptClient(activity, appId, appKey, loginInfo));
            webView.setWebChromeClient(new TitleChromeClient());
            webView.setDownloadListener(new DownloadStartListener(activity, new WebDownloadCallback(this)));
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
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
}
