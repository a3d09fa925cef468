/*
 * Runs the mobile-card payment screen. onCreate reads order, channel and session extras from the
 * launching Intent, finishes with status 2 if game id, role name or a registered payment callback
 * is missing, parses the offered denominations and builds the view. The user picks a denomination
 * from the grid or, if the layout has no grid, from a picker dialog, then enters card number and
 * password. The pay button runs submitPay, which checks the fields and opens a confirm dialog
 * handled by PayConfirmListener. PayTask2 sends the card in the background, saves it as a
 * credential on success and returns the result; analytics steps 0 to 3 are sent at most once each.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.GridViewNoScroll;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

import text.codec.StringDecoder;

public class McardPayPage
        extends BasePage
{
    /**
     * Used in onCreate to finish the activity with status 2 when required extras are absent.
     */
    PayResultHelper errorReporter;
    private AlertHelper tipDialog;

    private String productId;
    private String orderSign;
    private String orderId;
    private int payType;

    /**
     * The channel's discounted price. Listener classes in this package compare each chosen
     * denomination against it.
     */
    String amount;
    private String orderDetail;
    private String orderName;
    private String appId;
    private String channelCode;
    /**
     * Stays null until onCreate passes its checks; while null, logPayStep sends nothing.
     */
    private PayStepState payState;

    private LocalStore.Settings2 gameConfig;
    private LocalStore orderManager;
    private ServerApi serverApi;
    private ServerApi.PayChannel payChannel;

    private String sessionToken;
    private String roleId;
    private String gameId;
    private String roleName;
    private long sessionId;

    /**
     * Parsed from the shown denomination in showChosenDenomination and sent as text by submitPay.
     */
    private int selectedDenomination;

    private Resources resources;
    /**
     * Last seen value of the landscape config flag; onConfigurationChanged rebuilds the view only
     * when it flips.
     */
    private boolean landscape;

    /**
     * Null when the layout has no option grid; the selector button then opens denominationSelector
     * instead.
     */
    private GridViewNoScroll optionGrid;
    /**
     * Stays null when selectAmounts is an empty or invalid JSON array, and the adapter then falls
     * back to its default list.
     */
    private ArrayList denominations;
    private boolean selectorVisible = true;

    EditText cardNum1Input;
    EditText cardNum2Input;
    private DenominationPicker denominationSelector;
    private RouteInfo orderInfo;
    /**
     * Set only by a choice made on this page; PayTask2 checks it to decide whether a failed
     * payment deletes the saved credential.
     */
    boolean denominationPicked = false;
    Button payButton;
    /**
     * True once any denomination is shown, including one restored from a saved card; isFormValid
     * and submitPay both require it.
     */
    private boolean denominationSelected = false;

    public McardPayPage(final FragmentActivity fragmentActivity)
    {
        super(fragmentActivity);
    }

    // Lets the listener classes of this package reach the private pay steps.
    static void logPayStepFor(McardPayPage page, int step)
    {
        page.logPayStep(step);
    }

    static void showChosenDenominationFor(McardPayPage page, String denomination)
    {
        page.showChosenDenomination(denomination);
    }

    /**
     * The dialog is shown first and filled in afterwards, and nothing is built once the activity
     * is finishing.
     */
    private void showConfirmDialog(final String amount, final String cardNum1, final String cardNum2)
    {
        if (!activity.isFinishing()) {
            final Dialog confirmDlg = new Dialog(activity, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
            confirmDlg.setContentView(ResourceIds.LayoutIds.netease_mpay__alert_dialog);
            confirmDlg.setCancelable(true);
            confirmDlg.setCanceledOnTouchOutside(true);
            confirmDlg.show();
            final TextView quitMessage = (TextView) confirmDlg.findViewById(ResourceIds.Ids.netease_mpay__alert_message);
            final Button confirmBtn = (Button) confirmDlg.findViewById(ResourceIds.Ids.netease_mpay__alert_positive);
            final Button cancelBtn = (Button) confirmDlg.findViewById(ResourceIds.Ids.netease_mpay__alert_negative);
            LocalStore.StoredEntry savedEntry = orderManager.getEntryForMode(channelCode);
            // The URS wording is used only when the settings mark a URS account and this channel's
            // stored entry has type 1 or 7; otherwise the generic message appears.
            boolean isMobileCard = savedEntry.type == 1 || savedEntry.type == 7;
            quitMessage.setText(((orderManager.getSettings()).ursAccount && isMobileCard) ? ResourceIds.StringIds.netease_mpay__mcard_confirm_message_urs : ResourceIds.StringIds.netease_mpay__mcard_confirm_message_other);
            confirmBtn.setText(ResourceIds.StringIds.netease_mpay__mpay_confirm_pay);
            cancelBtn.setText(ResourceIds.StringIds.netease_mpay__mpay_confirm_quit);
            // Confirm hands the amount, both trimmed inputs and the dialog to PayConfirmListener;
            // cancel only logs step 4 and dismisses.
            confirmBtn.setOnClickListener(new PayConfirmListener(this, amount, cardNum1, cardNum2, confirmDlg));
            cancelBtn.setOnClickListener(new QuitConfirmListener(this, confirmDlg));
        }
    }

    /**
     * Sends one analytics event per pay step when payState exists and analytics is enabled. Steps
     * 0 to 3 set their PayStepState flag before sending, so each goes out at most once per page.
     * Step 4 marks a failure or a cancel, has no flag, is sent on every call and passes false as
     * its last argument where the others pass true. Any other step value does nothing.
     */
    private void logPayStep(final int step)
    {
        // gameConfig is read only after payState is known to be set, and both are assigned in
        // onCreate after the early exits.
        if ((payState == null) || (!gameConfig.analyticsEnabled)) {
            return;
        }
        switch (step) {
            case 0:
                if (payState.step0Sent == true) {
                    return;
                }

                payState.step0Sent = true;
                // Step 0 is logged whenever a denomination is picked or a saved card is restored,
                // so only the first of these reaches analytics.
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, gameConfig.channel, orderId, orderSign, payType, StringDecoder.decode(""), StringDecoder.decode(""), AnalyticsTracker.concat(productId, StringDecoder.decode("")), true);
                return;

            case 1:
                if (payState.step1Sent == true) {
                    return;
                }
                payState.step1Sent = true;
                // Steps 1 and 2 are logged together by fillSavedCard whenever a complete saved
                // credential exists.
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlagOnly(activity, gameConfig.channel, orderId, orderSign, payType, StringDecoder.decode(""), StringDecoder.decode(""), true);
                return;

            case 2:
                if (payState.step2Sent == true) {
                    return;
                }
                payState.step2Sent = true;
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlagOnly(activity, gameConfig.channel, orderId, orderSign, payType, StringDecoder.decode(""), StringDecoder.decode(""), true);
                return;

            case 3:
                if (payState.step3Sent == true) {
                    return;
                }
                payState.step3Sent = true;
                // Step 3 is logged after a payment that did not fail, just before returnResult.
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, gameConfig.channel, orderId, orderSign, payType, StringDecoder.decode(""), StringDecoder.decode(""), AnalyticsTracker.concat(productId, StringDecoder.decode("")), true);
                return;

            case 4:
                AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithFlag(activity, gameConfig.channel, orderId, orderSign, payType, StringDecoder.decode(""), StringDecoder.decode(""), AnalyticsTracker.concat(productId, StringDecoder.decode("")), false);
                return;
        }
    }

    /**
     * The denomination must be plain integer text, because Integer.valueOf throws otherwise. For
     * example, "50" hides the grid, shows 50 followed by the unit string, stores 50 and re-checks
     * the pay button.
     */
    private void showChosenDenomination(final String denomination)
    {
        if (optionGrid != null)
        {
            optionGrid.setVisibility(View.GONE);
            selectorVisible = false;
        }
        activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_title).setVisibility(View.GONE);
        final TextView chosenTitle = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_chosen_title);
        chosenTitle.setVisibility(View.VISIBLE);
        chosenTitle.setText(denomination + resources.getString(ResourceIds.StringIds.netease_mpay__mcard_selector_option_unit));
        selectedDenomination = Integer.valueOf(denomination);
        denominationSelected = true;
        ViewUtils.setButtonEnabled(payButton, isFormValid());
    }

    /**
     * Inflates the layout and rebinds every view field and listener. It runs again after an
     * orientation flip, so the inputs are new empty views and the saved card is filled in again.
     */
    private void initPayView()
    {
        if (!isActivityFinishing())
        {
            activity.setContentView(ResourceIds.LayoutIds.netease_mpay__channel_mcard);
            cardNum1Input = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_card_num1);
            cardNum2Input = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_card_num2);
            optionGrid = (GridViewNoScroll) activity.findViewById(ResourceIds.Ids.netease_mpay__selector_options);
            payButton = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_pay);
            // This runs against the freshly inflated inputs, before fillSavedCard, which may
            // enable the button afterwards.
            ViewUtils.setButtonEnabled(payButton, isFormValid());
            showOrderInfo();
            fillSavedCard();
            if (optionGrid != null) {
                // Passing a null denominations list makes the adapter show its built-in defaults.
                optionGrid.setAdapter(new DenominationAdapter(activity.getApplicationContext(), denominations));
            }
            activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_button).setOnClickListener(new SelectorToggleListener());
            payButton.setOnClickListener(new PayClickListener());
            cardNum1Input.setOnFocusChangeListener(new CardNumFocusListener(this));
            cardNum1Input.addTextChangedListener(new CardNumWatcher(this));
            cardNum2Input.setOnFocusChangeListener(new CardPasswordFocusListener(this));
            cardNum2Input.addTextChangedListener(new CardPasswordWatcher(this));
            cardNum2Input.setOnEditorActionListener(new CardPasswordActionListener(this));
        }
    }

    /**
     * Null inputs count as empty, so this can run before initPayView. Whitespace-only text trims
     * to "" and also fails the check.
     */
    final boolean isFormValid()
    {
        final String cardNum1 = (cardNum1Input == null) ? "" : cardNum1Input.getText().toString().trim();
        final String cardNum2 = (cardNum2Input == null) ? "" : cardNum2Input.getText().toString().trim();
        boolean isValid = denominationSelected && !cardNum1.equals("") && !cardNum2.equals("");
        return isValid;
    }

    /**
     * Applies the same checks as isFormValid, in a fixed order: denomination, card number,
     * password. The first missing item logs step 4 and shows its message, and the confirm dialog
     * opens only when all three are present.
     */
    final void submitPay()
    {
        final String selectedValue = String.valueOf(selectedDenomination);
        final String inputNum1 = cardNum1Input.getText().toString().trim();
        final String inputNum2 = cardNum2Input.getText().toString().trim();

        if (!denominationSelected) {
            logPayStep(4);
            tipDialog.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__mcard_err_empty_denomination));
        } else {
            if (inputNum1.equals("")) {
                logPayStep(4);
                tipDialog.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__mcard_err_empty_number));
            } else if (inputNum2.equals("")) {
                logPayStep(4);
                tipDialog.showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__mcard_err_empty_password));
            }else {
                showConfirmDialog(selectedValue, inputNum1, inputNum2);
            }
        }
    }

    /**
     * Result code 5 tells the caller the payment went through. The activity finishes right after
     * the result is set.
     */
    void returnResult()
    {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra(StringDecoder.decode(""), AnalyticsTracker.concat(AnalyticsTracker.concat(productId, StringDecoder.decode("")), StringDecoder.decode("")));
        activity.setResult(5, resultIntent);
        activity.finish();
    }

    /**
     * Looks up the credential saved for this order. PayTask2 stores the denomination in hint, the
     * card number in id, the password in token and the order id in account.
     */
    private void fillSavedCard()
    {
        final LocalStore.Credential savedCredential = orderManager.findCredential(orderId, orderSign);
        if ((savedCredential.account != null) && (savedCredential.id != null) && (savedCredential.hint != null) && (savedCredential.token != null))
        {
            // The card is restored only if its saved denomination still covers the amount. For
            // example, with amount "30" a saved hint of "50" is restored, while "20" is not.
            if (CommonUtils.compareNumbers(amount, savedCredential.hint) <= 0)
            {
                cardNum1Input.setText(savedCredential.id);
                cardNum2Input.setText(savedCredential.token);
                // This marks the denomination as selected but not as picked. A failed payment with
                // an untouched restored card therefore keeps the stored credential.
                showChosenDenomination(savedCredential.hint);
                ViewUtils.setButtonEnabled(payButton, true);
                logPayStep(0);
            }
            // Steps 1 and 2 are logged whenever all four parts are present, even when the card was
            // not restored.
            logPayStep(1);
            logPayStep(2);
        }
    }

    /**
     * Shows the order name and detail, the amount with its unit and, only when a discount applies,
     * the struck-through original price and the reason. Both prices must be numeric text for
     * Double.valueOf.
     */
    private void showOrderInfo()
    {
        ((TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_info)).setText(orderName + StringDecoder.decode("") + orderDetail);

        ((TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_amount)).setText(amount + resources.getString(ResourceIds.StringIds.netease_mpay__order_amount_unit));

        TextView originPriceTV = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__order_origin_price);
        TextView discountReasonTV = (TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__discount_reason);
        // For example, price "60" and discountPrice "50" show 60 crossed out, while equal prices
        // hide both extra views.
        if (Double.valueOf(payChannel.price) > Double.valueOf(payChannel.discountPrice))
        {
            originPriceTV.setText(String.format(resources.getString(ResourceIds.StringIds.netease_mpay__order_amount_origin_price), payChannel.price));
            TextPaint paint = originPriceTV.getPaint();
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originPriceTV.setVisibility(View.VISIBLE);
            discountReasonTV.setText(payChannel.discountReason);
            discountReasonTV.setVisibility(View.VISIBLE);
        }
        else
        {
            originPriceTV.setVisibility(View.GONE);
            discountReasonTV.setVisibility(View.GONE);
        }
        final LocalStore.StoredEntry savedEntry = orderManager.getEntryForMode(channelCode);
        // Only type 1 keeps the layout's default tip; every other entry type gets the alternative
        // text.
        if (savedEntry.type != 1) {
            ((TextView) activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_pay_tips)).setText(ResourceIds.StringIds.netease_mpay__mcard_pay_tips_other);
        }
    }

    private void setupTitle()
    {
        super.setTitleText(resources.getString(ResourceIds.StringIds.netease_mpay__mcard_title));
    }

    /**
     * The positive button, labelled continue, only closes the dialog through QuitConfirmListener
     * and logs step 4. The negative button, labelled return to game, goes to ExitConfirmListener.
     */
    private void showExitDialog()
    {
        if (!activity.isFinishing())
        {
            final Dialog exitDlg = new Dialog(activity, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
            exitDlg.setContentView(ResourceIds.LayoutIds.netease_mpay__alert_dialog);
            exitDlg.setCancelable(true);
            exitDlg.setCanceledOnTouchOutside(true);
            exitDlg.show();
            final TextView quitMessage = (TextView) exitDlg.findViewById(ResourceIds.Ids.netease_mpay__alert_message);
            final Button confirmBtn = (Button) exitDlg.findViewById(ResourceIds.Ids.netease_mpay__alert_positive);
            final Button cancelBtn = (Button) exitDlg.findViewById(ResourceIds.Ids.netease_mpay__alert_negative);
            quitMessage.setText(ResourceIds.StringIds.netease_mpay__mpay_return_game);
            confirmBtn.setText(ResourceIds.StringIds.netease_mpay__mpay_continue);
            cancelBtn.setText(ResourceIds.StringIds.netease_mpay__mpay_confirm_return_game);
            confirmBtn.setOnClickListener(new QuitConfirmListener(this, exitDlg));
            cancelBtn.setOnClickListener(new ExitConfirmListener(this, exitDlg));
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        // Nothing is done while finishing. The picker dialog is always dismissed, but the view is
        // rebuilt only when the landscape flag changes, for example from false to true on
        // rotation.
        if (!activity.isFinishing())
        {
            super.onConfigurationChanged(newConfig);
            if (denominationSelector != null) {
                denominationSelector.dismiss();
            }
            final boolean changedOrientation = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
            if (landscape != changedOrientation)
            {
                landscape = changedOrientation;
                initPayView();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedState)
    {
        // resources is set here as well as in onCreate, before the base restore runs.
        resources = activity.getResources();
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // resources and the helpers come first, because the early exits below already use
        // errorReporter.
        super.onCreate(bundle);

        resources = activity.getResources();
        errorReporter = new PayResultHelper(activity);
        tipDialog = new AlertHelper(activity);

        Intent intent = activity.getIntent();
        // When route info is present, it sets the screen orientation before the landscape flag is
        // read below.
        orderInfo = (RouteInfo)intent.getSerializableExtra(StringDecoder.decode(""));
        if (orderInfo != null) {
            PayHelper.setOrientation(activity, orderInfo.code);
        }

        landscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);

        sessionToken = intent.getStringExtra(StringDecoder.decode(""));
        roleId = intent.getStringExtra(StringDecoder.decode(""));
        gameId = intent.getStringExtra(StringDecoder.decode(""));
        orderId = intent.getStringExtra(StringDecoder.decode(""));
        orderSign = intent.getStringExtra(StringDecoder.decode(""));
        roleName = intent.getStringExtra(StringDecoder.decode(""));
        // Defaults to 1 when the launching Intent carries no pay type.
        payType = intent.getIntExtra(StringDecoder.decode(""), 1);

        appId = intent.getStringExtra(StringDecoder.decode(""));
        channelCode = intent.getStringExtra(StringDecoder.decode(""));
        orderDetail = intent.getStringExtra(StringDecoder.decode(""));
        orderName = intent.getStringExtra(StringDecoder.decode(""));
        productId = intent.getStringExtra(StringDecoder.decode(""));

        payChannel = (ServerApi.PayChannel)intent.getParcelableExtra(StringDecoder.decode(""));
        // The pay channel extra must be present, since it is read before any check. From here on,
        // amount is the discounted price.
        amount = payChannel.discountPrice;
        // An early return leaves serverApi, orderManager, gameConfig and payState unset, so later
        // logPayStep calls stay silent.
        if ((gameId == null) || (roleName == null)) {
            errorReporter.finishWithStatus(2);
            return;
        }

        sessionId = intent.getLongExtra(StringDecoder.decode(""), -1L);
        ResultCallback callback = ChannelSelectFragment.getPayment(sessionId);
        // -1 is the default when the session extra is missing, and the session must also map to a
        // payment callback.
        if ((sessionId == -1L) || (callback == null)) {
            errorReporter.finishWithStatus(2);
            return;
        }

        serverApi = new ServerApi(activity, appId);
        orderManager = new LocalStore(activity, appId);

        gameConfig = orderManager.getSettings();
        if (gameConfig.analyticsEnabled) {
            AnalyticsTracker.getInstance(activity, PayConfig.token).sendEventWithTwoValues(activity, gameConfig.channel, orderId, orderSign, payType, StringDecoder.decode(""), AnalyticsTracker.concat(productId, StringDecoder.decode("")));
        }
        denominations = null;
        JSONArray denominationJson;
        try
        {
            // Entries are read as text and turned into integers, so ["10","50"] becomes [10, 50].
            // Each entry must be integer text, and an empty array leaves denominations null.
            denominationJson = new JSONArray(payChannel.selectAmounts);
            if ((denominationJson != null) && (denominationJson.length() > 0))
            {
                denominations = new ArrayList();
                for (int i = 0; i < denominationJson.length(); ++i) {
                    denominations.add(Integer.valueOf(denominationJson.getString(i)));
                }
            }

        }catch (final JSONException e){
            denominations = null;
        }

        // payState is created only now, which turns on the once-per-step analytics in logPayStep.
        payState = new PayStepState();

        // The picker gets the amount and the list, which may be null, and reports choices to
        // McardDenominationListener.
        denominationSelector = new DenominationPicker(activity, resources.getString(ResourceIds.StringIds.netease_mpay__mcard_selector_title), amount, denominations, new McardDenominationListener(this));

        setupTitle();
        // initPayView needs orderManager, payChannel and denominations, so it has to run last.
        initPayView();
    }


    @Override
    public boolean onBackPressed()
    {
        showExitDialog();
        // Returning true consumes the back press; the exit dialog decides whether to leave.
        return true;
    }

    @Override
    public boolean onCancel()
    {
        super.onCancel();
        showExitDialog();
        return true;
    }

    /**
     * Sends the card payment off the main thread. cancelled becomes true only on the three caught
     * server, network and login-expired exceptions.
     */
    class PayTask2 extends AsyncTask
    {
        private String denomination;
        private String cardNumber;
        private String cardPassword;
        private Boolean cancelled;
        AlertHelper.MessageDialogFragment progressDialog;

        public PayTask2(final String num, final String cardNumber, final String cardPwd)
        {
            cancelled = false;
            denomination = num;
            this.cardNumber = cardNumber;
            cardPassword = cardPwd;
        }

        /**
         * Removes the order's saved credential only when the denomination was picked on this page,
         * then clears the flag so a second failure does nothing more.
         */
        private void resetSelection()
        {
            if (denominationPicked)
            {
                orderManager.removeCredential(orderId, orderSign);
                denominationPicked = false;
            }
        }

        /**
         * The ints argument is not used. On success, the card just sent replaces the credential
         * stored for orderId and orderSign, and the result carries no data.
         */
        protected ResultHolder.Result payInBackground(Integer ints[])
        {
            try
            {
                serverApi.payByMobileCard(gameId, roleName, sessionToken, denomination, cardNumber, cardPassword, roleId);

                final LocalStore.Credential recordedCredential = new LocalStore.Credential();
                recordedCredential.hint = denomination;
                recordedCredential.id = cardNumber;
                recordedCredential.token = cardPassword;
                recordedCredential.account = orderId;
                // The record is removed before a new one is added, so only the card just sent is
                // kept for this order.
                orderManager.removeCredential(orderId, orderSign);
                orderManager.addCredential(recordedCredential);

                return new ResultHolder.Result().setData(null);
            }catch (ServerApi.LoginExpiredException e){
                // All three failure paths behave the same: they set cancelled, reset the selection
                // and return the exception's reason as the error.
                cancelled = true;
                resetSelection();
                return new ResultHolder.Result().setError(e.getReason());
            }catch (ServerApi.NetworkException e){
                cancelled = true;
                resetSelection();
                return new ResultHolder.Result().setError(e.getReason());
            }catch (ServerApi.ServerException e){
                cancelled = true;
                resetSelection();
                return new ResultHolder.Result().setError(e.getReason());
            }
        }

        protected void handlePayResult(ResultHolder.Result result)
        {
            super.onPostExecute(result);
            // The progress dialog is dismissed only while the activity is alive.
            if (!activity.isFinishing())
            {
                progressDialog.dismissAllowingStateLoss();
                if (!isActivityFinishing()) {
                    // An error is shown only when the result failed and cancelled is set. Any
                    // other result logs step 3 and returns to the caller.
                    if (!result.success && cancelled)
                    {
                        logPayStep(4);
                        tipDialog.showMessage(result.error);
                    }
                    else
                    {
                        logPayStep(3);
                        returnResult();
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return payInBackground((Integer[])params);
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            handlePayResult((ResultHolder.Result)obj);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Created just before the background work starts so it covers the whole request.
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text, resources.getString(ResourceIds.StringIds.netease_mpay__mcard_pay_in_progress), null, false);

            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }
    }

    /**
     * Feeds the denomination grid. A cell is enabled only if its value covers the order amount,
     * and tapping it applies the same check before selecting.
     */
    public class DenominationAdapter
            extends BaseAdapter
    {
        /**
         * Shown when the channel provides no usable list.
         */
        private final ArrayList defaultDenominations = new ArrayList(Arrays.asList(10, 20, 30, 50, 100, 200, 300, 500));
        private ArrayList denominationList;
        private Context context;

        public DenominationAdapter(final Context contex, final ArrayList denomListJson)
        {
            context = contex;
            if (denomListJson == null) {
                denominationList = defaultDenominations;
            } else {
                denominationList = denomListJson;
            }
        }

        @Override
        public int getCount()
        {
            return denominationList.size();
        }

        @Override
        public Object getItem(final int position)
        {
            return denominationList.get(position);
        }

        @Override
        public long getItemId(final int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
            // Inflates a cell only when there is no recycled view, but rebinds the text, listener,
            // enabled state and colour on every call.
            View curView = convertView;
            if (curView == null)
            {
                final LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringDecoder.decode(""));
                curView = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__channel_mcard_denomination, parent, false);
            }
            final TextView value = (TextView)curView.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_option_value);
            value.setText(String.valueOf(denominationList.get(position)));
            curView.setOnClickListener(new DenominationClickListener((Integer) denominationList.get(position)));
            // For example, with amount "30" the cells 10 and 20 are disabled and dimmed, while 30
            // and above are enabled and highlighted.
            boolean enabled = CommonUtils.compareNumbers(amount, String.valueOf(denominationList.get(position))) <= 0 ? true : false;
            curView.setEnabled(enabled);
            int color = enabled ? ResourceIds.ColorIds.netease_mpay__selector_option_text_highlight : ResourceIds.ColorIds.netease_mpay__selector_option_text_normal;
            value.setTextColor(activity.getResources().getColor(color));
            View divider = curView.findViewById(ResourceIds.Ids.netease_mpay__option_border_left);
            // The left border shows only at positions 0, 4, 8 and so on, the first cell of each
            // row of four.
            divider.setVisibility(position % 4 != 0 ? View.GONE : View.VISIBLE);
            return curView;
        }

        private class DenominationClickListener
                extends ViewUtils.SafeClickListener
        {
            private int denomination;

            public DenominationClickListener(final int denomination)
            {
                this.denomination = denomination;
            }

            @Override
            protected void onSafeClick(View view)
            {
                // Step 0 is logged before the amount check, matching McardDenominationListener.
                logPayStep(0);
                if (CommonUtils.compareNumbers(String.valueOf(denomination), amount) >= 0) {
                    denominationPicked = true;
                    showChosenDenomination(String.valueOf(denomination));
                }
            }
        }

    }

    private class SelectorToggleListener
            implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if (optionGrid != null)
            {
                // Flips the grid's visibility and the flag together so that the next tap reverses
                // it.
                optionGrid.setVisibility(selectorVisible ? View.GONE : View.VISIBLE);
                selectorVisible = !selectorVisible;
            }else {
                // Without a grid, denominations are chosen through the picker dialog built in
                // onCreate.
                denominationSelector.show();
            }
        }
    }

    private class PayClickListener
            extends ViewUtils.SafeClickListener
    {
        @Override
        protected void onSafeClick(View view) {
            submitPay();
        }
    }

    /**
     * One flag for each step that is sent only once; step 4 has none, so it is sent on every call.
     */
    private class PayStepState
    {
        public boolean step0Sent = false;
        public boolean step1Sent = false;
        public boolean step2Sent = false;
        public boolean step3Sent = false;
    }

}
