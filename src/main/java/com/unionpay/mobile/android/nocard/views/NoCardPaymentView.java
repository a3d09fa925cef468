/*
 * Shows a payment form and drives the requests behind it. onPageBuilt builds the form from model
 * fields: a widget container, then an action widget, then a pay button that onValidated enables or
 * disables. Requests go through the engine, and requestState records which one is outstanding, so
 * onResponse knows how to read each reply: 101 after a container result, 102 for a query token,
 * 103 while polling status, and 104 after a submit. A successful submit stores the returned page
 * data in the model and moves on to step 6.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.nocard.utils.NoCardResponses;
import com.unionpay.mobile.android.plugin.BaseActivity;
import com.unionpay.mobile.android.upviews.WidgetContainer;
import com.unionpay.mobile.android.upwidget.ActionWidget;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.utils.StringUtil;
import com.unionpay.mobile.android.widgets.HeaderView;

import org.json.JSONObject;

import text.codec.StringDecoder;

public final class NoCardPaymentView extends BaseNoCardView implements WidgetContainer.ContainerListener {
    /**
     * Created in onPageBuilt; WidgetRefreshListener reads its link text and target.
     */
    ActionWidget actionWidget = null;
    /**
     * Created in onPageBuilt, so handleBack, submitPayment and WidgetRefreshListener need the page
     * to be built first.
     */
    WidgetContainer widgetContainer = null;
    /**
     * Set to true when status polling ends in the status that triggers submitPayment.
     */
    boolean verified = false;
    /**
     * 100 means nothing is outstanding; 101 to 104 tell onResponse which request a reply belongs
     * to.
     */
    int requestState = 100;
    private TextView payButton = null;
    private View.OnClickListener payClickListener = new PaymentPayClickListener(this);
    /**
     * Starts as model.restoreOnBack and becomes false on any response or retry check, so a back
     * press restores the saved response only if nothing has arrived yet.
     */
    private boolean restorable = true;
    /**
     * Number of status queries left; it is reset to 20 when a query token arrives, and each
     * queryStatus call takes one.
     */
    private int retryCount = 20;
    private View.OnClickListener refreshClickListener = new WidgetRefreshListener(this);

    public NoCardPaymentView(Context context) {
        super(context);
        // A successful submit leaves this step for step 6.
        this.stepType = 5;
        this.restorable = this.model.restoreOnBack;
        setBackgroundColor(-66566);
        buildPage(1);
    }

    // Queries the transaction status; each query uses up one retry.
    private void queryStatus() {
        this.requestState = 103;
        int i = this.retryCount;
        // The token stored in the model when a state-102 reply arrives identifies the transaction
        // being polled.
        this.engine.queryResult(StringDecoder.decode(""), this.model.queryToken, 3);
        this.retryCount--;
    }

    final void submitPayment() {
        // Sends the container's current value; state 104 makes the reply be read as the next
        // page's data.
        this.engine.submit(this.widgetContainer.getWidgetValue(StringDecoder.decode("")));
        this.requestState = 104;
    }

    @Override
    public final void onResult(WidgetContainer.ResultHolder resultHolder) {
        // A successful result disables the page and forwards the result message as a request,
        // whose reply arrives in state 101.
        if (resultHolder.isSuccess()) {
            this.enabled = false;
            this.requestState = 101;
            this.dialog.showLoading(Strings.current.loadingMessage);
            Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(resultHolder.message).toString());
            this.engine.sendRequest(StringDecoder.decode(""), resultHolder.message);
            return;
        }
        // On failure the message is shown to the user and no request is sent.
        showInfo(resultHolder.message);
    }

    @Override
    public final void onResponse(JSONObject object) {
        // Any reply, whatever the state, stops a later back press from restoring the saved
        // response.
        this.restorable = false;
        if (this.requestState == 101) {
            // State 101: refresh the container's submit part, close the loading dialog and return
            // to 100.
            this.widgetContainer.refreshSubmit();
            this.dialog.dismiss();
            this.requestState = 100;
        } else if (this.requestState == 102) {
            // State 102: the reply text with quotes stripped is the query token; a non-empty token
            // starts polling with a fresh budget of 20 queries.
            this.model.queryToken = StringUtil.stripQuotes(object.toString());
            if (this.model.queryToken != null && this.model.queryToken.length() > 0) {
                this.retryCount = 20;
                queryStatus();
                return;
            }
            // A null or empty token ends the flow with error code 2.
            showErrorCode(2);
        } else if (this.requestState == 103) {
            // The first value is the status that is compared below; the second is the message
            // shown in any dialog.
            String string = JsonUtil.getString(object, StringDecoder.decode(""));
            String string2 = JsonUtil.getString(object, StringDecoder.decode(""));
            // Polling continues only while retries remain and the status equals the first compared
            // value. With 20 to start and one taken per query, the 20th query leaves 0, so its
            // reply ends polling whatever it says.
            if (this.retryCount <= 0 || !string.equalsIgnoreCase(StringDecoder.decode(""))) {
                this.requestState = 100;
                // This status sets verified and submits at once, leaving the loading dialog up.
                if (string.equalsIgnoreCase(StringDecoder.decode(""))) {
                    this.verified = true;
                    submitPayment();
                    return;
                }
                dismissDialog();
                // This status shows string2 in a dialog: if model.allowContinue is set, the user
                // can close or continue, and continuing resubmits; otherwise only close is
                // offered.
                if (string.equalsIgnoreCase(StringDecoder.decode(""))) {
                    CancelClickListener cancelClickListener = new CancelClickListener(this);
                    ErrorRetryClickListener errorRetryClickListener = new ErrorRetryClickListener(this);
                    if (this.model.allowContinue) {
                        this.dialog.setListeners(cancelClickListener, errorRetryClickListener);
                        this.dialog.showConfirm(Strings.current.alertTitle, string2, Strings.current.closeLabel, Strings.current.continueLabel);
                        return;
                    }
                    this.dialog.setListeners(cancelClickListener, null);
                    this.dialog.showAlert(Strings.current.alertTitle, string2, Strings.current.closeLabel);
                    return;
                } else if (this.retryCount <= 0) {
                    showInfo(this.model.timeoutMessage);
                    return;
                } else {
                    return;
                }
            }
            // Retries remain and the status still matches, so query again.
            queryStatus();
        } else if (this.requestState == 104) {
            dismissDialog();
            // State 104: every field is stored in the model before payItems is checked.
            this.model.payItems = JsonUtil.getJSONArray(object, StringDecoder.decode(""));
            this.model.title = JsonUtil.getString(object, StringDecoder.decode(""));
            this.model.payButtonConfig = JsonUtil.getJSONObject(object, StringDecoder.decode(""));
            this.model.actionConfig = JsonUtil.getJSONObject(object, StringDecoder.decode(""));
            this.model.extraConfig = JsonUtil.getJSONObject(object, StringDecoder.decode(""));
            this.model.containerExtra = JsonUtil.getString(object, StringDecoder.decode(""));
            // Only a non-empty payItems list moves on, and restoreOnBack is cleared before going
            // to step 6.
            if (this.model.payItems != null && this.model.payItems.length() > 0) {
                if (this.widgetContainer != null) {
                    this.widgetContainer.refreshWidgets();
                }
                this.model.restoreOnBack = false;
                goToStep(6);
                return;
            }
            // A missing or empty list gives error code 2 instead.
            showErrorCode(2);
        }
    }

    @Override
    public final void onMessage(String str) {
    }

    @Override
    public final void onValidated(boolean z) {
        // Passing true disables the pay button and false enables it; before onPageBuilt creates
        // the button, nothing happens.
        if (this.payButton != null) {
            this.payButton.setEnabled(!z);
        }
    }

    @Override
    protected final boolean shouldRetry(String str) {
        // Never asks for a retry, and like a response it turns off restoring on back.
        this.restorable = false;
        return false;
    }

    @Override
    protected final void addContent() {
        // Puts a centred header showing the model's title into the title area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        HeaderView headerView = new HeaderView(getContext(), this.model.title);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.titleLayout.addView(headerView, layoutParams);
    }

    @Override
    protected final void onPageBuilt() {
        boolean z;
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Ids come from hash codes so the RelativeLayout BELOW rules can stack the views: the
        // container block, then the action row, then the pay button.
        linearLayout.setId(linearLayout.hashCode());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int i = GlobalConstants.sectionSpacing;
        this.contentLayout.addView(linearLayout, layoutParams);
        this.widgetContainer = new WidgetContainer(this.context, this.model.inputFields, this.engine.getSession(), this, this.model.containerExtra);
        linearLayout.addView(this.widgetContainer);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = i;
        layoutParams2.leftMargin = GlobalConstants.margin;
        layoutParams2.addRule(RelativeLayout.BELOW, linearLayout.getId());
        LinearLayout linearLayout2 = new LinearLayout(this.context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setId(linearLayout2.hashCode());
        this.actionWidget = new ActionWidget(this.context, this.model.actionConfig, this.refreshClickListener);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout2.addView(this.actionWidget, layoutParams3);
        this.contentLayout.addView(linearLayout2, layoutParams2);
        this.payButton = new TextView(this.context);
        this.payButton.setText(JsonUtil.getString(this.model.payButtonConfig, StringDecoder.decode("")));
        this.payButton.setTextSize(22.0f);
        this.payButton.setTextColor(Color.WHITE);
        this.payButton.setGravity(Gravity.CENTER);
        this.payButton.setShadowLayer(1.0f, 0.0f, -2.0f, 1711276032);
        int buttonHeight = GlobalConstants.buttonHeight;
        Drawable drawable = this.resources.getDrawable(2009);
        this.payButton.setBackgroundDrawable(drawable);
        this.payButton.setOnClickListener(this.payClickListener);
        TextView textView = this.payButton;
        // The button starts enabled only when there is no container or every widget already passes
        // its check; after that, onValidated changes it.
        if (this.widgetContainer == null || this.widgetContainer.allWidgetsChecked()) {
            z = true;
        } else {
            z = false;
        }
        textView.setEnabled(z);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        layoutParams4.topMargin = GlobalConstants.margin;
        layoutParams4.addRule(RelativeLayout.BELOW, linearLayout2.getId());
        this.contentLayout.addView(this.payButton, layoutParams4);
    }

    // A back press first hides the keyboard; otherwise it restores the saved state or closes the page.
    @Override
    public final void handleBack() {
        // If the back press only closed the keyboard, the page stays.
        if (this.widgetContainer.hideKeyboard()) {
            return;
        }
        // Both paths clear restoreOnBack and pop the page; only this one restores the model from
        // savedResponse, and only the other one discards savedResponse.
        if (this.model.restoreOnBack && this.restorable) {
            this.model.restoreOnBack = false;
            NoCardResponses.restore(this.model, this.model.savedResponse);
            ((BaseActivity) this.context).popPage();
        } else {
            this.model.restoreOnBack = false;
            this.model.savedResponse = null;
            ((BaseActivity) this.context).popPage();
        }
    }
}
