/*
 * Drives a mobile-card recharge page. onCreate reads order data from the launching intent and
 * loads stored settings and the card entry, and it builds the page only when that entry exists.
 * The user picks a denomination, either from the inline grid or from the DenominationPicker
 * dialog, and enters a card number and password; onDenominationChosen re-checks the pay button
 * through isInputComplete. Pressing pay runs submitPayment, which validates the input and starts
 * PayTask2 to create a deposit order and pay on a background thread, then returns the transaction
 * to the caller or shows an error. reportStat sends analytics along the way, with ReportedFlags
 * limiting repeats.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.GridViewNoScroll;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

public class McardRechargeFragment extends BasePage {

    /**
     * Assigned in onCreate and in onRestoreInstanceState; nearly every method here reads it, so
     * they depend on one of those having run.
     */
    private Resources resources;

    /**
     * Last seen value of the landscape config flag; onConfigurationChanged rebuilds the views only
     * when the new value differs.
     */
    private boolean isLandscape;

    private AlertHelper tipDialog;
    /**
     * Package-visible so the card-number delete listener can clear it through its focus listener's
     * owner.
     */
    EditText cardNum1Input;
    /**
     * Read as the card password by submitPayment.
     */
    EditText cardNum2Input;
    Button payButton;
    private LinearLayout selectorButton;
    private GridViewNoScroll optionsGrid;
    private DenominationPicker selectorDialog;
    /**
     * When true, the next toggle click hides the grid and the flag flips; onDenominationChosen
     * hides the grid and sets it false, so the next toggle click shows the grid again.
     */
    private boolean optionsHidden = true;
    /**
     * Set only by onDenominationChosen; both isInputComplete and submitPayment require it before
     * payment can start.
     */
    private boolean denominationChosen = false;

    private TextView orderAmount;

    private int selectedDenomination;
    /**
     * Divides the denomination to give the order amount; stays 1 here, and onCreate also falls
     * back to 1 when the intent lacks it.
     */
    private double exchangeRate = 1.0;

    private RouteInfo channelInfo;
    private LocalStore.Settings2 channelConfig;
    private LocalStore.StoredEntry cardConfig;

    private String channelId;
    private String orderId;
    private String orderSerial;
    /**
     * Written by PayTask2 on its background thread from createDepositOrder, then read by
     * returnResult on the main thread after a successful payment.
     */
    private String transactionId;
    private String accountId;

    private ReportedFlags reportedFlags = new ReportedFlags();

    /**
     * Taken from the intent and joined into several analytics values and into one of the result
     * extras.
     */
    private String cardSecret;

    public McardRechargeFragment(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Stores the pick and shows it, then recomputes the order amount rounded to one decimal. With
     * denomination 30 and exchangeRate 4: 30 / 4 = 7.5, times 10 is 75, rounding keeps 75, and
     * dividing by 10 gives 7.5.
     */
    void onDenominationChosen(int denomination) {
        // The grid closes after a pick; setting optionsHidden false makes the next toggle click
        // reopen it.
        if (optionsGrid != null) {
            optionsGrid.setVisibility(View.GONE);
            optionsHidden = false;
        }
        activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_title).setVisibility(View.GONE);
        // chosenTitle is looked up here rather than in initViews, so it is only set once a
        // denomination has been picked.
        chosenTitle = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_chosen_title);
        chosenTitle.setVisibility(View.VISIBLE);
        chosenTitle.setText(denomination + resources.getString(ResourceIds.StringIds.netease_mpay__mcard_selector_option_unit));

        selectedDenomination = denomination;
        denominationChosen = true;

        int decimalPlaces = 1;
        double commercialValue = Math.round(denomination / exchangeRate * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces);
        orderAmount.setText(String.valueOf(commercialValue) + resources.getString(ResourceIds.StringIds.netease_mpay__ecard_selector_option_unit));
        ViewUtils.setButtonEnabled(payButton, isInputComplete());
    }

    // Codes 0-3 are reported once per page; code 4 (failed attempt) every time.
    void reportStat(int code) {
        // Returns without sending when analytics are off; it reads channelConfig and cardConfig,
        // so it relies on onCreate having loaded them.
        if (reportedFlags == null || !channelConfig.analyticsEnabled) {
            return;
        }
        switch (code) {
        case 0:
            // The flag is set before the send, so any later call with the same code skips it.
            if (!reportedFlags.denominationSent) {
                reportedFlags.denominationSent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, channelConfig.channel,
                        cardConfig.name, cardConfig.account, cardConfig.type, StringDecoder.decode(""),
                        StringDecoder.decode(""), AnalyticsTracker.concat(cardSecret, StringDecoder.decode("")), true);
            }
            break;
        case 1:
            if (!reportedFlags.numberSent) {
                reportedFlags.numberSent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlagOnly(activity, channelConfig.channel,
                        cardConfig.name, cardConfig.account, cardConfig.type, StringDecoder.decode(""),
                        StringDecoder.decode(""), true);
            }
            break;
        case 2:
            if (!reportedFlags.passwordSent) {
                reportedFlags.passwordSent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlagOnly(activity, channelConfig.channel,
                        cardConfig.name, cardConfig.account, cardConfig.type, StringDecoder.decode(""),
                        StringDecoder.decode(""), true);
            }
            break;
        case 3:
            if (!reportedFlags.submitSent) {
                reportedFlags.submitSent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, channelConfig.channel,
                        cardConfig.name, cardConfig.account, cardConfig.type, StringDecoder.decode(""),
                        StringDecoder.decode(""), AnalyticsTracker.concat(cardSecret, StringDecoder.decode("")), true);
            }
            break;
        // Has no flag, so every failed attempt sends an event; it passes false as the last
        // argument, where codes 0 and 3 pass true.
        case 4:
            AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, channelConfig.channel,
                    cardConfig.name, cardConfig.account, cardConfig.type, StringDecoder.decode(""),
                    StringDecoder.decode(""), AnalyticsTracker.concat(cardSecret, StringDecoder.decode("")), false);
        }
    }

    /**
     * Sets the layout and reassigns every view reference and listener; onConfigurationChanged
     * calls it again after an orientation flip, so the fields above always point at the current
     * views.
     */
    private void initViews() {
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__recharge_channel_mcard);
        tipDialog = new AlertHelper(activity);

        selectorButton = (LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_button);
        cardNum1Input = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_card_num1);
        cardNum2Input = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_card_num2);
        payButton = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_pay);

        // The grid may be absent from the layout; when it is null, the toggle opens selectorDialog
        // instead, and onDenominationChosen skips hiding it.
        optionsGrid = (GridViewNoScroll) activity.findViewById(ResourceIds.Ids.netease_mpay__selector_options);

        ((TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_info)).setText(ResourceIds.StringIds.netease_mpay__ecard_currency);
        orderAmount = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_amount);
        orderAmount.setText(StringDecoder.decode("") + resources.getString(ResourceIds.StringIds.netease_mpay__ecard_selector_option_unit));

        if (optionsGrid != null) {
            optionsGrid.setAdapter(new DenominationAdapter(activity.getApplicationContext()));
        }

        ToggleOptionsClickListener toggleOptionsClickListener = new ToggleOptionsClickListener();
        selectorButton.setOnClickListener(toggleOptionsClickListener);
        // The pay button's first state comes from isInputComplete; denominationChosen is kept
        // across rebuilds, but the inputs are freshly looked up.
        ViewUtils.setButtonEnabled(payButton, isInputComplete());
        PayClickListener payClickListener = new PayClickListener();
        payButton.setOnClickListener(payClickListener);
        cardNum1Input.setOnFocusChangeListener(new McardNum1FocusListener(this));
        cardNum1Input.addTextChangedListener(new McardNum1TextWatcher(this));
        cardNum2Input.setOnFocusChangeListener(new McardNum2FocusListener(this));
        cardNum2Input.addTextChangedListener(new McardNum2TextWatcher(this));
        cardNum2Input.setOnEditorActionListener(new McardSubmitEditorActionListener(this));
    }

    /**
     * True only when a denomination was chosen and both trimmed inputs are non-empty; an input
     * that has not been looked up yet counts as empty, so the result is false before initViews
     * runs.
     */
    final boolean isInputComplete() {
        String num1 = cardNum1Input == null ? "" : cardNum1Input.getText().toString().trim();
        String num2 = cardNum2Input == null ? "" : cardNum2Input.getText().toString().trim();
        return denominationChosen && !"".equals(num1) && !"".equals(num2) ? true : false;
    }

    /**
     * Checks the denomination, then the number, then the password; the first one missing reports
     * code 4 and shows its own message, so a single press gives at most one error. Only with all
     * three present does it start PayTask2.
     */
    final void submitPayment() {
        // selectedDenomination is 0 until a pick, but the denominationChosen check below keeps
        // that value from reaching the server.
        String denom = String.valueOf(selectedDenomination);
        String cardNum = cardNum1Input.getText().toString().trim();
        String cardPassword = cardNum2Input.getText().toString().trim();

        if (!denominationChosen) {
            reportStat(4);
            tipDialog.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__mcard_err_empty_denomination));
        } else if ("".equals(cardNum)) {
            reportStat(4);
            tipDialog.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__mcard_err_empty_number));
        } else if ("".equals(cardPassword)) {
            reportStat(4);
            tipDialog.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__mcard_err_empty_password));
        } else {
            new PayTask2(denom, cardNum, cardPassword).execute();
        }
    }

    /**
     * Backs the inline grid from the denominations array; each cell shows one value and carries a
     * click listener bound to its position.
     */
    class DenominationAdapter extends BaseAdapter {
        final McardRechargeFragment owner = McardRechargeFragment.this;

        private Context context;
        final int[] denominations = {};

        public DenominationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return denominations.length;
        }

        @Override
        public Object getItem(int position) {
            return denominations[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when no recycled view is given; reused views are rebound below.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
                convertView = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__channel_mcard_denomination, parent, false);
            }

            TextView value = (TextView) convertView.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_option_value);
            value.setText(String.valueOf(denominations[position]));

            // A new listener is attached on every bind, so a recycled cell always reports its
            // current position rather than an old one.
            McardDenominationClickListener dropdownItemClickListener = new McardDenominationClickListener(this, position);
            convertView.setOnClickListener(dropdownItemClickListener);

            View optionBorderLeft = convertView.findViewById(ResourceIds.Ids.netease_mpay__option_border_left);
            // Shows the left border at positions 0, 4, 8 and so on, and hides it at every other
            // position.
            optionBorderLeft.setVisibility(position % 4 == 0 ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    private class PayClickListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View view) {
            submitPayment();
        }
    }

    private class ToggleOptionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With the inline grid present, this flips its visibility; without it, it opens the
            // picker dialog, which onCreate only creates when a card entry exists.
            if (optionsGrid != null) {
                optionsGrid.setVisibility(optionsHidden ? View.GONE : View.VISIBLE);
                optionsHidden = !optionsHidden;
            } else {
                selectorDialog.show();
            }
        }
    }

    /**
     * One flag for each once-only stat code from 0 to 3; a fresh instance per fragment lets each
     * of those codes fire at most once per page.
     */
    private class ReportedFlags {
        public boolean denominationSent = false;
        public boolean numberSent = false;
        public boolean passwordSent = false;
        public boolean submitSent = false;

        public ReportedFlags() {
        }
    }

    /**
     * Called only after a successful payment: it sets result code 5 with the transactionId from
     * PayTask2 and a value built from cardSecret, then closes the activity.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), transactionId);
        intent.putExtra(StringDecoder.decode(""), AnalyticsTracker.concat(
                AnalyticsTracker.concat(cardSecret, StringDecoder.decode("")), StringDecoder.decode("")));
        activity.setResult(5, intent);
        activity.finish();
    }

    private TextView chosenTitle;

    private void setPageTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__recharge_title));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Does nothing while the activity is finishing, so no views are rebuilt on the way out.
        if (activity.isFinishing()) {
            return;
        }
        super.onConfigurationChanged(configuration);
        // The dialog is refreshed on every configuration change, but the views are rebuilt only
        // when the landscape flag actually changes.
        if (selectorDialog != null) {
            selectorDialog.refresh();
        }
        boolean currentOrientation = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        if (isLandscape != currentOrientation) {
            isLandscape = currentOrientation;
            initViews();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle instance) {
        // Makes sure resources is also set on the restore path, before the superclass restore
        // runs.
        resources = activity.getResources();
        super.onRestoreInstanceState(instance);
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Stops before reading the intent when the activity is already finishing.
        if (isActivityFinishing()){
            return;
        }
        resources = activity.getResources();
        Intent intent = activity.getIntent();

        // The orientation is applied only when route info came with the intent.
        channelInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if (channelInfo != null) {
            PayHelper.setOrientation(activity, channelInfo.code);
        }
        isLandscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        accountId = intent.getStringExtra(StringDecoder.decode(""));
        channelId = intent.getStringExtra(StringDecoder.decode(""));
        orderId = intent.getStringExtra(StringDecoder.decode(""));
        orderSerial = intent.getStringExtra(StringDecoder.decode(""));
        // A missing rate defaults to 1, which makes the order amount equal to the denomination.
        exchangeRate = intent.getDoubleExtra(StringDecoder.decode(""), 1);
        cardSecret = intent.getStringExtra(StringDecoder.decode(""));

        // Settings and entries are stored per accountId, and channelId selects the card entry used
        // for analytics and page setup.
        LocalStore localStore = new LocalStore(activity, accountId);
        channelConfig = localStore.getSettings();
        cardConfig = localStore.getEntryForMode(channelId);
        // The analytics event, the picker dialog, the title and all views are set up only when a
        // card entry was found.
        if (cardConfig != null) {
            if (channelConfig.analyticsEnabled) {
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithTwoValues(activity, channelConfig.channel,
                        cardConfig.name, cardConfig.account, cardConfig.type, StringDecoder.decode(""),
                        AnalyticsTracker.concat(cardSecret, StringDecoder.decode("")));
            }

            // The picker's callback reports code 0 and then applies the pick through
            // onDenominationChosen, the same path the inline grid uses.
            selectorDialog = new DenominationPicker(activity, resources.getString(ResourceIds.StringIds.netease_mpay__prepay_mcard_selector_title), "0", null, new McardSelectorCallback(this));

            setPageTitle();
            initViews();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back and cancel both finish with result code 102, and return true to mark the event
        // handled.
        activity.setResult(102);
        activity.finish();
        return true;
    }

    @Override
    public boolean onCancel() {
        super.onCancel();
        activity.setResult(102);
        activity.finish();
        return true;
    }

    /**
     * Runs the two server calls off the main thread, between a progress dialog shown in
     * onPreExecute and result handling in onPostExecute; the Integer params are passed through but
     * not used.
     */
    private class PayTask2 extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        AlertHelper.MessageDialogFragment progressDialog;
        private String denomination;
        private String cardNumber;
        private String cardPassword;
        /**
         * Set on the background thread from the caught exception, then read in onResult once the
         * task completes.
         */
        private Boolean isCardFault;

        public PayTask2(String denomination, String cardNumber, String cardPassword) {
            this.denomination = denomination;
            this.cardNumber = cardNumber;
            this.cardPassword = cardPassword;
            this.isCardFault = false;
        }

        protected ResultHolder.Result submitInBackground(Integer[] params) {
            ServerApi serverApiClient = new ServerApi(activity, accountId);
            ResultHolder.Result result;
            try {
                // Order creation must come first, since its transactionId is passed to
                // payByMobileCard; an exception from either call skips the rest and becomes an
                // error result.
                transactionId = serverApiClient.createDepositOrder(orderId, orderSerial, denomination);
                serverApiClient.payByMobileCard(orderId, orderSerial, transactionId, denomination, this.cardNumber, this.cardPassword, StringDecoder.decode(""));
                result = new ResultHolder.Result().setData(null);
            } catch (ServerApi.ServerException apiException) {
                // A code-3 failure makes onResult end the page through PayResultHelper instead of
                // letting the user retry.
                isCardFault = apiException.isCode3();
                result = new ResultHolder.Result().setError(apiException.getReason());
            }
            return result;
        }

        protected void onResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the finishing check, so it never stays on screen
            // after the task ends.
            progressDialog.dismissAllowingStateLoss();
            if (isActivityFinishing()) {
                return;
            }
            // Checked in this order: a card fault reports code 4 and finishes with failure; any
            // other failure reports code 4, shows the server's reason and keeps the page open;
            // success reports code 3 and returns the result.
            if (!result.success && isCardFault) {
                reportStat(4);
                new PayResultHelper(activity).finishWithFailure();
            } else if (!result.success) {
                reportStat(4);
                tipDialog.showMessage(result.error);
            } else {
                reportStat(3);
                returnResult();
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer[] params) {
            return submitInBackground(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            onResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text, resources
                    .getString(ResourceIds.StringIds.netease_mpay__mcard_pay_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }
    }
}
