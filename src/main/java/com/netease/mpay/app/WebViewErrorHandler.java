/*
 * Turns WebView load errors into dialogs on the owning activity, choosing message and buttons from
 * the failing URI and the error code. showError supplies the abort label as the negative button
 * and delegates to showErrorDialog. Both return without a dialog once the activity is finishing.
 * Exit buttons finish the activity with result code 4, while retriable errors also offer a reload
 * of the same WebView.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.content.res.Resources;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.R;

public class WebViewErrorHandler {
    public static void showError(Activity activity, WebView webView, int errorCode, String desc, String uri) {
        if (activity.isFinishing())
            return;

        showErrorDialog(activity, webView, errorCode, desc, uri, activity.getResources().getString(R.string.netease_mpay__login_login_failed_login_act_abort));
    }

    public static void showErrorDialog(Activity activity, WebView webView, int errorCode, String desc, String uri, String negativeButton) {
        if (activity.isFinishing())
            return;

        ConfirmDialog dialog = new ConfirmDialog(activity);
        Resources res = activity.getResources();

        DebugLog.log("WebView got error: " + (desc == null ? "null" : desc));
        // A failure on the bundled loading page gets a cancel-only alert whose button does
        // nothing, and the error code is not examined.
        if (uri.equals("file:///android_asset/netease_mpay/loading.html")) {
            dialog.showAlert(res.getString(R.string.netease_mpay__login_login_failed_network_err_local_file),
                    res.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                    new NoOpClickListener());
            return;
        }

        // Bad URL and authentication errors break out to the fatal alert below. Unsupported
        // schemes join them unless MpayJsUrlParser recognises the URL, in which case no dialog
        // appears.
        switch (errorCode) {
            case WebViewClient.ERROR_BAD_URL:
            case WebViewClient.ERROR_AUTHENTICATION:
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                break;

            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                if (MpayJsUrlParser.isMpayJsUrl(uri))
                    return;
                break;

            // A proxy authentication failure gets an alert whose only button exits with result
            // code 4.
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                dialog.showAlert(res.getString(R.string.netease_mpay__login_login_failed_network_err_proxy),
                        negativeButton,
                        new NetworkErrorExitListener(activity));
                return;

            // Any other code, for example a timeout or host lookup failure, counts as retriable:
            // refresh reloads the WebView and the negative button exits.
            default:
                dialog.showConfirm(res.getString(R.string.netease_mpay__login_login_failed_network_err_retriable),
                        res.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new ReloadClickListener(webView),
                        negativeButton, new RefreshErrorExitListener(activity), false);
                return;
        }

        DebugLog.log("*** ERROR_BAD_URL ***");
        dialog.showAlert(res.getString(R.string.netease_mpay__login_login_failed_network_err_fatal),
                negativeButton, new ErrorExitListener(activity));
    }
}
