/*
 * Drives the share login screen through the account load. While the load runs it shows a
 * placeholder web page. On success it swaps in the login web view, set up with URL interception,
 * JS alert handling and download handling. On failure it shows a non-cancelable alert or closes
 * the screen, and a relogin case ends with result 3. All state it touches lives on the owning
 * ShareLoginDelegate, which the nested listeners reach through this object's owner field.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import text.codec.StringDecoder;
import com.netease.mpay.widget.DownloadStartListener;
import com.netease.mpay.widget.JsAlertChromeClient;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.WebViewEx;
import com.netease.mpay.sharer.ShareDispatcher;

class LoginPageCallback implements ShareLoginDelegate.LoadCallback {
    final ShareLoginDelegate owner;

    LoginPageCallback(ShareLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // A temporary full-screen web view fills the activity until onLoaded replaces the content
        // view.
        WebViewEx page = new WebViewEx(owner.activity);
        page.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        page.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        owner.activity.setContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String renderSharePage = StringDecoder.decode("");
        page.loadUrl(renderSharePage);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void onLoaded(LocalStore.AccountEntry entry, String sessionToken) {
        // currentEntry is stored first so the share button's listener can read it once the page is
        // showing.
        owner.currentEntry = entry;
        owner.activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_web_page);
        owner.webView = (WebView) owner.activity.findViewById(ResourceIds.Ids.netease_mpay__login_web_page);
        owner.webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        owner.webView.getSettings().setJavaScriptEnabled(true);
        // The two file-URL access setters exist only on API 16 and later, hence the version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            owner.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            owner.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        owner.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        owner.webView.setWebViewClient(new WebUrlInterceptClient(owner.activity, owner.userName, owner.accountId, owner.loginInfo));
        owner.webView.setWebChromeClient(new JsAlertChromeClient(owner.activity, owner.userName, owner.accountId, true));
        owner.webView.setDownloadListener(new DownloadStartListener(owner.activity, new LoginDownloadCallback(this)));
        owner.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The token goes into the URL only for an enabled entry with a non-null token. For
        // example, a disabled entry passes null to buildUrl, so no token value is appended.
        owner.webView.loadUrl(owner.buildUrl(entry.id, (!entry.enabled || null == sessionToken) ? null : sessionToken));
        // Share visibility is recomputed only for disabled entries. The button shows when the
        // entry has a non-empty index and ShareDispatcher reports at least one available target.
        if (null != owner.shareButton && !entry.enabled) {
            owner.shareEnabled = entry.index != null && !entry.index.equals("") && ShareDispatcher.isAnyAvailable(owner.activity);
            owner.shareButton.setVisibility(owner.shareEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(String err) {
        // Nothing is shown once the activity is already finishing.
        if (!owner.activity.isFinishing()) {
            // A null or empty message leaves nothing to display, so the screen just closes.
            // Otherwise the alert's single button closes it through CancelDialogListener.
            if (err != null && !err.equals("")) {
                owner.alertDialog.showAlertNotCancelable(err,
                        owner.resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel),
                        new CancelDialogListener(this));
            } else {
                owner.activity.finish();
            }
        }
    }

    @Override
    public void onCancel() {
        // Reached when the load failed with needsRelogin set; it finishes the activity with result
        // code 3.
        owner.finishWithCancel();
    }
}
