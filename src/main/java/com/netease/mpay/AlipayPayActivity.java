/*
 * Runs one payment page inside a FragmentActivity. onCreate reads the order number, pay id, token,
 * amount, limits and a pay URL from the launching intent. It then either starts OrderTask at once
 * or first shows a web flow in a WebView. OrderTask fetches an order string from ServerApi on a
 * background thread and passes it to PayTask, whose callbacks onPaySuccess and onPayFailed end the
 * activity. A verified success adds to a stored count and running amount (payRecord), which later
 * launches compare against the limits. The payInProgress flag set by OrderTask decides how back
 * and cancel close the page.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.app.encrypt.Rsa;
import com.alipay.android.app.pay.PayTask;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds.Ids;
import com.netease.mpay.widget.ResourceIds.LayoutIds;
import com.netease.mpay.widget.ResourceIds.StringIds;
import com.netease.mpay.widget.SoftInputAdjuster;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the PayTask listener, so the SDK's outcome arrives in onPaySuccess or onPayFailed on
 * this object.
 */
public class AlipayPayActivity extends BasePage implements PayTask.OnPayListener {
    private String orderNo;
    private String payId;
    private String payToken;
    private String userId;
    private String amount;
    private ServerApi serverApi;
    private WebView webView;
    private String appId;
    /**
     * Ends the activity with status or result codes; created early in onCreate because the
     * missing-order path already needs it.
     */
    PayResultHelper errorHandler;
    /**
     * Set once OrderTask starts; nothing in this class sets it back to false.
     */
    private boolean payInProgress = false;
    /**
     * Both limits default to 0 when absent; zero for both means no limit check at all.
     */
    private int limitCount;
    private int limitAmount;
    private String payUrl;
    private LocalStore storage;
    /**
     * count holds verified payments so far and ratio their summed amount; both are persisted
     * through storage.
     */
    private LocalStore.NumberHolder payRecord;
    private RouteInfo payInfo;

