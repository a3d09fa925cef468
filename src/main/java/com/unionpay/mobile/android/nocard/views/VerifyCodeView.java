/*
 * A no-card payment step page (step type 10) with a header, a widget input container, an action
 * link widget and a confirm button, which then drives request and reply exchanges through the
 * engine. The field state records which request is outstanding, so onResponse knows how to read
 * the reply: a submitted form result, a card-type lookup or a polling check. Polling re-sends a
 * delayed request while retryCount stays above zero and the reply's error code matches one value.
 * At most 20 checks follow each card-type reply.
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

import org.json.JSONObject;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.upwidget.ActionWidget;
import com.unionpay.mobile.android.upviews.WidgetContainer;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.utils.StringUtil;
import com.unionpay.mobile.android.widgets.HeaderView;

public final class VerifyCodeView extends BaseNoCardView implements WidgetContainer.ContainerListener {
    /**
     * titleLayout must exist before addContent adds the header to it, and onPageBuilt runs after
     * super.initViews. The two listener fields are instance initializers, so they are already set
     * when onPageBuilt hands them on.
     */
    public VerifyCodeView(Context context) {
        super(context);

        stepType = 10;
        setBackgroundColor(-66566);

        titleLayout = createTitleLayout();

        addContent();
        super.initViews();

        onPageBuilt();
    }

    @Override
    protected final void addContent() {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                -1, -2);
        HeaderView headerview = new HeaderView(getContext(), model.title);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleLayout.addView(headerview, layoutparams);
    }

    /**
     * Remaining poll budget: reset to 20 when a card type arrives and decremented once per poll
     * sent.
     */
    private int retryCount = 20;

    private static final int STATE_NONE = 100;
    private static final int STATE_CHECK_RESULT = 101;
    static final int STATE_SEND_PAN = 102;
    private static final int STATE_CHECK_PAN = 103;
    /**
     * Which request the next onResponse belongs to; in STATE_NONE replies fall through untouched.
     * STATE_SEND_PAN is package-visible and is never assigned inside this class, so it must be set
     * before its reply arrives.
     */
    int state = STATE_NONE;

    ActionWidget captchaView = null;
    private TextView confirmButton = null;
    WidgetContainer inputView = null;

    @Override
    public final void handleBack() {
        // The loading state is hidden only when inputView.hideKeyboard() returns false.
        if (!inputView.hideKeyboard())
            hideLoading();
    }

    @Override
    protected final void onPageBuilt() {
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setBackgroundColor(Color.WHITE);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        // hashCode ids let the RelativeLayout BELOW rules further down refer to these rows.
        linearlayout.setId(linearlayout.hashCode());
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
                -1, -2);
        layoutparams1.leftMargin = layoutparams1.rightMargin = GlobalConstants.contentMargin;
        bottomLayout.addView(linearlayout, layoutparams1);

        inputView = new WidgetContainer(this.context, model.bankArray,
                engine.getSession(), this, model.bankCode);
        linearlayout.addView(inputView);

        LinearLayout linearlayout1 = new LinearLayout(context);
        linearlayout1.setOrientation(LinearLayout.VERTICAL);
        linearlayout1.setId(linearlayout1.hashCode());
        RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(
                -1, -2);
        layoutparams3.topMargin = GlobalConstants.spacing;
        layoutparams3.leftMargin = GlobalConstants.spacing;
        layoutparams3.addRule(RelativeLayout.BELOW, linearlayout.getId());
        bottomLayout.addView(linearlayout1, layoutparams3);

        captchaView = new ActionWidget(this.context, model.contactJson,
                hideKeyboardListener);
        linearlayout1.addView(captchaView);

        confirmButton = new TextView(context);
        confirmButton.setText(JsonUtil
                .getString(model.confirmJson, StringDecoder.decode("")));
        confirmButton.setTextSize(22F);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setShadowLayer(1F, 0.0F, -2F, 1711276032);
        int k = GlobalConstants.buttonHeight;
        Drawable r_btn_confirm_normal = resources.getDrawable(2009);
        confirmButton.setBackgroundDrawable(r_btn_confirm_normal);
        confirmButton.setOnClickListener(confirmListener);
        // inputView was just assigned, so the initial enabled state here comes from
        // allWidgetsChecked().
        confirmButton
                .setEnabled(inputView == null || inputView.allWidgetsChecked());
        RelativeLayout.LayoutParams layoutparams13 = new RelativeLayout.LayoutParams(
                -1, k);
        layoutparams13.topMargin = GlobalConstants.spacing;
        layoutparams13.leftMargin = layoutparams13.rightMargin = GlobalConstants.spacing;
        layoutparams13.addRule(RelativeLayout.BELOW, linearlayout1.getId());
        bottomLayout.addView(confirmButton, layoutparams13);
    }

    // 发起查询请求，并减少剩余的重试次数
    private void createScrollContainer() {
        // The log shows the count before the decrement: with retryCount 20, the first poll logs 20
        // and leaves 19. The request carries model.cardType.
        state = STATE_CHECK_PAN;
        Logger.error(StringDecoder.decode(""), "" + retryCount);
        engine.sendDelayedRequest(StringDecoder.decode(""), model.cardType, 3);
        this.retryCount--;
    }

    @Override
    public final void onMessage(String data) {
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (state) {
        case STATE_CHECK_RESULT:
            inputView.refreshSubmit();
            dialog.dismiss();
            state = STATE_NONE;
            break;
        case STATE_SEND_PAN:
            // The reply text, with quotes stripped, becomes the card type. A null or empty result
            // shows error 2 instead of polling and leaves state at STATE_SEND_PAN.
            model.cardType = StringUtil
                    .stripQuotes(response.toString());
            if (model.cardType == null || model.cardType.length() <= 0) {
                this.showErrorCode(2);
            } else {
                retryCount = 20;
                createScrollContainer();
            }
            break;
        case STATE_CHECK_PAN:
            // Every field is read before the decision, so model.packageName, title and subtitle
            // are overwritten on each poll, whichever branch follows.
            String error = JsonUtil
                    .getString(response, StringDecoder.decode(""));
            String msg = JsonUtil.getString(response,
                    StringDecoder.decode(""));
            model.packageName = JsonUtil.getString(response,
                    StringDecoder.decode(""));
            model.title = JsonUtil.getString(response,
                    StringDecoder.decode(""));
            model.subtitle = JsonUtil.getString(response,
                    StringDecoder.decode(""));

            // Trace: after the reset to 20, sends happen at counts 20 down to 1. The twentieth
            // reply therefore sees retryCount 0 and stops, even if it asks to continue.
            if (retryCount > 0 && error.equalsIgnoreCase(StringDecoder.decode(""))) {
                this.createScrollContainer();
            } else {
                state = STATE_NONE;
                dismissDialog();
                // One error value advances to step 11. Another shows an alert with the reply's
                // message, whose button runs VerifyCodeRetryClickListener. Any other value shows
                // error 20 only once the budget is spent.
                if (error.equalsIgnoreCase(StringDecoder.decode(""))) {
                    String appName = model.packageName;
                    goToStep(11);
                } else if (error.equalsIgnoreCase(StringDecoder.decode(""))) {
                    View.OnClickListener listener = new VerifyCodeRetryClickListener(this);
                    dialog.setButtonListeners(listener, null);
                    dialog.showAlert(Strings.current.alertTitle, msg, Strings.current.confirmText);
                } else {
                    if (retryCount <= 0) {
                        this.showErrorCode(20);
                    }
                }
            }
            break;
        }
    }

    private View.OnClickListener confirmListener = new VerifyCodeConfirmClickListener(this);

    private View.OnClickListener hideKeyboardListener = new HideKeyboardClickListener(this);

    @Override
    public final void onValidated(boolean valid) {
        if (confirmButton != null)
            confirmButton.setEnabled(!valid);
    }

    @Override
    public final void onResult(WidgetContainer.ResultHolder resultHolder) {
        // A failed local result only shows its message. On success the page is disabled, state
        // becomes STATE_CHECK_RESULT and the result message is sent; its reply then calls
        // refreshSubmit and closes the dialog.
        if (!resultHolder.isSuccess()) {
            showInfo(resultHolder.message);
        } else {
            enabled = false;
            state = STATE_CHECK_RESULT;
            dialog.showLoading(Strings.current.loadingText);

            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + resultHolder.message);
            engine.sendRequest(StringDecoder.decode(""), resultHolder.message);
        }
    }
}
