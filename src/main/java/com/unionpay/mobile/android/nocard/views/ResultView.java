/*
 * Shows the outcome page after a payment, built from the result fields that PinInputView stores in
 * the model. addItems places the heading and the first two result items in a header; the remaining
 * items go into a layout that a click on the content area toggles. onPageBuilt adds the message
 * text, one or two buttons and a web area. The result mode, tested by createScrollContainer,
 * decides whether the extra items start hidden, whether the message is visible and whether there
 * are two buttons. The left button and the back key both call onRetry, and a later response with
 * next rules moves to step 10.
 */
package com.unionpay.mobile.android.nocard.views;

import text.codec.StringDecoder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.upviews.WebPage;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.widgets.HeaderView;
import com.unionpay.mobile.android.widgets.ToggleLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultView extends BaseNoCardView
{
  public ResultView(Context context)
  {
    super(context);
    buildPage(2);
  }

  private TextView leftButton = null;

  /**
   * Left button action; it runs onRetry.
   */
  private View.OnClickListener leftClickListener = new RefreshClickListener(this);

  private View.OnClickListener rightClickListener = new SubmitClickListener(this);

  /**
   * True only when resultMode is non-null and equals a fixed value, ignoring case. Several layout
   * choices in addItems and onPageBuilt depend on it, so they always agree with one another.
   */
  final boolean createScrollContainer()
  {
    return (this.model.resultMode != null) && (this.model.resultMode.equalsIgnoreCase(StringDecoder.decode("")));
  }

  /**
   * Writes a fixed status into the plugin settings and saves the model. Shared by the left button
   * and handleBack.
   */
  final void onRetry()
  {
    this.model.pluginSettings.status = StringDecoder.decode("");
    saveModel();
  }

  /**
   * Closes the dialog and then reads the next rules and page configuration into the model. These
   * fields are overwritten even when nextRules turns out empty. Only a non-empty nextRules moves
   * to step 10; otherwise error 2 is shown.
   */
  @Override
  public final void onResponse(JSONObject response)
  {
    dismissDialog();
    this.model.nextRules = JsonUtil.getJSONArray(response, StringDecoder.decode(""));
    this.model.pageTitle = JsonUtil.getString(response, StringDecoder.decode(""));
    this.model.submitConfig = JsonUtil.getJSONObject(response, StringDecoder.decode(""));
    this.model.linkWidgetConfig = JsonUtil.getJSONObject(response, StringDecoder.decode(""));
    this.model.inputTip = JsonUtil.getString(response, StringDecoder.decode(""));

      if ((this.model.nextRules != null) && (this.model.nextRules.length() > 0))
          goToStep(10);
      else {
          showErrorCode(2);
      }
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
  protected final void addItems(int position)
  {
    LinearLayout headerLayout = new LinearLayout(this.context);
    headerLayout.setOrientation(LinearLayout.VERTICAL);

    // The heading, with a one-pixel divider padded above and below, is drawn only when
    // resultHeading has text.
    if (!TextUtils.isEmpty(this.model.resultHeading))
    {
      TextView headingView = new TextView(this.context);
      headingView.setText(this.model.resultHeading);
      headingView.setTextSize(24.0F);
      headingView.setTextColor(-15365480);
      headingView.setGravity(Gravity.CENTER_HORIZONTAL);
      headingView.setPadding(0, GlobalConstants.padding, 0, 0);
      headingView.getPaint().setFakeBoldText(true);
      LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      headerLayout.addView(headingView, headingParams);
      LinearLayout divider = new LinearLayout(this.context);
      divider.setOrientation(LinearLayout.HORIZONTAL);
      divider.setBackgroundColor(-6958338);
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
      dividerParams.bottomMargin = GlobalConstants.padding;
      dividerParams.topMargin = GlobalConstants.padding;
      headerLayout.addView(divider, dividerParams);
      this.contentLayout.addView(headerLayout);
    }

    JSONArray items = this.model.resultItems;
    LinearLayout moreLayout = null;
    if (items != null)
    {
      // At most two items go into the header; the rest into a collapsible layout
      int shownCount = 2;
      // Example: with 5 items the header gets indices 0 to 2 and the collapsible layout 2 to 5.
      // With 1 item, shownCount is 1 and the second range, 1 to 1, is empty.
      if (items.length() < 2)
        shownCount = items.length();
      LinearLayout firstItems = CardViewBuilder.createLayout(this.context, items, 0, shownCount);
      LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      headerLayout.addView(firstItems, firstParams);

      moreLayout = CardViewBuilder.createLayout(this.context, items, shownCount, items.length());
      LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      this.contentLayout.addView(moreLayout, moreParams);
      // In the special result mode the extra items start hidden until the content area is clicked.
      if (createScrollContainer())
        moreLayout.setVisibility(View.GONE);
    }

    // ToggleLayout gets the same mode flag as the other layout choices.
    ToggleLayout toggleLayout = new ToggleLayout(this.context, createScrollContainer());
    toggleLayout.setId(toggleLayout.hashCode());
    // The whole content area acts as the toggle. moreLayout is still null here when resultItems is
    // null.
    this.contentLayout.setOnClickListener(new ToggleVisibilityClickListener(this, moreLayout));
    LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    toggleParams.bottomMargin = 0;
    this.contentLayout.addView(toggleLayout, toggleParams);
  }

  @Override
  protected final void onPageBuilt()
  {
    // Content padding is set to zero before the message area and the buttons are added.
    setContentPadding(0, 0);
    this.bottomLayout.invalidate();
    RelativeLayout messageArea = new RelativeLayout(this.context);
    messageArea.setBackgroundColor(-66566);
    messageArea.setId(messageArea.hashCode());
    RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    areaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    areaParams.topMargin = GlobalConstants.padding;
    areaParams.leftMargin = GlobalConstants.sideMargin;
    areaParams.rightMargin = GlobalConstants.sideMargin;
    this.bottomLayout.addView(messageArea, areaParams);
    LinearLayout messageLayout = new LinearLayout(this.context);
    messageLayout.setPadding(0, GlobalConstants.padding, 0, GlobalConstants.padding);
    messageLayout.setOrientation(LinearLayout.VERTICAL);
    messageLayout.setId(messageLayout.hashCode());
    messageArea.addView(messageLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    // INVISIBLE rather than GONE keeps the message's space, so the buttons below keep their
    // position.
    if (!createScrollContainer())
      messageLayout.setVisibility(View.INVISIBLE);
    TextView messageView = new TextView(this.context);
    messageView.setTextSize(18.0F);
    messageView.setText(this.model.resultMessage);
    messageView.setTextColor(-10066330);
    messageView.setGravity(Gravity.CENTER);
    messageLayout.addView(messageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    RelativeLayout buttonLayout = new RelativeLayout(this.context);
    buttonLayout.setId(buttonLayout.hashCode());
    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    buttonLayoutParams.topMargin = GlobalConstants.padding;
    buttonLayoutParams.addRule(RelativeLayout.BELOW, messageLayout.getId());
    messageArea.addView(buttonLayout, buttonLayoutParams);
    int buttonHeight = GlobalConstants.buttonHeight;
    Drawable background = this.resources.getDrawable(2009);
    // -1 is MATCH_PARENT, a single full-width button. In the special mode each of the two buttons
    // gets half of contentWidth less three paddings; with contentWidth 720 and padding 20 that is
    // (720 - 60) / 2 = 330, leaving 60 for the two outer gaps and the middle gap.
    int buttonWidth = -1;
    if (createScrollContainer())
      buttonWidth = (GlobalConstants.contentWidth - 3 * GlobalConstants.padding) / 2;
    this.leftButton = new TextView(this.context);
    this.leftButton.setText(Strings.current.leftButtonText);
    this.leftButton.setTextSize(22.0F);
    this.leftButton.setTextColor(Color.WHITE);
    this.leftButton.setGravity(Gravity.CENTER);
    this.leftButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
    this.leftButton.setOnClickListener(this.leftClickListener);
    this.leftButton.setBackgroundDrawable(background);
    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
    leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    buttonLayout.addView(this.leftButton, leftParams);
    // The right button exists only in the special mode, aligned to the right edge of the same row.
    if (createScrollContainer())
    {
      TextView rightButton = new TextView(this.context);
      rightButton.setText(Strings.current.rightButtonText);
      rightButton.setTextSize(22.0F);
      rightButton.setTextColor(Color.WHITE);
      rightButton.setGravity(Gravity.CENTER);
      rightButton.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
      rightButton.setOnClickListener(this.rightClickListener);
      rightButton.setBackgroundDrawable(background);
      RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      buttonLayout.addView(rightButton, rightParams);
    }
    // The web area sits below the message area and is at least contentWidth tall.
    RelativeLayout webArea = new RelativeLayout(this.context);
    webArea.setBackgroundColor(-66566);
    webArea.setId(webArea.hashCode());
    webArea.setMinimumHeight(GlobalConstants.contentWidth);
    RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(GlobalConstants.contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
    webParams.topMargin = GlobalConstants.padding;
    webParams.addRule(RelativeLayout.BELOW, messageArea.getId());
    this.bottomLayout.addView(webArea, webParams);
    webArea.setBackgroundColor(Color.RED);
    this.model.extraScript = null;
    if (this.model.extraScript == null)
      webArea.setVisibility(View.GONE);
    else
    {
      // The container loads a fixed page and then runs the model's script in its WebPage.
      ProgressContainer progressContainer = new ProgressContainer(this.context);
      progressContainer.loadUrl(StringDecoder.decode(""));
      webArea.addView(progressContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      progressContainer.evaluate(this.model.extraScript);
    }
  }

  /**
   * Back behaves like the left button.
   */
  @Override
  public final void handleBack()
  {
    onRetry();
  }

  /**
   * Stacks a spinner layer and a WebPage in one layout. The WebPage listener callbacks switch
   * which of the two is visible, and page errors are forwarded to the outer view's engine.
   */
  final class ProgressContainer extends RelativeLayout
    implements WebPage.WebPageListener
{
  private RelativeLayout loadingView = null;

  private WebPage webPage = null;

  public ProgressContainer(Context context)
  {
    super(context);
    RelativeLayout loadingLayout = new RelativeLayout(context);
    addView(loadingLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    // The progress bar is built with the outer view's context, not the constructor argument.
    ProgressBar progressBar = new ProgressBar(ResultView.this.context);
    RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    barParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    loadingLayout.addView(progressBar, barParams);
    this.loadingView = loadingLayout;
    WebPage page = new WebPage(context, this);
    addView(page, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    this.webPage = page;
  }

  /**
   * Null or empty URLs are ignored, so nothing loads.
   */
  public final void loadUrl(String url)
  {
      if ((url != null) && (url.length() > 0))
        this.webPage.load(url);
  }

  /**
   * Page ready: hide the spinner and show the page.
   */
  @Override
  public final void showWebPage()
  {
    this.loadingView.setVisibility(View.GONE);
    this.webPage.setVisibility(View.VISIBLE);
  }

  public final void evaluate(String script)
  {
    this.webPage.execute(script);
  }

  /**
   * The reverse of showWebPage: spinner visible, page gone.
   */
  @Override
  public final void showLoading()
  {
    this.loadingView.setVisibility(View.VISIBLE);
    this.webPage.setVisibility(View.GONE);
  }

  /**
   * Logs the error and sends its message to the engine under a fixed command.
   */
  @Override
  public final void onError(String message)
  {
    Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + message);
    ResultView.this.engine.sendRequest(StringDecoder.decode(""), message);
  }
}
}
