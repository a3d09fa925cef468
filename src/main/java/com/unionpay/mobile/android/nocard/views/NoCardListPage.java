/*
 * Drives the card list step, which uses one of two layouts depending on whether the model holds
 * card items. With items, it shows a collapsible card selector, a WidgetContainer for the chosen
 * card's fields, an optional agreement box and a confirm button. Without items, it shows a
 * WidgetContainer parsed from widgetsJson and an add-card button. currentStep records which
 * request is waiting for a reply, and onResponse switches on it. Card-info polling through
 * requestCardInfo uses up retryCount, and selectedIndex and previousIndex let a failed selection
 * be rolled back.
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

import org.json.JSONArray;
import org.json.JSONObject;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.nocard.utils.CardInfoParser;
import com.unionpay.mobile.android.nocard.utils.NoCardResponses;
import com.unionpay.mobile.android.nocard.views.listview.CollapsibleSelectView;
import com.unionpay.mobile.android.upviews.WidgetContainer;
import com.unionpay.mobile.android.upwidget.AgreementWidget;
import com.unionpay.mobile.android.upwidget.TextActionWidget;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.StringUtil;
import com.unionpay.mobile.android.widgets.BaseWidget;
import com.unionpay.mobile.android.widgets.HeaderView;

public final class NoCardListPage extends BaseNoCardView implements CollapsibleSelectView.CollapsibleSelectListener, WidgetContainer.ContainerListener {
	
	/**
	 * Selects the branch in onResponse: 1 for a card selection, 2 for a bind request, 3 for a
	 * token reply, 4 for card-info polling; with 0, or any other value, the reply is ignored.
	 */
	int currentStep = 0;
	
	WidgetContainer infoView = null;
	
	private View.OnClickListener payListener = null;
	private View.OnClickListener retryListener = null;
	
	private TextView actionButton = null;
	CollapsibleSelectView cardListView = null;
	LinearLayout listContainer = null;
	
	/**
	 * selectedIndex is the row being shown or requested; previousIndex keeps the earlier choice so
	 * that a failed selection can return to it.
	 */
	private int selectedIndex = 0;
	private int previousIndex = 0;
	
	/**
	 * Card-info polls left: each requestCardInfo call uses one, and case 3 resets the count to 5
	 * when a new token arrives.
	 */
	private int retryCount = 5;
	
	AgreementWidget agreementBox = null;
	
	public NoCardListPage(Context context) {
		super(context);
		
		stepType = 13;
		
		payListener = new ListPagePayClickListener(this);
		retryListener = new ListPageRetryClickListener(this);
		
		setBackgroundColor(-66566);
		
		buildPage(1);
	}
	
	/**
	 * Skips a null array and any entry for which createWidget returns null, so the other widgets
	 * in the list are still added.
	 */
	private void addWidgets(LinearLayout parent, JSONArray widgetArray) {
		
		if (widgetArray != null) {
			JSONObject json;
			for (int i = 0; i < widgetArray.length(); i++) {
				json = (JSONObject) JsonUtil.getObjectAt(widgetArray, i);
				BaseWidget widget = createWidget(json);
				if (widget != null)
					parent.addView(widget);
			}
		}
	}

	/**
	 * 选中号码
	 */
	private void selectItem(int index) {
		selectedIndex = index;
		// Depends on cardListView, which exists only in the layout with card items.
		cardListView.showSelection(selectedIndex);
	}
	
	private final boolean hasCardItems() {
		// True only for a non-null, non-empty list; this choice decides between the card-list
		// layout and the widgetsJson layout and controls what the action button does.
		return model.cardItems != null && model.cardItems.size() > 0;
	}

	private void requestCardInfo() {
		// Sets step 4 before sending so the reply reaches the polling branch, then uses one retry.
		// Example: a token resets the count to 5, this call brings it to 4, and four more polls
		// from case 4 bring it to 0, after which polling stops.
		currentStep = 4;
		
		engine.queryResult(StringDecoder.decode(""), model.token, 3);
		retryCount--;
	}
	
	@Override
	public void onListShown(View v) {
		
		// Re-applies the current selection only when the view passed in is GONE.
		if (v != null && v.getVisibility() == View.GONE)
			selectItem(selectedIndex);
	}

	@Override
	public void onResult(WidgetContainer.ResultHolder result) {
		
		// The keyboard is hidden whether or not the result succeeded.
		infoView.hideKeyboard();
		
		// A failed result only shows its message. On success the page sets enabled to false, shows
		// the loading dialog, sends the bind request with the result message and marks step 2 for
		// the reply.
		if (!result.isSuccess()) {
			showInfo(result.message);
		} else {
			enabled = false;
			dialog.show(Strings.current.loading);
			
			engine.sendBindRequest(StringDecoder.decode(""), result.message);
			currentStep = 2;
		}
	}
	
	@Override
	public void onResponse(JSONObject resp) {
		
		String respCode;
		switch (currentStep) {
		
		case 1:
			
			dismissDialog();
			// Reply to a card selection. On error the selector returns to previousIndex. On
			// success the new index is shown, the list is toggled and the info widgets are rebuilt
			// from model.cardWidgets and model.requestId.
			int errorCode = NoCardResponses.checkCardResponse(model, resp, false);
			if (errorCode != 0) {
				showErrorCode(errorCode);
				// rollback selection
				selectItem(previousIndex);
			} else {
				selectItem(selectedIndex);
				
				cardListView.toggleList();
				infoView.buildWidgets(model.cardWidgets, model.requestId);
			}
			break;
			
		case 2:
			
			dismissDialog();
			// Reply to the bind request: it only closes the dialog and refreshes the container's
			// submit state, and the reply content is not read here.
			infoView.refreshSubmit();
			break;

		case 3:
			// The whole reply, with quotes stripped, is taken as the token. A non-null token
			// starts polling again with a full count of 5, and a null token shows error code 2.
			model.token = StringUtil.stripQuotes(resp.toString());
			if (model.token != null) {
				retryCount = 5;
				requestCardInfo();
			} else {
				showErrorCode(2);
			}
			break;
			
		case 4:
			
			// The code compares respCode with decoded values in turn: one match keeps polling, and
			// the other matches handle ready card info or a message.
			respCode = JsonUtil.getString(resp, StringDecoder.decode(""));
			
			// Polls again only while retries remain. At 0 the same code goes on to the checks
			// below, and if none of them match it ends in error 19.
			if (retryCount > 0 && respCode.equalsIgnoreCase(StringDecoder.decode(""))) {
				
				requestCardInfo();
				
			} else {
				
				dismissDialog();
				
				if (respCode.equalsIgnoreCase(StringDecoder.decode(""))) {
					// Card info is ready. Resetting currentStep makes any later reply fall outside
					// every case, then the named fields are copied, CardInfoParser also reads the
					// reply into the model, and the flow moves to step 8.
					currentStep = 0;
					
					model.bankList = JsonUtil.getJSONArray(resp, StringDecoder.decode(""));
					model.cardName = JsonUtil.getString(resp, StringDecoder.decode(""));
					model.cardId = JsonUtil.getString(resp, StringDecoder.decode(""));
					model.cardType = JsonUtil.getString(resp, StringDecoder.decode(""));
					model.notice = JsonUtil.getString(resp, StringDecoder.decode(""));
					model.tip = JsonUtil.getString(resp, StringDecoder.decode(""));
					
					model.title = JsonUtil.getString(resp, StringDecoder.decode(""));
					model.subtitle = JsonUtil.getString(resp, StringDecoder.decode(""));
					
					CardInfoParser.parse(resp, model);

					goToStep(8);
				} else if (respCode.equalsIgnoreCase(StringDecoder.decode(""))) {
					
					// Shows a message taken from the reply; the empty-string prefix turns a null
					// result into text.
					showInfo("" + JsonUtil.getString(resp, StringDecoder.decode("")));
				} else if (retryCount <= 0) {
					
					// Other codes are reported only after the retries run out; before that nothing
					// happens beyond closing the dialog.
					showErrorCode(19);
				}
			}
			break;
		}
	}

	@Override
	public void onMessage(String text) {
		//do nothing
	}

	@Override
	public void onValidated(boolean isValid) {
		actionButton.setEnabled(!isValid);
	}
	
	@Override
	public void onSelect(int position) {
		// Keeps the old index for rollback, marks step 1 and shows the loading dialog, then sends
		// a request built from the chosen card's tail value. The position must be a valid index
		// into model.cardItems.
		previousIndex = selectedIndex;
		selectedIndex = position;
		
		String cardNo = model.cardItems.get(position).getTail();
		
		enabled = false;
		currentStep = 1;
		dialog.show(Strings.current.loading);
		
		engine.sendRequest(CardViewBuilder.formatString(StringDecoder.decode(""), cardNo, StringDecoder.decode(""), StringDecoder.decode("")));
	}

	@Override
	protected boolean shouldRetry(String info) {
		
		// Handles only a failure during card selection: it restores the earlier selection, toggles
		// the list, closes the dialog, shows the message and returns true. Every other step
		// returns false.
		if (currentStep == 1) {
			selectItem(previousIndex);
			cardListView.toggleList();
			dismissDialog();
			showInfo(info);
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public void handleBack() {
		
		// If hideKeyboard returns true, back does nothing more. Otherwise a non-empty extraInfo
		// calls showLoading, and a null or empty one calls hideLoading.
		if (infoView == null || !infoView.hideKeyboard()) {
			if (model.extraInfo != null && model.extraInfo.length() > 0)
				showLoading();
			else
				hideLoading();
		}
	}
	
	@Override
	protected void addContent() {
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		String title = Strings.current.cardTitle;
		HeaderView head = new HeaderView(context, title);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleLayout.addView(head, layoutParams);
	}

	@Override
	protected void onPageBuilt() {
		
		// The top block holds the model's top widgets and is pinned to the top of bottomLayout
		// with a large top margin; its hash-code id lets the content block be placed below it.
		LinearLayout topView = new LinearLayout(context);
		topView.setBackgroundColor(Color.WHITE);
		topView.setOrientation(LinearLayout.VERTICAL);
		topView.setId(topView.hashCode());
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = GlobalConstants.marginLarge;
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		bottomLayout.addView(topView, params);
		
		addWidgets(topView, model.topWidgets);
		
		LinearLayout contentView = new LinearLayout(context);
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setId(contentView.hashCode());
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, topView.getId());
		bottomLayout.addView(contentView, params);

		// Without card items, the JSON array text is built from decoded pieces around
		// model.widgetsJson and then parsed. Any exception from parsing or building is caught,
		// leaving the content block empty. infoView and cardListView stay null in this layout.
		if (!hasCardItems()) {
			
			StringBuilder fileContent = new StringBuilder(StringDecoder.decode(""));
			fileContent.append(model.widgetsJson);
			fileContent.append(StringDecoder.decode(""));
			
			try {
				JSONArray widgetJson = new JSONArray(fileContent.toString());
				WidgetContainer container = new WidgetContainer(context, widgetJson, engine.getSession(), this, model.requestId);
				contentView.addView(container);
			} catch (Exception e) {}

		} else {
			
			// card list
			listContainer = new LinearLayout(context);
			// With card items, the selector goes inside listContainer, and the card info container
			// goes below that container.
			listContainer.setOrientation(LinearLayout.VERTICAL);
			listContainer.setId(listContainer.hashCode());
			
			RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			listParams.addRule(RelativeLayout.BELOW, topView.getId());
			contentView.addView(listContainer, listParams);
			
			cardListView = new CollapsibleSelectView(context, model, this);
			listContainer.addView(cardListView);
			
			// card info
			infoView = new WidgetContainer(context, model.cardWidgets, engine.getSession(), this, model.requestId);
			infoView.setId(infoView.hashCode());

			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, listContainer.getId());
			contentView.addView(infoView, params);
		}
		
		LinearLayout protocolView = new LinearLayout(context);
		protocolView.setOrientation(LinearLayout.VERTICAL);
		protocolView.setId(protocolView.hashCode());
		
		RelativeLayout.LayoutParams protocolParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		protocolParams.addRule(RelativeLayout.BELOW, contentView.getId());
		protocolParams.topMargin = GlobalConstants.marginMedium;
		protocolParams.leftMargin = GlobalConstants.marginMedium;
		protocolParams.bottomMargin = GlobalConstants.marginMedium;

		bottomLayout.addView(protocolView, protocolParams);
		
		// The agreement box is added only when there are card items and agreement data; its link
		// opens the result page with the link's action key.
		if (model.agreementData != null && hasCardItems()) {
			
			String agreementText = Strings.current.agreementText;
			agreementBox = AgreementWidget.create(context, agreementText);
			
			TextActionWidget agreementInfo = TextActionWidget.create(context, model.agreementData, null);
			String triggerType = agreementInfo.getAction();
			View.OnClickListener listener = new CardTipClickListener(this, triggerType);
			agreementInfo.setActionListener(listener);
			
			agreementBox.setInfo(agreementInfo);
			
			protocolView.addView(agreementBox);
		}

		// add notice text(s)
		TextActionWidget cardNotice = TextActionWidget.create(context, model.hintData, resources.getDrawable(1018));
		
		// The notice row is optional and is added to protocolView with a large top margin.
		if (cardNotice != null) {
			String triggerType = cardNotice.getAction();
			View.OnClickListener listener = new CardNoticeClickListener(this, triggerType);
			cardNotice.setActionListener(listener);
			
			LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			noticeParams.topMargin = GlobalConstants.marginLarge;
			
			protocolView.addView(cardNotice, noticeParams);
		}
		
		actionButton = new TextView(context);
		// With card items the button confirms through payListener, and it starts enabled only if
		// there is no info container or all of its widgets pass their checks. Without items it
		// adds a card through retryListener and is always enabled.
		if (hasCardItems()) {
			actionButton.setText(Strings.current.confirmText);
			actionButton.setOnClickListener(payListener);
			actionButton.setEnabled(infoView == null || infoView.allWidgetsChecked() ? true : false);
		} else {
			actionButton.setText(Strings.current.addCardText);
			actionButton.setOnClickListener(retryListener);
			actionButton.setEnabled(true);
		}
		actionButton.setTextSize(22.0f);
		actionButton.setTextColor(Color.WHITE);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setShadowLayer(1.0f, 0, -2.0f, Color.argb(102, 0, 0, 0));

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, GlobalConstants.buttonHeight);
		// The button goes below protocolView, which itself sits below the content block, so the
		// vertical order holds whichever layout was built.
		buttonParams.addRule(RelativeLayout.BELOW, protocolView.getId());
		buttonParams.topMargin = GlobalConstants.marginLarge;
		
		Drawable drawable = resources.getDrawable(2009);
		actionButton.setBackgroundDrawable(drawable);
		
		bottomLayout.addView(actionButton, buttonParams);
	}
}
