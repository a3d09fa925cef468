/*
 * Runs the e-card recharge screen: onCreate reads the payment context from the launching intent
 * and local store, then builds the two card fields, balance display and pay button. Text watchers
 * and focus listeners keep each field's delete icon and the button's enabled state current, while
 * reportStep sends analytics events. The balance comes from the intent or, when absent, from a
 * RequestTask whose onResult fills it in. Submitting runs EcardPayTask off the UI thread and ends
 * the activity with a result code telling the caller how the payment went.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

public class ECardRechargePage extends BasePage implements RequestTask.RequestCallback {

    private Resources resources;
    private AlertHelper alertHelper;
    private boolean isLandscape;

    /**
     * Records which one-time analytics steps this page instance has already sent, so repeated
     * edits don't resend them.
     */
    private ReportFlags reportFlags = new ReportFlags();

    private RouteInfo routeInfo;
    private String accountId;
    private String channelCode;
    /**
     * Both are loaded in onCreate, and views and listeners exist only after the channel entry was
     * found, so reportStep can read them.
     */
    private LocalStore.Settings2 channelConfig;
    private LocalStore.StoredEntry channel;

    /**
     * Sign and pay token come from the intent and go unchanged to ecardDeposit; a balance supplied
     * by the intent skips the balance request.
     */
    private String sign;
    private String payToken;
    private String balance;
    private String extraData;

    /**
     * Package-private so the listener classes can read and change these views directly.
     */
    EditText cardNum1Input;
    View cardNum1Delete;
    EditText cardNum2Input;
    View cardNum2Delete;
    Button payButton;
    private TextView balanceText;

    public ECardRechargePage(FragmentActivity activity) {
        super(activity);
    }

    private void initTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__recharge_title));
    }

    /**
     * Both fields count as filled only when their trimmed text is non-empty, and a null field
     * counts as empty. Example: "123" and "  " give false, so the pay button stays disabled.
     */
    boolean areInputsFilled(EditText card1, EditText card2) {
        String card1_ = card1 == null ? "" : card1.getText().toString().trim();
        String card2_ = card2 == null ? "" : card2.getText().toString().trim();

        return !card1_.equals("") && !card2_.equals("");
    }

    @Override
    public boolean onCancel() {
        // Cancel and back both end the activity with result code 102, so the caller sees the same
        // outcome either way.
        super.onCancel();

        activity.setResult(102);
        activity.finish();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        activity.setResult(102);
        activity.finish();
        return true;
    }

    /**
     * Steps 0 to 2 fire at most once per page through ReportFlags, while step 3 is sent on every
     * failed submit. Example: typing three digits calls reportStep(0) three times but sends only
     * one event. Nothing is sent when the channel settings disable analytics.
     */
    void reportStep(int cardStep) {
        if (reportFlags == null || !channelConfig.analyticsEnabled) {
            return;
        }
        switch (cardStep) {
            // card number edited
            case 0:
                if (reportFlags.step0Sent)
                    return;
                reportFlags.step0Sent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlagOnly(activity, channelConfig.channel, channel.name, channel.account, channel.type, StringDecoder.decode(""), StringDecoder.decode(""), true);
                return;
            case 1:
                // card password edited
                if (reportFlags.step1Sent)
                    return;
                reportFlags.step1Sent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlagOnly(activity, channelConfig.channel, channel.name, channel.account, channel.type, StringDecoder.decode(""), StringDecoder.decode(""), true);
                return;
            case 2:
                // submit success
                if (reportFlags.step2Sent)
                    return;
                reportFlags.step2Sent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, channelConfig.channel, channel.name, channel.account, channel.type, StringDecoder.decode(""), StringDecoder.decode(""), AnalyticsTracker.concat(extraData, StringDecoder.decode("")), true);
                return;
            case 3:
                // submit failure
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, channelConfig.channel, channel.name, channel.account, channel.type, StringDecoder.decode(""), StringDecoder.decode(""), AnalyticsTracker.concat(extraData, StringDecoder.decode("")), false);
                return;
        }
    }

    /**
     * Inflates the layout and wires every listener; it runs from onCreate and again on an
     * orientation flip, so each call replaces the views and, when no balance was passed in, starts
     * a fresh balance request. Text typed into the old fields is not copied over.
     */
    private void initViews() {

        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__recharge_channel_ecard);

        cardNum1Input = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__ecard_card_num1);

        cardNum1Delete = activity.findViewById(ResourceIds.Ids.netease_mpay__ecard_num1_delete);

        cardNum2Input = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__ecard_card_num2);
        cardNum2Delete = activity.findViewById(ResourceIds.Ids.netease_mpay__ecard_num2_delete);

        payButton = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__ecard_pay);

        balanceText = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_balance);

        // A balance from the intent is shown at once; otherwise RequestTask fetches it and reports
        // back through onResult.
        if (null != balance) {
            activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_rate).setVisibility(View.VISIBLE);
            balanceText.setText(balance + resources.getString(ResourceIds.StringIds.netease_mpay__ecard_selector_option_unit));
        } else {
            RequestTask task = new RequestTask(activity, accountId, channelCode, StringDecoder.decode(""), this);
            task.execute();
        }

        PayClickListener payListener = new PayClickListener();

        // The button state is set here because the text watchers only update it on later edits.
        ViewUtils.setButtonEnabled(payButton, areInputsFilled(cardNum1Input, cardNum2Input));
        payButton.setOnClickListener(payListener);

        cardNum1Input.setOnFocusChangeListener(new CardNum1FocusListener(this));
        cardNum1Input.addTextChangedListener(new CardNum1TextWatcher(this));

        cardNum2Input.setOnFocusChangeListener(new CardNum2FocusListener(this));
        cardNum2Input.addTextChangedListener(new CardNum2TextWatcher(this));
        // The keyboard action on the second field also submits, regardless of the button's enabled
        // state.
        cardNum2Input.setOnEditorActionListener(new SubmitEditorActionListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A finishing activity is left alone; views are rebuilt only when the landscape flag
        // actually changes from the value saved in onCreate or at the last rebuild.
        if (activity.isFinishing()) {
            return;
        }

        super.onConfigurationChanged(newConfig);

        boolean isLandscapeNew = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        if (isLandscape != isLandscapeNew) {
            this.isLandscape = isLandscapeNew;
            initViews();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Resources are read before the base class restores state, so the field is set on this
        // path as well as in onCreate.
        resources = activity.getResources();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResult(Integer balance) {
        if (activity.isFinishing()) {
            return;
        }

        TextView loadingText = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_balance_loading);

        if (null != balance) {
            activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_rate).setVisibility(View.VISIBLE);
            balanceText.setText(balance + resources.getString(ResourceIds.StringIds.netease_mpay__channel_by_ecard_balance_unit));
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setText(ResourceIds.StringIds.netease_mpay__prepay_balance_loading_unkonw);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the base class has already finished the activity, nothing else is loaded.
        if (isActivityFinishing()) {
            return;
        }

        resources = activity.getResources();

        Intent preIntent = activity.getIntent();
        // All payment context values come from the launching intent; any may be null, and a null
        // balance later triggers a balance request.
        routeInfo = (RouteInfo) preIntent.getSerializableExtra(StringDecoder.decode(""));
        accountId = preIntent.getStringExtra(StringDecoder.decode(""));
        channelCode = preIntent.getStringExtra(StringDecoder.decode(""));
        sign = preIntent.getStringExtra(StringDecoder.decode(""));
        payToken = preIntent.getStringExtra(StringDecoder.decode(""));
        balance = preIntent.getStringExtra(StringDecoder.decode(""));
        extraData = preIntent.getStringExtra(StringDecoder.decode(""));

        // Orientation is fixed from the route code only when a route was passed.
        if (routeInfo != null) {
            PayHelper.setOrientation(activity, routeInfo.code);
        }

        // Baseline that onConfigurationChanged compares against.
        isLandscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);

        LocalStore store = new LocalStore(activity, accountId);
        channelConfig = store.getSettings();
        channel = store.getEntryForMode(channelCode);

        // Without a stored entry for this channel code the page stops here, before the title,
        // views and listeners are created.
        if (channel == null) {
            return;
        }

        if (channelConfig.analyticsEnabled) {
            AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithTwoValues(activity, channelConfig.channel, channel.name, channel.account, channel.type, StringDecoder.decode(""), AnalyticsTracker.concat(extraData, StringDecoder.decode("")));
        }

        // Created before initViews because submitCard and the pay task use it to show errors.
        alertHelper = new AlertHelper(activity);

        initTitle();
        initViews();
    }

    @Override
    public void onStart() {
        // Shows the loading text on every start; onResult hides it again once a balance arrives.
        TextView loadingText = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_ecard_balance_loading);
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from the pay button and from the keyboard action, which can fire with empty fields,
     * so both trimmed values are checked again. An empty number or password reports step 3 and
     * shows a message; otherwise the trimmed values go to EcardPayTask.
     */
    final void submitCard() {
        String num1 = cardNum1Input.getText().toString().trim();
        String num2 = cardNum2Input.getText().toString().trim();

        if (num1.equals("")) {
            reportStep(3);
            alertHelper.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__ecard_err_empty_number));
            return;
        }

        if (num2.equals("")) {
            reportStep(3);
            alertHelper.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__ecard_err_empty_password));
            return;
        }

        EcardPayTask task = new EcardPayTask(num1, num2);
        task.execute();
    }

    /**
     * The click is delivered through ViewUtils.SafeClickListener; this subclass only forwards it
     * to submitCard.
     */
    private class PayClickListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View view) {
            submitCard();
        }
    }

    /**
     * onPreExecute shows a progress dialog, doInBackground calls ecardDeposit and wraps the
     * outcome, and onPostExecute dismisses the dialog and acts on the result.
     */
    private class EcardPayTask extends AsyncTask<Integer, Void, ResultHolder.Result<ServerApi.DepositResult>> {
        private String cardNum;
        private String password;
        AlertHelper.MessageDialogFragment progressDialog;
        private boolean tokenExpired;

        public EcardPayTask(String cardNum, String password) {
            this.cardNum = cardNum;
            this.password = password;
        }

        @Override
        protected ResultHolder.Result<ServerApi.DepositResult> doInBackground(Integer... params) {
            // Reset on each run; only a ServerException is turned into an error result, and when
            // its isCode4 check passes tokenExpired is set for onPostExecute, which AsyncTask runs
            // after this method returns.
            tokenExpired = false;
            ResultHolder.Result<ServerApi.DepositResult> pair;
            try {
                ServerApi.DepositResult result = new ServerApi(activity, accountId).ecardDeposit(sign, payToken, cardNum, password);
                pair = new ResultHolder.Result<ServerApi.DepositResult>().setData(result);
            } catch (ServerApi.ServerException e) {
                tokenExpired = e.isCode4();
                pair = new ResultHolder.Result<ServerApi.DepositResult>().setError(e.getReason());
            }

            return pair;
        }

        @Override
        protected void onPostExecute(ResultHolder.Result<ServerApi.DepositResult> result) {
            super.onPostExecute(result);

            // The activity may have finished while the request ran, in which case the dialog and
            // result are left untouched.
            if (activity.isFinishing()) {
                return;
            }

            progressDialog.dismissAllowingStateLoss();
            // A failure with tokenExpired ends the flow through PayResultHelper.finishWithFailure;
            // any other failure shows the server's reason and keeps the page open for another try.
            if (!result.success && tokenExpired) {
                reportStep(3);
                PayResultHelper payResultHelper = new PayResultHelper(activity);
                payResultHelper.finishWithFailure();
            } else if (!result.success) {
                reportStep(3);
                alertHelper.showMessage(result.error);
            } else {
                // On a completed request the activity returns 0 if the deposit reports success and
                // 2 otherwise, with the combined extra data in the result intent.
                reportStep(2);
                Intent intent = new Intent();
                // payment succeeded
                String passExtraData = AnalyticsTracker.concat(extraData, StringDecoder.decode(""));
                passExtraData = AnalyticsTracker.concat(passExtraData, StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), passExtraData);
                activity.setResult(result.data.success ? 0 : 2, intent);
                activity.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text, resources.getString(ResourceIds.StringIds.netease_mpay__prepay_ecard_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }
    }

    /**
     * Per-instance flags, all false for a new page, checked and set only in reportStep.
     */
    private class ReportFlags {
        public boolean step0Sent = false;
        public boolean step1Sent = false;
        public boolean step2Sent = false;
    }
}
