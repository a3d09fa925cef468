/*
 * Share page that shows a full-screen WebView with JavaScript on, loads the URL carried in the
 * launching intent's extras, and finishes its host activity on cancel.
 */
package com.netease.mpay.sharer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.mpay.BasePage;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

public class WebShareActivity extends BasePage {

    public WebShareActivity(FragmentActivity activity) {
        super(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        if (intent == null) {
            // Without an intent there is no URL to load, so the page tears down before building
            // any view.
            onDestroy();
            return;
        }

        WebView webView = new WebView(activity);
        activity.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitleText(activity.getString(ResourceIds.StringIds.netease_mpay__share_share));

        // The client keeps followed links in this WebView.
        webView.setWebViewClient(new ShareWebViewClient(this, webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(intent.getStringExtra(StringDecoder.decode("")));
    }

    @Override
    public boolean onCancel() {
        super.onCancel();
        activity.finish();
        // Returning true marks the cancel as handled once the host activity is finishing.
        return true;
    }

}
