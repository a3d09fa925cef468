/*
 * Builds a payment page for the shared model. The page shows either an input form for a card or a
 * list of saved cards to choose from, and each form has a pay button and optional tip rows below
 * it. onPageBuilt rebuilds the bottom part and attaches click listeners from this package. Those
 * listeners set the int state field and then start an engine request. onResponse branches on that
 * state (1 reload, 2 pay, 3 card delete, 4 rule request), updates the model, and then either moves
 * to another step or shows an error. A tip bubble with the bank name is shown on layout, and shown
 * again after the view is reattached.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.upviews.WidgetContainer;
import com.unionpay.mobile.android.utils.Logger;

import org.json.JSONObject;

import text.codec.StringDecoder;

public final class NoCardView extends BaseNoCardView implements
		com.unionpay.mobile.android.nocard.views.listview.SelectListView.SelectListener,
		com.unionpay.mobile.android.upviews.WidgetContainer.ContainerListener {

	// states
	int state = 0;

	/**
	 * Holds the index last passed to onSelect, and -1 means none. When a delete request completes,
	 * case 3 of onResponse removes this row from the list.
	 */
	private int selectedIndex = -1;
	// 按钮view
	private Button payButton = null;
	// 插件视图
	com.unionpay.mobile.android.upviews.WidgetContainer cardInputView = null;
	// 用户卡列表
	com.unionpay.mobile.android.nocard.views.listview.SelectListView cardListView = null;

	// 弹出的tip
	private com.unionpay.mobile.android.ui.TipBubble tipPopup = null;

	// 否需要重新布局弹出的tip
	private boolean needsRelayout = false;

	public NoCardView(Context context) {
		// buildPage runs only after stepType and the background are set, so anything the page
		// build reads from them is already in place.
		super(context);

		stepType = 2;
		setBackgroundColor(0xfffefbfa);
		buildPage(model.status);

	}

	// 构建页面中的title标题部分
	@Override
	protected final void addContent() {
		// Places a HeaderView labelled with model.language in the centre of titleLayout.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		String productName = model.language;
		com.unionpay.mobile.android.widgets.HeaderView headerView = new com.unionpay.mobile.android.widgets.HeaderView(
				context, productName);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleLayout.addView(headerView, rlp);
	}

	// 构建bottom view
	@Override
	protected final void onPageBuilt() {
		// The layout is cleared first because onResponse calls onPageBuilt again after the last
		// card is deleted. Without this step the old content would stay beneath the new content.
		bottomLayout.removeAllViews();
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rlp.leftMargin = com.unionpay.mobile.android.global.GlobalConstants.pageMargin;
		rlp.rightMargin = rlp.leftMargin;

		LinearLayout linMain = null;
		// isDataEmpty selects the input-form layout. Otherwise the layout with the saved-card list
		// is built.
		if (isDataEmpty()) {
			// This value is read before the form is built. When the model is already running, this
			// layout leaves out the tip rows.
			boolean isRunning = this.model.isRunning;

			linMain = new LinearLayout(context);
			linMain.setOrientation(LinearLayout.VERTICAL);
			linMain.setBackgroundColor(Color.WHITE);

			// Without a plugin list no input container is created here, and cardInputView keeps
			// its previous value, which is null on the first build.
			if (null != this.model.pluginList) {
				cardInputView = new WidgetContainer(context,
						this.model.pluginList, this);
				cardInputView.resetInput();
				linMain.addView(cardInputView);
			}

			// The protocol row appears only when merId is non-empty. Tapping it opens a page for
			// merId through ProtocolClickListener.
			if (model.merId != null && model.merId.length() > 0) {
				com.unionpay.mobile.android.upwidget.ProtocolItemView pv = com.unionpay.mobile.android.upwidget.ProtocolItemView
						.create(context, null);
				pv.setLabel(com.unionpay.mobile.android.languages.Strings.current.protocolLabel);
				pv.setOnClickListener(new ProtocolClickListener(this));

				// 填写协议部分
				LinearLayout.LayoutParams lllp_protocol = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lllp_protocol.leftMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
				lllp_protocol.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
				linMain.addView(pv, lllp_protocol);
			}

			payButton = createScrollContainer();
			// The button starts enabled if there is no input container or if every widget already
			// passes its checks. After that, onValidated changes its state.
			payButton
					.setEnabled(cardInputView == null || cardInputView.allWidgetsChecked());
			LinearLayout.LayoutParams lllp_paybutton = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					com.unionpay.mobile.android.global.GlobalConstants.buttonHeight);
			lllp_paybutton.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;

			linMain.addView(payButton, lllp_paybutton);

			if (!isRunning) {
				addTipViews(linMain);
			}

		} else {
			// 存在卡片需要显示卡片选择视图
			linMain = new LinearLayout(context);
			linMain.setOrientation(LinearLayout.VERTICAL);
			linMain.setBackgroundColor(Color.WHITE);

			LinearLayout.LayoutParams lllp = null;

			// A bold coloured title is followed by a grey subtitle. Both text views share the same
			// layout params, lllp.
			TextView textView = new TextView(context);
			textView.setText(com.unionpay.mobile.android.languages.Strings.current.cardListTitle);
			textView.setTextSize(17);
			textView.setTextColor(0xff158a98);
			TextPaint tp = textView.getPaint();
			tp.setFakeBoldText(true);

			lllp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lllp.topMargin = com.unionpay.mobile.android.global.GlobalConstants.largeMargin;
			lllp.leftMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;

			linMain.addView(textView, lllp);

			textView = new TextView(context);
			textView.setText(com.unionpay.mobile.android.languages.Strings.current.cardListSubtitle);
			textView.setTextSize(14);
			textView.setTextColor(0xff999999);

			linMain.addView(textView, lllp);

			// 设置列表
			cardListView = new com.unionpay.mobile.android.nocard.views.listview.SelectListView(
					context, model, this);

			lllp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lllp.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
			linMain.addView(cardListView, lllp);

			// 下方支付按钮
			payButton = createScrollContainer();
			LinearLayout.LayoutParams lllp_button = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					com.unionpay.mobile.android.global.GlobalConstants.buttonHeight);
			lllp_button.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
			linMain.addView(payButton, lllp_button);

			// In the card-list layout the tip rows are added whatever the value of
			// model.isRunning.
			addTipViews(linMain);
		}
		// This replaces the white background set in either branch with the page colour used in the
		// constructor.
		linMain.setBackgroundColor(0xfffefbfa);
		bottomLayout.addView(linMain, rlp);

		// With no input container and no saved card there is nothing to pay with, so the button is
		// hidden with GONE.
		if (cardInputView == null && (model.cards == null || model.cards.size() <= 0)) {
			payButton.setVisibility(View.GONE);
		}
	}

	// 设置tip
	private void addTipViews(LinearLayout layout) {
		// Reads three tip texts from the model's JSON objects. Each non-empty text becomes a
		// tappable row, and if any of them is non-empty a hint label is added above the rows.
		String riskInfo = com.unionpay.mobile.android.utils.JsonUtil.getString(this.model.riskInfo, StringDecoder.decode(""));
		String bankInfo = com.unionpay.mobile.android.utils.JsonUtil.getString(this.model.bankInfo, StringDecoder.decode(""));
		String payInfo = com.unionpay.mobile.android.utils.JsonUtil.getString(this.model.payInfo, StringDecoder.decode(""));
		// This is the same test as the final check in onPageBuilt, no input container and no saved
		// cards. It chooses the hint label's text.
		boolean dataEmpty = null == cardInputView && (model.cards == null || model.cards.size() <= 0);
		// 只有当提示信息不为空时才显示“可绑定银行卡提示语”
		if ((riskInfo != null && riskInfo.length() > 0)
				|| (bankInfo != null && bankInfo.length() > 0)
				|| (payInfo != null && payInfo.length() > 0)) {
			TextView textView = new TextView(context);
			if (dataEmpty)
				textView.setText(com.unionpay.mobile.android.languages.Strings.current.cardListTitle);
			else
				textView.setText(com.unionpay.mobile.android.languages.Strings.current.addCardHint);
			textView.setTextSize(14);
			textView.setTextColor(0xff999999);

			LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lllp.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
			lllp.leftMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
			layout.addView(textView, lllp);
		}

		Drawable arrow = resources.getDrawable(1013);
		Drawable minus = resources.getDrawable(1002);

		// 包含一个risk info
		if (this.model.riskInfo != null && riskInfo.length() > 0) {
			// The risk row is added only when saved cards exist. Tapping it sets model.isRunning
			// and goes to step 2 through ConfirmClickListener.
			if (model.cards != null && model.cards.size() > 0) {
				com.unionpay.mobile.android.upwidget.TipItemView riskView_nocard = com.unionpay.mobile.android.upwidget.TipItemView
						.create(context, arrow, minus);
				riskView_nocard.setLabel(riskInfo);
				riskView_nocard.setOnClickListener(new ConfirmClickListener(this));
				riskView_nocard.setLabelSize(20.0f);
				LinearLayout.LayoutParams tip_lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tip_lllp.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
				layout.addView(riskView_nocard, tip_lllp);
			}
		}

		// 包含bank info
		if (this.model.bankInfo != null && bankInfo.length() > 0) {
			com.unionpay.mobile.android.upwidget.TipItemView bankTip = com.unionpay.mobile.android.upwidget.TipItemView
					.create(context, arrow, minus);
			bankTip.setLabel(bankInfo);
			bankTip.setLabelSize(20.0f);
			// Tapping the bank row sends either a rule request or a reload request, depending on
			// model.mode (see RequestClickListener).
			bankTip.setOnClickListener(new RequestClickListener(this));
			LinearLayout.LayoutParams tip_lllp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tip_lllp.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
			layout.addView(bankTip, tip_lllp);
		}

		// 包含tip info
		if (this.model.payInfo != null && payInfo.length() > 0) {

			com.unionpay.mobile.android.upwidget.TipItemView tipView = com.unionpay.mobile.android.upwidget.TipItemView
					.create(context, arrow, minus);
			tipView.setLabel(payInfo);
			tipView.setLabelSize(20.0f);
			// Tapping the pay-info row goes to step 15 through ResendClickListener.
			tipView.setOnClickListener(new ResendClickListener(this));

			LinearLayout.LayoutParams tip_lllp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tip_lllp.topMargin = com.unionpay.mobile.android.global.GlobalConstants.margin;
			layout.addView(tipView, tip_lllp);
		}
	}

	// 设置点击支付，下一步等按钮
	private Button createScrollContainer() {
		// The button text comes from model.orderJson. Each onPageBuilt call creates a fresh button
		// wired to PayClickListener and stores it in payButton, replacing the previous one.
		Button button = new Button(context);
		String bonText = com.unionpay.mobile.android.utils.JsonUtil.getString(
				model.orderJson, StringDecoder.decode(""));
		button.setText(bonText);
		button.setTextSize(22);
		button.setTextColor(0xffffffff);
		button.setGravity(Gravity.CENTER);
		button.setShadowLayer(1, 0, -2, 0x66000000);
		button.setBackgroundDrawable(resources.getDrawable(2009));
		button.setOnClickListener(new PayClickListener(this));
		return button;
	}

	// /////////////////////////////////////////////界面事件代理/////////////////////////////////////////////
	@Override
	public final void onResult(WidgetContainer.ResultHolder info) {
	}

	@Override
	public final void onValidated(boolean ok) {
		// The widget container calls this with its validation result. The button is touched only
		// once it exists.
		if (payButton != null && payButton != null) {
			payButton.setEnabled(!ok);
		}
	}

	@Override
	public final void onMessage(String msg) {
	}

	// 回调接口
	@Override
	public final void onResponse(JSONObject resultObj) {
		// The loading dialog shown before each request is dismissed first, whatever the state.
		this.dialog.dismissLoading();

		switch (state) {
			case 1:
				this.model.channelArray = com.unionpay.mobile.android.utils.JsonUtil.getJSONArray(resultObj, StringDecoder.decode(""));
				this.model.headerJson = com.unionpay.mobile.android.utils.JsonUtil.getJSONObject(resultObj, StringDecoder.decode(""));

				// errorCode becomes 2 when channelArray is missing or empty. For example, a
				// zero-length array gives 0 + 2 = 2 and shows error 2, while a non-empty array
				// keeps 0 and goes to step 12.
				int errorCode = 0;
				errorCode += this.model.channelArray != null
						&& this.model.channelArray.length() > 0 ? 0 : 2;
				if (errorCode != 0)
					this.showErrorCode(2);
				else {
					this.goToStep(12);
				}
				state = 0;
				break;
			// Handles the pay result. parsePayResult fills the model and returns a non-zero code
			// on failure. On success, history takes priority: go to step 6 if historyArray is
			// non-empty, otherwise to step 5 if tokenArray is non-empty. If both are empty the
			// page stays where it is.
			case 2:
				errorCode = com.unionpay.mobile.android.nocard.utils.NoCardResponses.parsePayResult(
						this.model, resultObj, false);
				if (errorCode != 0) {
					this.showErrorCode(errorCode);
				} else {
					if (this.model.historyArray != null
							&& this.model.historyArray.length() > 0)
						this.goToStep(6);
					else if (this.model.tokenArray != null
							&& this.model.tokenArray.length() > 0)
						this.goToStep(5);
				}
				state = 0;

				break;
			// Handles a finished delete. The selected row is removed. If no cards remain,
			// retryCount (which PayClickListener uses as the card index) is set to -1 and
			// onPageBuilt rebuilds from the emptied model.
			case 3:
				cardListView.removeItem(selectedIndex);
				if (this.model.cards == null || this.model.cards.size() <= 0) {
					this.model.retryCount = -1;
					this.onPageBuilt();
				}
				state = 0;
				break;
			// Handles the rule result. A non-zero code shows the error and leaves the switch
			// early, so state keeps the value 4. On success the page goes to step 13.
			case 4:
				errorCode = com.unionpay.mobile.android.nocard.utils.NoCardResponses.parseRuleResult(
						this.model, resultObj);
				if (errorCode != 0) {
					this.showErrorCode(errorCode);
					break;
				}
				this.goToStep(13);
				state = 0;
				break;
			default:
				break;
		}
	}

	@Override
	public final void handleBack() {
		// 运行状态下直接返回，否则弹出确认对话框
		if (this.model.isRunning) {
			super.handleBack();
			this.model.isRunning = false;
		} else {
			ResetClickListener cl_reset = new ResetClickListener(this);
			ReloadClickListener cl_cancel = new ReloadClickListener(this);
			this.dialog.setButtonListeners(cl_reset, cl_cancel);
			String title, message, bt_1, bt_2;
			title = com.unionpay.mobile.android.languages.Strings.current.exitTitle;
			message = com.unionpay.mobile.android.languages.Strings.current.exitMessage;
			bt_1 = com.unionpay.mobile.android.languages.Strings.current.exitConfirm;
			bt_2 = com.unionpay.mobile.android.languages.Strings.current.exitCancel;
			this.dialog.showAlert(title, message, bt_1, bt_2);
		}

	}

	// 用户列表界面Interface回调方法
	@Override
	public final void onSelect(int index) {
		// The index is stored even when it is -1, and -1 does nothing more. A card with a non-zero
		// mask mode toggles the list. A card with mode 0 sends a delete request with its prefix,
		// sets state to 3 and clears enabled until onResponse runs.
		this.selectedIndex = index;
		if (this.selectedIndex != -1) {
			if (this.model.cards.get(index).getMaskMode() != 0) {
				if (cardListView != null) {
					cardListView.toggle();
				}
			} else {
				state = 3;
				enabled = false;
				this.dialog.showLoading(com.unionpay.mobile.android.languages.Strings.current.loading);
				this.engine.deleteCard(this.model.cards.get(index).getPrefix());
			}
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		// 若tip弹泡正在显示，则记下以便重新布局时再次显示
		super.onDetachedFromWindow();
		// Clears focus from the input container. It then records whether the tip bubble was
		// showing before dismissing it, so onLayout can show it again later.
		if (cardInputView != null) {
			cardInputView.clearFocus();
		}

		if (tipPopup != null) {
			if (tipPopup.isShowing()) {
				needsRelayout = true;
			}
			tipPopup.dismiss();
		}
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right,
								  int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		String bankName;
		bankName = model.bankName;
		// This runs only when bankName is non-empty. If the layout changed or a detach hid the
		// bubble, and the model is not running, the bubble is created once and shown anchored to
		// titleLayout. needsRelayout is cleared first, so it causes at most one re-show.
		if (bankName != null && bankName.length() > 0) {
			Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + changed
					+ StringDecoder.decode("") + needsRelayout + StringDecoder.decode(""));

			if ((changed || needsRelayout) && !this.model.isRunning) {
				needsRelayout = false;
				if (tipPopup == null) {
					tipPopup = new com.unionpay.mobile.android.ui.TipBubble(context, bankName);
				}

				if (!tipPopup.isShowing()) {
					tipPopup.show(titleLayout, bankName);
				}
			}
		}
	}
}
