/*
 * Runs a payment input page: a WidgetContainer collects the input, and a state machine then
 * exchanges requests with the engine. The state field records which request is outstanding, and
 * onResponse dispatches on it: 1 after a container result was sent, 2 or 3 when a query token is
 * expected, 4 while polling status with that token, and 6 after a card message request that may
 * reload the rules. The helper listeners (KeyboardClickListener, PinConfirmClickListener,
 * PinResetClickListener, RetryClickListener) call back into the package-visible members inputView,
 * primaryWidget and submitPayment. Those members must therefore be set up by onPageBuilt before
 * any click arrives. The shared model carries configuration in and results out, and goToStep
 * leaves for another page.
 */
package com.unionpay.mobile.android.nocard.views;

import text.codec.StringDecoder;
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
import com.unionpay.mobile.android.nocard.utils.CardInfoParser;
import com.unionpay.mobile.android.nocard.utils.NoCardResponses;
import com.unionpay.mobile.android.upviews.WidgetContainer;
import com.unionpay.mobile.android.upwidget.ActionWidget;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.utils.StringUtil;
import com.unionpay.mobile.android.widgets.HeaderView;

import org.json.JSONObject;

public final class PinInputView extends BaseNoCardView implements WidgetContainer.ContainerListener
{
  /**
   * Code from the latest status poll. It is compared with fixed values to choose between polling
   * again, success and failure.
   */
  private String respCode = StringDecoder.decode("");
  /**
   * The state (2 or 3) that started the polling. It is kept here because state itself becomes 4
   * while polling.
   */
  private int pendingAction = 0;
  /**
   * Which request is outstanding; 0 means none. Package-visible so the helper listeners share it.
   */
  int state = 0;
  /**
   * Polling budget. It is reset to 20 when a token arrives and reduced by one for each poll sent,
   * so at most 20 polls follow one token.
   */
  private int retriesLeft = 20;

  /**
   * Optional widget; when its value is non-empty, that value goes into the submit data.
   */
  ActionWidget extraWidget = null;
  /**
   * Link widget whose text and target KeyboardClickListener passes to gotoResultPage.
   */
  ActionWidget primaryWidget = null;

  private TextView submitButton = null;

  /**
   * Built in onPageBuilt. handleBack and onDetachedFromWindow call it directly, so they rely on
   * the page having been built.
   */
  WidgetContainer inputView = null;

  /**
   * True only when the container exists and holds at least one child.
   */
  private boolean isWidgetAreaShown()
  {
    return (this.inputView != null) && (this.inputView.getChildCount() > 0);
  }

  /**
   * Set when polling for action 2 succeeds, just before the follow-up submit.
   */
  boolean needPin = false;

  /**
   * Copied from model.rulesReloaded at construction. It is cleared by any response or by
   * shouldRetry, and handleBack uses it to decide between restoring and discarding the saved
   * rules.
   */
  private boolean autoSubmit = false;

  private View.OnClickListener submitClickListener = new PinConfirmClickListener(this);

  private View.OnClickListener widgetClickListener = new KeyboardClickListener(this);

  /**
   * Marks the page as step 6 and records whether it opens right after a rules reload, before
   * buildPage(1) lays it out.
   */
  public PinInputView(Context context)
  {
    super(context);
    this.stepType = 6;
    this.autoSubmit = this.model.rulesReloaded;
    setBackgroundColor(-66566);
    buildPage(1);
  }

  /**
   * Sends the payment submit and sets state 3, so the reply is read as a query token and polling
   * starts with pendingAction 3. Input is disabled first. The command comes from submitConfig. It
   * is called from RetryClickListener and from the action-2 success branch.
   */
  void submitPayment(String message)
  {
    this.enabled = false;

    this.state = 3;
    String command = CardViewBuilder.getLoggedValue(this.model.submitConfig);

    String part1 = StringDecoder.decode("");
    String part2 = StringDecoder.decode("");

    String extraValue = null;
    if (this.extraWidget != null){
        extraValue = this.extraWidget.getValue();
    }

    String shortFormat = StringDecoder.decode("");
    String fullFormat = StringDecoder.decode("");
    String data;
    // With no extra value, the short format takes three arguments. Otherwise the full format takes
    // four, with the extra value third.
    if ((extraValue == null) || (extraValue.length() <= 0))
      data = String.format(shortFormat, part1, part2, message);
    else
      data = String.format(fullFormat, part1, part2, extraValue, message);
    this.engine.sendRequest(command, data);
  }

  /**
   * Each call spends one retry. It sends a poll for the current queryToken and leaves state at 4
   * so that the reply lands in the polling branch.
   */
  private void requestStatus(int action)
  {
    this.state = 4;
    this.pendingAction = action;

    this.engine.sendPollingRequest(StringDecoder.decode(""), this.model.queryToken, 3);
    this.retriesLeft -= 1;
  }