    public AlipayPayActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Ends with result code 7 and the given string under a single extra key, unlike the
     * errorHandler paths which report a status.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), result);
        intent.putExtras(bundle);
        activity.setResult(7, intent);
        activity.finish();
    }

    /**
     * Splits result at the first occurrence of a marker: the text before it is the signed content,
     * and the text after the marker up to but excluding the last character is the signature. Both
     * go to Rsa.doCheck with a fixed key string. A null or empty result gives false. If the marker
     * is absent, indexOf returns -1, substring throws, and the catch returns false.
     */
    private boolean verifySign(String result) {
        boolean valid = false;
        if (result != null && !result.equals("")) {
            try {
                valid = Rsa.doCheck(result.substring(0, result.indexOf(StringDecoder.decode(""))),
                        result.substring(result.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length(),
                                result.length() - 1),
                        StringDecoder.decode(""));
            } catch (Exception e) {
                return false;
            }
        }
        return valid;
    }

    private void showTitle() {
        super.setTitleText(activity.getResources().getString(StringIds.netease_mpay__alipay_title));
    }

    // The flag value lies outside the mask, so this clears FLAG_FULLSCREEN.
    private void setFullscreenFlags() {
        // Skipped when the activity has no window; called after the progress dialog closes and
        // before PayTask starts.
        Window window = activity.getWindow();
        if (window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity.setContentView(LayoutIds.netease_mpay__login_web_page);

        SoftInputAdjuster.attach(activity);

        errorHandler = new PayResultHelper(activity);

        Intent intent = activity.getIntent();
        // payInfo is optional; the orientation is only forced when it is present.
        payInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if (payInfo != null) {
            PayHelper.setOrientation(activity, payInfo.code);
        }
        orderNo = intent.getStringExtra(StringDecoder.decode(""));
        payId = intent.getStringExtra(StringDecoder.decode(""));
        // Both order number and pay id are required. Without either, the page finishes with status
        // 2 and the rest of setup, including webView, is skipped.
        if (orderNo == null || payId == null) {
            errorHandler.finishWithStatus(2);
            return;
        }
        appId = intent.getStringExtra(StringDecoder.decode(""));
        userId = intent.getStringExtra(StringDecoder.decode(""));
        payToken = intent.getStringExtra(StringDecoder.decode(""));

        ServerApi.PayChannel payChannel = intent.getParcelableExtra(StringDecoder.decode(""));

        // A channel's discount price takes precedence over the plain amount extra.
        if (payChannel != null) {
            amount = payChannel.discountPrice;
        } else {
            amount = intent.getStringExtra(StringDecoder.decode(""));
        }
        limitCount = intent.getIntExtra(StringDecoder.decode(""), 0);
        limitAmount = intent.getIntExtra(StringDecoder.decode(""), 0);
        payUrl = intent.getStringExtra(StringDecoder.decode(""));

        serverApi = new ServerApi(activity, appId);

        showTitle();

        storage = new LocalStore(activity, appId);
        // The stored record is what the limit check below and onPaySuccess work from.
        payRecord = storage.getVersionCheck();

        // With no limits configured, or no pay URL to fall back to, the order is fetched directly.
        if ((limitCount == 0 && limitAmount == 0) || payUrl == null) {
            OrderTask orderTask = new OrderTask(activity);
            orderTask.execute();
        } else {
            // Direct payment is allowed only while both the count and the amount stay under their
            // limits, the amount including this payment. Example: limitCount 3, limitAmount 100,
            // count 2, ratio 40, amount "30": 2 < 3 and 70 < 100, so the task runs. With amount
            // "70" the sum is 110, so the web flow is shown instead.
            if (payRecord.count < limitCount &&
                    Double.valueOf(payRecord.ratio + Double.valueOf(amount)) < limitAmount) {
                OrderTask orderTask = new OrderTask(activity);
                orderTask.execute();
            } else {
                // Web flow: a first page is loaded here, and PayWebViewClient loads payUrl with
                // the order parameters once that page finishes.
                webView = (WebView) activity.findViewById(Ids.netease_mpay__login_web_page);
                // enable JavaScript
                webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                //set custom web-view client
                webView.setWebViewClient(new PayWebViewClient());
                webView.setWebChromeClient(new WebChromeClient());
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.loadUrl(StringDecoder.decode(""));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Once an order has been started, or when no web flow exists, back ends the page with
        // status 2. Otherwise it walks back through web history and finishes with result code 7
        // only at the start of that history. It always returns true, so the event is consumed.
        if (payInProgress || webView == null) {
            errorHandler.finishWithStatus(2);
        } else {
            if (webView.canGoBack())
                webView.goBack();
            else
                finishWithResult(StringDecoder.decode(""));
        }
        return true;
    }

    @Override
    public boolean onCancel() {
        super.onCancel();

        // Cancel only closes the page while no order is in progress; after that it just defers to
        // the base behaviour.
        if (!payInProgress) {
            finishWithResult(StringDecoder.decode(""));
        }
        return true;
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground fetches the order via
     * fetchOrder, and onPostExecute hands the result to onOrderFetched, which dismisses that same
     * dialog.
     */
    class OrderTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
        final AlipayPayActivity payActivity = AlipayPayActivity.this;
        private boolean tokenExpired = false;
        private AlertHelper.MessageDialogFragment progressDialog;
        private AlertHelper dialogHelper;

        public OrderTask(Context context) {
            dialogHelper = new AlertHelper(context);
        }

        protected ResultHolder.Result fetchOrder(Integer... integers) {
            ResultHolder.Result result = null;
            try {
                String orderInfo = serverApi.getAlipayParams(orderNo, payId, payToken);
                result = new ResultHolder.Result().setData((Object) orderInfo);
            } catch (ServerApi.ServerException e) {
                // Records whether the failure was a token expiry so onOrderFetched can choose the
                // non-cancelable dialog.
                tokenExpired = e.isCode4();
                result = new ResultHolder.Result().setError(e.getReason());
            }
            return result;
        }

        /**
         * The dialog is dismissed before the finishing check so it never outlives the task. On
         * success the order string starts PayTask, which reports back through onPaySuccess or
         * onPayFailed. On failure, an expired token gives a single-button alert that can't be
         * dismissed. Any other error offers retry and abort buttons.
         */
        protected void onOrderFetched(ResultHolder.Result result) {
            super.onPostExecute(result);
            progressDialog.dismissAllowingStateLoss();
            if (activity.isFinishing())
                return;
            setFullscreenFlags();
            if (result.success) {
                PayTask pay = new PayTask(activity, AlipayPayActivity.this);
                pay.pay((String) result.data);
            } else {
                Resources resources = activity.getResources();
                if (tokenExpired) {
                    dialogHelper.showAlertNotCancelable(resources.getString(StringIds.netease_mpay__login_login_failed_token_expired),
                            StringDecoder.decode(""), new DialogClickListener(this));
                } else {
                    dialogHelper.showAlert(result.error, resources.getString(StringIds.netease_mpay__pay_act_refresh),
                            new RetryClickListener(this),
                            resources.getString(StringIds.netease_mpay__pay_act_abort),
                            new AlipayCancelClickListener(this), false);
                }
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            return fetchOrder(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result s) {
            onOrderFetched(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Setting this before the request makes back and cancel end with status 2 instead of
            // result code 7.
            payInProgress = true;
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(
                    LayoutIds.netease_mpay__login_progress_dialog,
                    Ids.netease_mpay__login_text,
                    activity.getResources().getString(StringIds.netease_mpay__alipay_pay_in_progress),
                    null, false
            );
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }
    }

    @Override
    public void onPayFailed(Context context, String status, String message, String result) {
        // Every SDK failure maps to result code 2; the arguments are not inspected.
        errorHandler.finishWithResultCode(2);
    }

    @Override
    public void onPaySuccess(Context context, String status, String message, String result) {
        // Only a result whose signature checks out counts toward the limits. Example: count 2 and
        // ratio 40 with amount "30" becomes 3 and 70 and is saved before finishWithPending. A
        // failed check ends with status 2 and leaves the record unchanged.
        if (verifySign(result)) {
            if (payRecord == null) {
                payRecord = new LocalStore.NumberHolder();
                payRecord.count = 1;
                payRecord.ratio = Double.valueOf(amount);
            } else {
                payRecord.count++;
                payRecord.ratio += Double.valueOf(amount);
            }
            storage.saveNumberHolder(payRecord);
            errorHandler.finishWithPending();
        } else {
            errorHandler.finishWithStatus(2);
        }
    }

    /**
     * Drives the web flow: it loads payUrl after the first page, clears history once so back can't
     * return to that first page, and intercepts the pay and finish URLs.
     */
    private class PayWebViewClient extends WebViewClient {
        private FlowController payChecker;
        /**
         * Switches to 2 just before payUrl is loaded, so finishing that page does not load it
         * again.
         */
        private int pageState; //1 -> loading start page, 2 -> loading pay page
        private boolean historyCleared;

        public PayWebViewClient() {
            payChecker = new FlowController(activity, appId, userId);
            pageState = 1;
            historyCleared = false;
        }

        /**
         * Returns true when the URL was intercepted. A pay URL resets the stored count and amount
         * to 0 before starting OrderTask, so the limits count afresh. A finish URL ends the page
         * with result code 7. Any other URL returns false and loads normally.
         */
        private boolean handleUrl(WebView view, String url) {
            if (payChecker.isPayUrl(url)) {
                if (payRecord == null) {
                    payRecord = new LocalStore.NumberHolder();
                }
                payRecord.count = 0;
                payRecord.ratio = 0;
                storage.saveNumberHolder(payRecord);
                new OrderTask(activity).execute();
            } else if (payChecker.isFinishUrl(url)) {
                finishWithResult(StringDecoder.decode(""));
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (activity.isFinishing())
                return;
            // The first page finish after switching to state 2 clears history once, so back from
            // the pay page has nothing to return to and finishes instead.
            if (pageState == 2 && !historyCleared) {
                webView.clearHistory();
                historyCleared = true;
            }
            // While still in state 1, payUrl is loaded with order number, pay id, token, app id
            // and a fixed fifth value as query parameters. The separator between payUrl and the
            // query depends on whether payUrl already contains a given substring. With no payUrl
            // the client stays in state 1.
            if (pageState != 2) {
                if (payUrl != null) {
                    pageState = 2;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair(StringDecoder.decode(""), orderNo));
                    params.add(new BasicNameValuePair(StringDecoder.decode(""), payId));
                    params.add(new BasicNameValuePair(StringDecoder.decode(""), payToken));
                    params.add(new BasicNameValuePair(StringDecoder.decode(""), appId));
                    params.add(new BasicNameValuePair(StringDecoder.decode(""), StringDecoder.decode("")));
                    webView.loadUrl(payUrl.contains(StringDecoder.decode("")) ? payUrl + StringDecoder.decode("") +
                            CommonUtils.buildQueryString(params) : payUrl + StringDecoder.decode("") +
                            CommonUtils.buildQueryString(params));
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Logger.log(StringDecoder.decode("") + url);
            super.onPageStarted(webView, url, favicon);

            if (activity.isFinishing())
                return;

            // Checking here also catches loads that never pass through shouldOverrideUrlLoading,
            // such as loadUrl calls; stopping keeps an intercepted page from rendering.
            if (handleUrl(webView, url)) {
                webView.stopLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (activity.isFinishing())
                return;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // While the activity finishes, URLs are left to the WebView and not intercepted.
            if (activity.isFinishing())
                return false;
            return handleUrl(webView, url);
        }
    }
}
