/*
 * Turns WebView load errors into alert dialogs for two flows: login (showError and
 * showErrorWithAction) and payment (showPayError). Both paths do nothing once the activity is
 * finishing, log the description, and first compare the failing URL with a decoded constant before
 * switching on the WebViewClient error code. Fatal bad-URL, authentication and proxy errors get a
 * non-cancelable alert whose button ends the activity or pay page. Other codes get a retry alert
 * that can reload the WebView. Unsupported-scheme errors for URLs that FlowController.isHandledUrl
 * accepts show no dialog.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import text.codec.StringDecoder;

public class WebErrorHandler {
    /**
     * Login-flow entry that fills in the default abort label from resources and delegates to
     * showErrorWithAction.
     */
    public static void showError(Activity activity, WebView webView, int errorCode, String description, String failingUrl) {
        if (!activity.isFinishing()) {
            String panelDesc = activity.getResources().getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_abort);
            showErrorWithAction(activity, webView, errorCode, description, failingUrl, panelDesc);
        }
    }

    /**
     * panelDesc labels the abort button of every non-local alert in this method. failingUrl must
     * be non-null, since equals is called on it directly.
     */
    public static void showErrorWithAction(Activity activity, WebView webView, int errorCode, String description, String failingUrl, String panelDesc) {
        if (!activity.isFinishing()) {
            com.netease.mpay.widget.AlertHelper dialog = new com.netease.mpay.widget.AlertHelper(activity);
            Resources resources = activity.getResources();
            // A null description is replaced by a decoded fallback before logging, so the text
            // null is never concatenated into the message.
            Logger.log(StringDecoder.decode("") + (description == null ? StringDecoder.decode("") : description));
            // A failing URL equal to this decoded constant gets the local-file alert with a single
            // no-op button, and the error code is never consulted.
            if (failingUrl.equals(StringDecoder.decode(""))) {
                dialog.showAlertNotCancelable(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_login_failed_network_err_local_file),
                        resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel), new NoopDialogClickListener());
            } else {
                switch (errorCode) {
                    // Returns without any dialog when FlowController.isHandledUrl accepts the URL;
                    // otherwise control falls into the fatal branch below.
                    case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                        if (FlowController.isHandledUrl(failingUrl)) {
                            return;
                        }
                        //fall through
                    case WebViewClient.ERROR_BAD_URL:
                    case WebViewClient.ERROR_AUTHENTICATION:
                    case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                        Logger.log(StringDecoder.decode(""));
                        // Fatal alert: it is not cancelable, and its only button sets result 4 and
                        // finishes the activity.
                        dialog.showAlertNotCancelable(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_login_failed_network_err_fatal),
                                panelDesc, new PaymentFailFinishListener(activity));
                        break;
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                        // Proxy authentication failures also end the activity with result 4,
                        // through a separate listener class.
                        dialog.showAlertNotCancelable(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_login_failed_network_err_proxy),
                                panelDesc, new LoginFailFinishListener(activity));

                        break;
                    default: {
                        // Every other code gets a retry alert: the refresh button reloads the
                        // WebView, and the panelDesc button sets result 4 and finishes.
                        dialog.showAlert(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_login_failed_network_err_retriable),
                                resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_refresh),
                                new ReloadClickListener(webView), panelDesc, new NetworkErrorFinishListener(activity),false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Payment counterpart with the same branching, but its buttons end the page through a
     * PayResultHelper built on the activity. The activity must be a FragmentActivity, or the cast
     * throws ClassCastException.
     */
    public static void showPayError(Activity activity, WebView webView, int errorCode, String description, String failingUrl) {
        if (!activity.isFinishing()) {
            com.netease.mpay.widget.AlertHelper dialog = new com.netease.mpay.widget.AlertHelper(activity);
            Resources resources = activity.getResources();
            PayResultHelper payHelper = new PayResultHelper((FragmentActivity) activity);
            Logger.log(StringDecoder.decode("") + (description == null ? StringDecoder.decode("") : description));
            // A local-file URL gets a single cancel-labelled button whose listener does nothing.
            if (failingUrl.equals(StringDecoder.decode(""))) {
                dialog.showAlertNotCancelable(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__network_err_local_file),
                        resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__pay_act_cancel), new EmptyDialogClickListener());
            } else {
                switch (errorCode) {
                    // Same skip rule as the login path: handled URLs under an unsupported scheme
                    // produce no dialog.
                    case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                        if (FlowController.isHandledUrl(failingUrl)) {
                            return;
                        }
                        //fall through
                	case WebViewClient.ERROR_BAD_URL:
                    case WebViewClient.ERROR_AUTHENTICATION:
                    case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                        Logger.log(StringDecoder.decode(""));
                        // Fatal and proxy branches both end the pay page with finishWithStatus(2),
                        // under the pay abort label.
                        dialog.showAlertNotCancelable(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__network_err_fatal),
                                resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__pay_act_abort), new PayFatalExitListener(payHelper));
                        break;
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                        dialog.showAlertNotCancelable(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__network_err_proxy),
                                resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__pay_act_abort), new PayProxyRetryListener(payHelper));

                        break;
                    default: {
                        // Retry alert: refresh reloads the WebView, and abort calls
                        // finishWithStatus(2) on the same helper.
                        dialog.showAlert(resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__network_err_retriable),
                        		resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__pay_act_refresh),new ReloadPageListener(webView),resources.getString(com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__pay_act_abort), new PayRetryListener(payHelper),false);
                    }
                    break;
                }
            }
        }
    }
}
