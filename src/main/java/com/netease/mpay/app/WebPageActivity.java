/*
 * Shows a single web page in a WebView inside the host FragmentActivity, acting as its
 * ActivityDelegate. applyStatusBarTheme reads the URL, initial title, app name and page kind from
 * the launching intent, and finishes at once if the URL extra is missing. It then sets the layout,
 * configures the WebView and loads the URL. The page kind decides, through isSecurityPage, a flag
 * given to the title chrome client, and each page title received replaces the screen title. Back
 * navigation walks WebView history before finishing, and downloads are handed to an external
 * viewer.
 */
package com.netease.mpay.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.app.widget.R;
import com.netease.mpay.app.widget.TitleChromeClient;
import com.netease.mpay.widget.SoftInputAdjuster;

public class WebPageActivity extends ActivityDelegate {
    private WebView webView;
    private String pageUrl, initialTitle, appName, pageKind;

    public WebPageActivity(FragmentActivity cryptoKeys) {
        super(cryptoKeys);
    }

    private class TitleWebChromeClient extends TitleChromeClient {
        public TitleWebChromeClient() {
            // Built in applyStatusBarTheme after the extras are read, so appName and the security
            // flag already hold their values.
            super(activity, appName, isSecurityPage());
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            setTitle(s);
        }
    }

    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            // Opens the download URL in whichever app handles ACTION_VIEW, then steps the WebView
            // back one entry when it has history.
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            if (webView.canGoBack())
                webView.goBack();
        }
    }

    private void applyTitle() {
        super.setTitle(initialTitle);
    }

    private void goBackOrFinish() {
        if (webView.canGoBack())
            webView.goBack();
        else
            activity.finish();
    }

    private boolean isSecurityPage() {
        // True only for the six listed page kinds; a null kind gives false.
        return pageKind != null && (pageKind.equals("mobile_security_center") || pageKind.equals("mobile_service_rule")
                || pageKind.equals("mobile_privacy_rule") || pageKind.equals("mobile_account_unfreeze")
                || pageKind.equals("mobile_account_unlock") || pageKind.equals("change_account"));
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        pageUrl = intent.getStringExtra("2");
        // With no URL there is nothing to load, so the activity finishes before the layout or
        // WebView is touched.
        if (pageUrl == null) {
            activity.finish();
            return;
        }

        initialTitle = intent.getStringExtra("1");
        appName = intent.getStringExtra("4");
        pageKind = intent.getStringExtra("0");

        super.applyStatusBarTheme(savedInstanceState);

        activity.setContentView(R.layout.netease_mpay__login_web_page);
        SoftInputAdjuster.attach(activity);
        applyTitle();

        webView = (WebView)activity.findViewById(R.id.netease_mpay__login_web_page);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // setAllowUniversalAccessFromFileURLs exists from API 16, hence the check for versions
        // above ICE_CREAM_SANDWICH_MR1 (API 15).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new TitleWebChromeClient());
        webView.setDownloadListener(new ExternalDownloadListener());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(pageUrl);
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
        // Always consumes the back key: earlier history is shown first, and with none left the
        // activity finishes.
        goBackOrFinish();
        return true;
    }

    @Override
    public boolean isActionBarEnabled() {
        // Finishes the activity whenever called and reports true, without setting a result code.
        super.isActionBarEnabled();
        activity.finish();
        return true;
    }
}
