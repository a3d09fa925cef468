package com.netease.mpay.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's JavaScript alerts in a dialog titled with the game's name; pages of the account
 * security site get no title.
 */
public class TitleChromeClient extends WebChromeClient {
    private final Activity activity;
    private final String title;

    public TitleChromeClient(Activity activity, String appName, boolean securityPage) {
        this.activity = activity;
        this.title = securityPage ? null : appName;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm()).show();
        return true;
    }
}
