/*
 * Reads user and server details from the launching intent and loads a page in a WebView. Once the
 * page has loaded, a PaymentTask fetches a payment serial from ServerApi off the main thread and
 * hands it to the UnionPay plugin. The plugin's reply comes back in onActivityResult and is mapped
 * to a finish call on payResultHandler. Errors, back and cancel also finish through that handler,
 * and the shared paymentStarted flag keeps the plugin from being launched twice.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.ResourceIds;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import text.codec.StringDecoder;

public class UnionPayActivity extends BasePage {

    /**
     * Package-visible so the dialog listeners can reach it through PaymentTask.outer.
     */
    PayResultHelper payResultHandler;
    private RouteInfo payInfo;
    private String userName;
    private String userToken;
    private WebView webView;
    private Resources resources;
    private String serverUrl;
    private String extraData;
    /**
     * Set once a plugin launch is attempted and never cleared, so later tasks on this page return
     * without launching again.
     */
    private boolean paymentStarted = false;
    private ServerApi serverApi;

    public UnionPayActivity(FragmentActivity activity) {
        super(activity);
    }

    private void initTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__uppay_title));
    }

    private class PayWebViewClient extends WebViewClient {

        private boolean loginStarted = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!activity.isFinishing() && !loginStarted) {
                // onPageFinished can fire more than once, so several tasks may query the server;
                // paymentStarted still limits the plugin to one launch.
                new PaymentTask(activity).execute();
            }
        }
    }

    class PaymentTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

        // Enclosing page, used by the dialog listeners.
        final UnionPayActivity outer = UnionPayActivity.this;

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible
         * to the later callback.
         */
        private boolean tokenExpired = false;
        private AlertHelper.MessageDialogFragment progressDialog;
        private AlertHelper dialogHelper;

        public PaymentTask(Context context) {
            dialogHelper = new AlertHelper(context);
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            ResultHolder.Result result;

            try {
                String key = serverApi.getUnionpaySerial(userName, userToken, extraData);
                // The serial travels in result.data and is cast back to String before the launch.
                result = new ResultHolder.Result().setData(key);
            } catch (ServerApi.ServerException e) {
                // Only an exception whose isCode4() is true leads to the non-cancelable
                // expired-token alert instead of the retry dialog.
                tokenExpired = e.isCode4();
                result = new ResultHolder.Result().setError(e.getReason());
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                    ResourceIds.Ids.netease_mpay__login_text, resources.getString(ResourceIds.StringIds.netease_mpay__uppay_pay_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            super.onPostExecute(result);
            // Dismissed before the finishing check so the dialog never outlives the task's result.
            progressDialog.dismissAllowingStateLoss();
            if (!activity.isFinishing()) {
                // Token expiry is tested first; any other failure offers refresh through
                // UnionPayRetryClickListener or abort through UnionPayCancelClickListener.
                if (!result.success && tokenExpired) {
                    dialogHelper.showAlertNotCancelable(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired), StringDecoder.decode(""), new TokenExpiredClickListener(this));
                } else if (!result.success) {
                    dialogHelper.showAlert(result.error, resources.getString(ResourceIds.StringIds.netease_mpay__pay_act_refresh), new UnionPayRetryClickListener(this),
                            resources.getString(ResourceIds.StringIds.netease_mpay__pay_act_abort), new UnionPayCancelClickListener(this), false);
                } else {
                    if (paymentStarted) {
                        return;
                    }
                    // Set before the launch, so a launch that throws is not retried either.
                    paymentStarted = true;
                    try {
                        // The plugin's server mode depends on PayConfig.sdkEnabled.
                        String serverMode = PayConfig.sdkEnabled ? StringDecoder.decode("") : StringDecoder.decode("");
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, (String)result.data, serverMode);
                    } catch (Exception e) {
                        dialogHelper.showAlert(resources.getString(ResourceIds.StringIds.netease_mpay__uppay_err_open_failed),
                                resources.getString(ResourceIds.StringIds.netease_mpay__uppay_err_confirm),
                                new ErrorConfirmClickListener(this));
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reply with no intent or no extras ends with status 2.
        if (data == null || data.getExtras() == null) {
            if (payResultHandler != null) {
                payResultHandler.finishWithStatus(2);
            }
            return;
        }

        String unionResult = data.getExtras().getString(StringDecoder.decode(""));
        if (unionResult == null) {
            payResultHandler.finishWithStatus(2);
            return;
        }
        // The result string is matched case-insensitively: one value finishes as pending, two
        // others call finishWithResultCode(2), and null or any other value ends with status 2.
        if (unionResult.equalsIgnoreCase(StringDecoder.decode(""))) {
            payResultHandler.finishWithPending();
        } else if (unionResult.equalsIgnoreCase(StringDecoder.decode(""))) {
            payResultHandler.finishWithResultCode(2);
        } else if (unionResult.equalsIgnoreCase(StringDecoder.decode(""))) {
            payResultHandler.finishWithResultCode(2);
        } else {
            payResultHandler.finishWithStatus(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_web_page);
        resources = activity.getResources();
        // Created before the extras are checked so the early exit below can finish the page.
        payResultHandler = new PayResultHelper(activity);
        Intent intent = activity.getIntent();
        payInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if (payInfo != null) {
            // Orientation follows the route code only when route info was passed.
            PayHelper.setOrientation(activity, payInfo.code);
        }
        userName = intent.getStringExtra(StringDecoder.decode(""));
        userToken = intent.getStringExtra(StringDecoder.decode(""));
        if (userName == null || userToken == null) {
            payResultHandler.finishWithStatus(2);
            // Returning here leaves serverApi and the WebView unset, so no page loads and no
            // PaymentTask runs.
            return;
        }
        serverUrl = intent.getStringExtra(StringDecoder.decode(""));
        extraData = intent.getStringExtra(StringDecoder.decode(""));
        serverApi = new ServerApi(activity, serverUrl);
        initTitle();
        webView = (WebView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_web_page);
        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The client is attached before loadUrl so its onPageFinished sees this load and starts
        // the task.
        webView.setWebViewClient(new PayWebViewClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(StringDecoder.decode(""));
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed and ends the page with status 2, the same as cancel below.
        payResultHandler.finishWithStatus(2);
        return true;
    }

    @Override
    public boolean onCancel() {
        super.onCancel();
        payResultHandler.finishWithStatus(2);
        return true;
    }
}