  /**
   * Called by the container. A failed result only shows its message. A successful one is sent to
   * the engine with a progress dialog, and state 1 makes the reply refresh the submit area.
   */
  @Override
  public final void onResult(WidgetContainer.ResultHolder result)
    {
        if (!result.isSuccess())
        {
            showInfo(result.message);
        }
        else
        {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + result.message);

            this.enabled = false;
            this.dialog.showProgress(Strings.current.loadingText);
            this.engine.sendRequest(StringDecoder.decode(""), result.message);
            this.state = 1;
        }
    }

  @Override
  public final void onResponse(JSONObject response)
  {
    // Any response ends auto-submit, so a later back press discards the saved rules instead of
    // restoring them.
    this.autoSubmit = false;
    switch (this.state)
    {
    default:
      return;
    case 1:
        dismissDialog();
        this.state = 0;
        this.inputView.refreshSubmit();
        return;
    case 2:
    case 3:
        // The token is the response text with surrounding quotes stripped. If it is null or empty,
        // error 2 is shown and polling never starts.
        this.model.queryToken = StringUtil.stripQuotes(response.toString());
        if ((this.model.queryToken != null) && (this.model.queryToken.length() > 0)) {
            // A fresh token restores the full budget before the first poll, which leaves 19.
            this.retriesLeft = 20;
            requestStatus(this.state);
        }
        else
        {
            showErrorCode(2);
        }
        return;
      case 4:
        this.respCode = JsonUtil.getString(response, StringDecoder.decode(""));

        // Keep polling while retries remain and the code is the wait value. Example: with
        // retriesLeft 1, the next poll leaves 0, so the following wait reply falls through to the
        // else branch.
        if ((this.retriesLeft > 0) && (this.respCode.equalsIgnoreCase(StringDecoder.decode(""))))
            {
                requestStatus(this.pendingAction);
            }
            else
            {
                this.state = 0;
                // Success code. For action 2, success chains into submitPayment with the
                // container's result; that sets state 3, fetches a new token and polls again with
                // pendingAction 3. Any other action copies the result fields into the model and
                // moves to step 8.
                if (this.respCode.equalsIgnoreCase(StringDecoder.decode("")))
                {
                    switch (this.pendingAction)
                    {
                        case 2:
                            this.needPin = true;
                            String message = this.inputView.collectResult().message;
                            submitPayment(message);
                            return;
                        default:
                            dismissDialog();

                            this.state = 0;
                            this.model.resultItems = JsonUtil.getJSONArray(response, StringDecoder.decode(""));
                            this.model.resultMode = JsonUtil.getString(response, StringDecoder.decode(""));
                            this.model.resultStatus = JsonUtil.getString(response, StringDecoder.decode(""));
                            this.model.resultMessage = JsonUtil.getString(response, StringDecoder.decode(""));
                            this.model.resultHint = JsonUtil.getString(response, StringDecoder.decode(""));
                            this.model.resultNote = JsonUtil.getString(response, StringDecoder.decode(""));
                            this.model.pageTitle = JsonUtil.getString(response, StringDecoder.decode(""));
                            this.model.resultHeading = JsonUtil.getString(response, StringDecoder.decode(""));
                            CardInfoParser.parse(response, this.model);

                            if (this.inputView != null) {
                                this.inputView.refreshWidgets();
                            }
                            goToStep(8);
                    }
                  return;
                }

                // Failure code carrying text. For action 3 the text appears as info. Otherwise an
                // alert with a reset listener is shown, and a retry button is added only when
                // model.allowRetry is set.
                if (this.respCode.equalsIgnoreCase(StringDecoder.decode("")))
                {
                    String text = JsonUtil.getString(response, StringDecoder.decode(""));
                    if (this.pendingAction == 3)
                    {
                        showInfo("" + text);
                        return;
                    }
                    else {
                        PinResetClickListener resetListener = new PinResetClickListener(this);
                        RetryClickListener retryListener = new RetryClickListener(this);
                        if (this.model.allowRetry){
                            this.dialog.setListeners(resetListener, retryListener);
                            this.dialog.showAlert(Strings.current.alertTitle, text, Strings.current.okText, Strings.current.retryText); return;
                        }
                        this.dialog.setListeners(resetListener, null);
                        this.dialog.showAlert(Strings.current.alertTitle, text, Strings.current.okText);return;
                    }
                }

                // Reached when neither code matched. The timeout message is shown only once the
                // budget is spent; with retries left and an unknown code, state is cleared and
                // nothing is shown.
                if (this.retriesLeft <= 0){
                    if (this.pendingAction == 3)
                      showMessage(this.model.timeoutMessage, true);
                    else {
                      showInfo(this.model.timeoutMessage);
                    }
                }
            }
        return;
    // Reply to onMessage. A nonzero parse result shows that error. Otherwise the rules count as
    // reloaded, and the page moves to step 6 when inputRules is non-empty or to step 5 when
    // alternateRules is non-empty. With neither, it stays here.
    case 6:
        dismissDialog();
        int errorCode = NoCardResponses.parse(this.model, response, true);

        if (errorCode != 0)
          showErrorCode(errorCode);
        else {
            this.model.rulesReloaded = true;

            if ((this.model.inputRules != null) && (this.model.inputRules.length() > 0)) {
                goToStep(6);
            } else if ((this.model.alternateRules != null) && (this.model.alternateRules.length() > 0)) {
                goToStep(5);
            }
        }

        // State is cleared on both the error and the success path.
        this.state = 0;
        return;
    }
  }

  /**
   * The submit button is enabled only while the container reports not busy.
   */
  @Override
  public final void onValidated(boolean busy)
  {
    if (this.submitButton != null)
      this.submitButton.setEnabled(!busy);
  }

  /**
   * Always declines the retry, and also cancels auto-submit.
   */
  @Override
  protected final boolean shouldRetry(String message)
  {
    this.autoSubmit = false;
    return false;
  }

  @Override
  protected final void addContent()
  {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    HeaderView headerView = new HeaderView(getContext(), this.model.pageTitle);
    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    this.titleLayout.addView(headerView, params);
  }

  @Override
  protected final void onPageBuilt()
  {
    // The id comes from hashCode so that later views can be placed BELOW this layout.
    LinearLayout inputLayout = new LinearLayout(this.context);
    inputLayout.setId(inputLayout.hashCode());
    inputLayout.setOrientation(LinearLayout.VERTICAL);
    inputLayout.setBackgroundColor(Color.WHITE);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    this.bottomLayout.addView(inputLayout, params);

    this.inputView = new WidgetContainer(this.context, this.model.inputRules, this.engine.getSession(), this, this.model.inputTip);
    inputLayout.addView(this.inputView);

    LinearLayout widgetLayout = new LinearLayout(this.context);
    widgetLayout.setOrientation(LinearLayout.VERTICAL);
    widgetLayout.setId(widgetLayout.hashCode());
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, inputLayout.getId());
    params.leftMargin = GlobalConstants.itemMargin;
    params.topMargin = params.leftMargin;
    this.bottomLayout.addView(widgetLayout, params);

      // Each widget is created only when its own config is non-null, whatever isWidgetAreaShown
      // returns.
      if (isWidgetAreaShown() || this.model.linkWidgetConfig != null || this.model.extraWidgetConfig != null) {
          if (this.model.linkWidgetConfig != null) {
              this.primaryWidget = new ActionWidget(this.context, this.model.linkWidgetConfig, this.widgetClickListener);
              widgetLayout.addView(this.primaryWidget);
          }

          if (this.model.extraWidgetConfig != null) {
              // No click listener here; its value is read only in submitPayment.
              this.extraWidget = new ActionWidget(this.context, this.model.extraWidgetConfig, null);
              LinearLayout.LayoutParams widgetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              widgetParams.topMargin = GlobalConstants.itemMargin;
              widgetLayout.addView(this.extraWidget, widgetParams);
          }
      }

    this.submitButton = new TextView(this.context);
    this.submitButton.setText(JsonUtil.getString(this.model.submitConfig, StringDecoder.decode("")));
    this.submitButton.setTextSize(22.0F);
    this.submitButton.setTextColor(Color.WHITE);
    this.submitButton.setGravity(Gravity.CENTER);
    // Starts enabled when there is no container or all its widgets pass their checks; onValidated
    // updates it later.
    this.submitButton.setEnabled((this.inputView == null) || (this.inputView.allWidgetsChecked()));
    this.submitButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);

    int buttonHeight = GlobalConstants.buttonHeight;

    Drawable background = this.resources.getDrawable(2009);
    this.submitButton.setBackgroundDrawable(background);
    this.submitButton.setOnClickListener(this.submitClickListener);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
      params.addRule(RelativeLayout.BELOW, widgetLayout.getId());
    params.topMargin = GlobalConstants.itemMargin;
    this.bottomLayout.addView(this.submitButton, params);
  }

  /**
   * Shows progress and sends the command with data built around the selected card's prefix. State
   * 6 routes the reply to rules reloading. selectedCardIndex must be a valid index into
   * model.cards.
   */
  @Override
  public final void onMessage(String command)
  {
    this.enabled = false;
    this.dialog.showProgress(Strings.current.loadingText);
    String data = StringDecoder.decode("") + this.model.cards.get(this.model.selectedCardIndex).getPrefix() + StringDecoder.decode("");
    Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + command + StringDecoder.decode("") + data);
    this.engine.sendRequest(command, data);
    this.state = 6;
  }

  /**
   * When hideKeyboard returns true, the back press only closes the keyboard. Otherwise, if rules
   * were reloaded and no response has arrived since, the saved rules are restored and loading is
   * hidden; in every other case the saved rules are dropped and loading is shown.
   */
  @Override
  public final void handleBack()
  {
    if (!this.inputView.hideKeyboard())
    {
        if ((this.model.rulesReloaded) && (this.autoSubmit))
        {
            this.model.rulesReloaded = false;
            NoCardResponses.restore(this.model, this.model.savedRules);
            hideLoading();
        }
        else
        {
            this.model.rulesReloaded = false;
            this.model.savedRules = null;
            showLoading();
        }
    }
  }

  /**
   * Closes the custom keyboard when the page leaves the window.
   */
  @Override
  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.inputView.hideKeyboard();
  }
}
