/*
 * Shows a grid of recharge amounts, lets the user pick one, creates a deposit order on a
 * background task and then hands off to a next-step activity named by an intent extra. onCreate
 * reads the intent and local store, and builds the view only when the stored entry is enabled with
 * auto-login. Selecting an option writes selectedIndex and amount, which submitOrder and
 * CreateOrderTask then read. The task fills orderNo, which launchStep and finishWithResult pass
 * on. onActivityResult maps each child step's result code back onto this activity's result and
 * finishes, or relaunches a step.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import text.codec.StringDecoder;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import java.text.DecimalFormat;

public class RechargePage extends BasePage {

    private String appId;
    private String productId;
    private String nextStep;
    /**
     * Multiplier applied only to the displayed price, and only when strictly between 0 and 1; for
     * example, 0.8 turns a price of 5 into 4 before formatting.
     */
    double discountRate = 1.;
    private RouteInfo orderInfo;
    private String userId;
    private String sessionToken;
    LocalStore.StoredEntry channelInfo;
    String payChannel;
    /**
     * Formatted price of the selected option before any discount; it is sent to the server when
     * the order is created and passed to the next step.
     */
    String amount;
    /**
     * Written by CreateOrderTask on the background thread, then read on the UI thread by
     * launchStep and finishWithResult.
     */
    private String orderNo;
    /**
     * Set in onCreate only after the stored entry passes its enabled and auto-login checks; the
     * click handlers and the order task read its analytics flag.
     */
    LocalStore.Settings2 gameConfig;
    private AlertHelper dialog;
    private Resources resources;
    private boolean landscape;

    /**
     * Option values in tenths of the charged amount, since the click handler divides by 10, so 50
     * becomes 5. The length sets both the grid size and the valid range of selectedIndex.
     */
    final int[] amounts = new int[] {
    };

    /**
     * One flag per grid position, so each option's selection is reported to analytics at most
     * once; it is indexed by position and must have at least as many entries as amounts.
     */
    boolean[] optionLogged = new boolean[] {
            false, false, false, false, false, false, false, false
    };
    /**
     * -1 means no option is chosen; hasSelection treats any value outside 0 to amounts.length - 1
     * the same way.
     */
    int selectedIndex = -1;

    public RechargePage(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Picks the target screen and request code from the step name, using request codes 1, 2 and 3
     * for the three known steps; any other name throws. Every target receives the order number,
     * user id, session token, amount, discount and route info, and one step also receives min, max
     * and label from the stored settings. onActivityResult later uses the request code to tell
     * which step returned.
     */
    private void launchStep(String nextStep) {
        String target;
        int requestCode = 1;
        Bundle extras = new Bundle();

        if (nextStep.equals(StringDecoder.decode(""))) {
            target = StringDecoder.decode("");
            extras.putBoolean(StringDecoder.decode(""), true);
            extras.putString(StringDecoder.decode(""), AnalyticsTracker.concat(AnalyticsTracker.concat(payChannel, StringDecoder.decode("")), StringDecoder.decode("")));
        } else if (nextStep.equals(StringDecoder.decode(""))) {
            target = StringDecoder.decode("");
            requestCode = 2;
        } else if (nextStep.equals(StringDecoder.decode(""))) {
            target = StringDecoder.decode("");
            requestCode = 3;
        } else {
            throw new RuntimeException(StringDecoder.decode("") + nextStep);
        }

        extras.putSerializable(StringDecoder.decode(""), orderNo);
        extras.putString(StringDecoder.decode(""), userId);
        extras.putString(StringDecoder.decode(""), sessionToken);
        extras.putString(StringDecoder.decode(""), nextStep);
        extras.putString(StringDecoder.decode(""), appId);
        extras.putString(StringDecoder.decode(""), productId);
        extras.putString(StringDecoder.decode(""), amount);
        extras.putDouble(StringDecoder.decode(""), discountRate);
        extras.putSerializable(StringDecoder.decode(""), orderInfo);
        if (nextStep.equals(StringDecoder.decode(""))) {
            LocalStore.Settings2 configOptions = new LocalStore(activity, appId).getSettings();
            extras.putInt(StringDecoder.decode(""), configOptions.minValue);
            extras.putInt(StringDecoder.decode(""), configOptions.maxValue);
            extras.putString(StringDecoder.decode(""), configOptions.label);
            extras.putString(StringDecoder.decode(""), AnalyticsTracker.concat(AnalyticsTracker.concat(payChannel, StringDecoder.decode("")), StringDecoder.decode("")));
        }
        Intent i = MpayActivity.getLaunchIntent(activity, target, extras);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Inflates the layout and wires the pay button; it is rerun on orientation change, so it
     * rebuilds everything from fields. The button starts enabled only if an option is already
     * selected, which keeps that state across a rebuild.
     */
    private void initView() {
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__recharge_currency_selector);
        Button button = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_pay_button);
        ViewUtils.setButtonEnabled(button, hasSelection());
        button.setOnClickListener(new PayButtonListener(this));

        setupOptions();
    }

    /**
     * True only for an index inside amounts, so both the default -1 and an index past the array
     * count as no selection.
     */
    final boolean hasSelection() {
        return (selectedIndex >= 0 && selectedIndex < amounts.length);
    }

    /**
     * Without a selection it shows an error and, if analytics is on, logs a failed attempt instead
     * of contacting the server; otherwise the order is created off the UI thread.
     */
    final void submitOrder() {
        if (!hasSelection()) {
            dialog.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__prepay_err_empty_select));

            if (gameConfig.analyticsEnabled) {
                AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlag(activity,
                                gameConfig.channel,
                                channelInfo.name,
                                channelInfo.account,
                                channelInfo.type,
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                AnalyticsTracker.concat(payChannel, StringDecoder.decode("")),
                                false);
            }

            return;
        }
        new CreateOrderTask().execute();
    }

    private void setupOptions() {
        final GridView rgoupA = (GridView) activity.findViewById(ResourceIds.Ids.netease_mpay__card_selector_options);
        // Landscape uses 4 columns and portrait 2, so landscape has to be up to date before this
        // runs.
        rgoupA.setNumColumns(landscape ? 4 : 2);

        CurrencyAdapter adapter = new CurrencyAdapter(activity.getApplicationContext());
        rgoupA.setAdapter(adapter);
    }

    private void applyTitle() {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__recharge_title));
    }

    /**
     * Renders one text option per entry in amounts and holds the click logic that updates the
     * selection; getItem and getItemId return placeholders because the views read amounts and
     * selectedIndex directly.
     */
    public class CurrencyAdapter extends BaseAdapter {
        Context context;

        public CurrencyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return amounts.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TextView option;
            // Reuses the recycled view when the grid offers one, so text, enabled state, color and
            // listener are all set again on each call.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
                option = (TextView) li.inflate(ResourceIds.LayoutIds.netease_mpay__recharge_currency_item, parent, false);
            } else {
                option = (TextView) convertView;
            }

            final CurrencyAdapter self = this;
            option.setText(amounts[position] + context.getString(ResourceIds.StringIds.netease_mpay__ecard_selector_option_unit));
            // The chosen option is disabled and drawn in white, and the others are enabled in the
            // normal color.
            option.setEnabled(position != selectedIndex);
            option.setTextColor(position != selectedIndex ? activity.getResources().getColor(ResourceIds.ColorIds.netease_mpay__selector_option_text_normal) : Color.WHITE);
            option.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // each option is reported only on its first selection
                    if (gameConfig.analyticsEnabled && !optionLogged[position]) {
                        optionLogged[position] = true;
                        AnalyticsTracker.getInstance(activity, PayConfig.token)
                                .sendEventWithFlag(activity,
                                        gameConfig.channel,
                                        channelInfo.name,
                                        channelInfo.account,
                                        channelInfo.type,
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("") + amounts[position],
                                        AnalyticsTracker.concat(payChannel, StringDecoder.decode("")),
                                        true);
                    }

                    // The selection is stored before the label update and the redraw, so both see
                    // the new index.
                    selectedIndex = position;
                    TextView text = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__recharge_amount);
                    // For example, an option of 50 gives 5.0; with discountRate 0.8 the label
                    // shows the formatted 4.0, while amount keeps the undiscounted 5.0 that goes
                    // to the server.
                    float originAmount = amounts[position] / 10f;
                    DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                    amount = df.format(originAmount);
                    String realAmount = amount;
                    // A rate of 0, 1 or more, or a negative rate leaves the displayed price
                    // undiscounted.
                    if (discountRate < 1.0D && discountRate > 0.0D) {
                        df = new DecimalFormat(StringDecoder.decode(""));
                        realAmount = df.format((double) originAmount * discountRate);
                    }
                    text.setText(realAmount + context.getString(ResourceIds.StringIds.netease_mpay__mcard_selector_option_unit));
                    // Redraws every option so the previously selected one is enabled again.
                    self.notifyDataSetChanged();

                    Button button = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__channel_pay_button);
                    // Checked again here because the button was set up disabled while nothing was
                    // selected.
                    ViewUtils.setButtonEnabled(button, hasSelection());
                }
            });

            return option;
        }
    }

    /**
     * Returns result code 5 with the order number and a channel tag to the caller, then closes the
     * page.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(StringDecoder.decode(""), orderNo);
        data.putExtra(StringDecoder.decode(""), AnalyticsTracker.concat(AnalyticsTracker.concat(payChannel, StringDecoder.decode("")), StringDecoder.decode("")));
        activity.setResult(5, data);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 6 from any child step closes the flow as a failure before the request code is even
        // checked.
        if (resultCode == 6) {
            new PayResultHelper(activity).finishWithFailure();
            return;
        }

        // For step 1, any result other than 5 is passed straight through to this activity's
        // caller.
        if (requestCode == 1 && resultCode != 5) {
            activity.setResult(resultCode, data);
            activity.finish();
        } else if (requestCode == 3 &&
                resultCode == 7) {
            // Step 3 returning code 7 may carry an extra that decides the next move; without data
            // it is treated as finished.
            if (data == null) {
                finishWithResult();
                return;
            }

            String address = data.getStringExtra(StringDecoder.decode(""));

            // One value cancels with 102, the same code that back and cancel use, and another
            // relaunches a step; any other value leaves the page open.
            if (StringDecoder.decode("").equals(address)) {
                activity.setResult(102);
                activity.finish();
                return;
            }

            if (StringDecoder.decode("").equals(address)) {
                launchStep(StringDecoder.decode(""));
            }
        } else {
            // Every other case ends with the order result: step 1 returning 5, step 2 with any
            // code but 6, and step 3 with codes other than 6 and 7.
            finishWithResult();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is rebuilt only when the orientation flag actually flips; the selection
        // survives because it lives in fields.
        boolean wasLandscape = landscape;
        landscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        if (wasLandscape != landscape) {
            initView();
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Assigned here as well as in onCreate, so the field is also set on this path.
        resources = activity.getResources();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = activity.getResources();
        dialog = new AlertHelper(activity);

        applyTitle();

        Intent intent = activity.getIntent();
        // Without an intent there is no configuration, so no view is built.
        if (intent == null) {
            return;
        }
        orderInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if (orderInfo != null){
            PayHelper.setOrientation(activity, orderInfo.code);
        }
        landscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);

        appId = intent.getStringExtra(StringDecoder.decode(""));
        productId = intent.getStringExtra(StringDecoder.decode(""));
        nextStep = intent.getStringExtra(StringDecoder.decode(""));
        // Defaults to 1.0, meaning no discount, when the extra is missing.
        discountRate = intent.getDoubleExtra(StringDecoder.decode(""), 1.0D);
        userId = intent.getStringExtra(StringDecoder.decode(""));
        sessionToken = intent.getStringExtra(StringDecoder.decode(""));
        payChannel = intent.getStringExtra(StringDecoder.decode(""));

        LocalStore localGameStore = new LocalStore(activity, appId);
        channelInfo = localGameStore.getEntryForMode(productId);

        // A missing, disabled or non-auto-login entry stops setup here, so gameConfig stays null
        // and initView is not called.
        if (channelInfo == null || !channelInfo.enabled || !channelInfo.autoLogin) {
            return;
        }

        this.gameConfig = localGameStore.getSettings();
        if (gameConfig.analyticsEnabled) {
            AnalyticsTracker.getInstance(activity, PayConfig.token)
                    .sendEventWithTwoValues(activity,
                            gameConfig.channel,
                            channelInfo.name,
                            channelInfo.account,
                            channelInfo.type,
                            StringDecoder.decode(""),
                            AnalyticsTracker.concat(payChannel, StringDecoder.decode("")));
        }

        initView();
    }

    /**
     * Shows a progress dialog, then creates a deposit order for amount on a background thread.
     * Back on the UI thread it logs the outcome, then continues to nextStep, shows the error, or
     * fails the whole flow when isCode4 flagged the error.
     */
    private class CreateOrderTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        private boolean relogin;
        private AlertHelper.MessageDialogFragment progressDialog;

        protected ResultHolder.Result createOrder(Void... params) {
            relogin = false;

            ServerApi  server = new ServerApi(activity, appId);
            try {
                orderNo = server.createDepositOrder(userId, sessionToken, amount);
            } catch (ServerApi.ServerException e) {
                // Records whether this failure should end the flow instead of only showing a
                // message.
                relogin = e.isCode4();
                return new ResultHolder.Result().setError(e.getReason());
            }

            return new ResultHolder.Result().setData((Object) orderNo);
        }

        protected void handleResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            progressDialog.dismissAllowingStateLoss();

            // If the page is already closing, logging and navigation are skipped, but the progress
            // dialog has still been dismissed first.
            if (activity.isFinishing()) {
                return;
            }

            if (gameConfig.analyticsEnabled) {
                AnalyticsTracker.getInstance(activity, PayConfig.token)
                        .sendEventWithFlag(activity,
                                gameConfig.channel,
                                channelInfo.name,
                                channelInfo.account,
                                channelInfo.type,
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                AnalyticsTracker.concat(payChannel, StringDecoder.decode("")),
                                result.success);
            }

            // Errors flagged for relogin close the flow; other failures only show the message and
            // leave the page open for another try.
            if (!result.success && relogin) {
                new PayResultHelper(activity).finishWithFailure();
                return;
            }

            if (!result.success) {
                dialog.showMessage(result.error);
                return;
            }
            launchStep(nextStep);
        }

        @Override
        protected ResultHolder.Result doInBackground(Void[] params) {
            return createOrder(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(
                    ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                    ResourceIds.Ids.netease_mpay__login_text,
                    activity.getResources().getString(ResourceIds.StringIds.netease_mpay__prepay_create_order_in_progress),
                    null, false);
            // The state-loss tolerant show and dismiss keep the dialog from throwing if the
            // activity saved its state while the task ran.
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }
    }

    @Override
    public boolean onBackPressed () {
        // Back and cancel both report 102 to the caller and close the page.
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
}
