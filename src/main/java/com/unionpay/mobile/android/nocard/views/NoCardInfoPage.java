/*
 * Builds an information step page with four parts: a header holding the model's title, a top block
 * with the subtitle and a thin divider, the model's info text, and a confirm button. The
 * constructor sets the step type and assigns titleLayout before addContent, because addContent
 * adds the header into that layout. It then runs super.initViews() and builds the body in
 * onPageBuilt, which fills bottomLayout. The confirm button and the back key both go through
 * createScrollContainer. onResponse stores an info list in the model, then shows an error or moves
 * to step 10.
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
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.widgets.HeaderView;

public final class NoCardInfoPage extends BaseNoCardView {
	
	private TextView confirmButton = null;
	/**
	 * Created when the field is initialized, so it already exists when onPageBuilt attaches it to
	 * the confirm button.
	 */
	private View.OnClickListener confirmListener = new InfoConfirmClickListener(this);
	
	public NoCardInfoPage(Context context) {
		super(context);
		
		stepType = 11;

		// Must be set before addContent, which calls titleLayout.addView and would fail on a null
		// layout.
		titleLayout = createTitleLayout();
		addContent();
		
		super.initViews();

		onPageBuilt();
	}
	
	/**
	 * Builds no views: it stores a decoded value as the model's card number and then persists the
	 * model with saveModel.
	 */
	final void createScrollContainer() {
		model.cardNo = StringDecoder.decode("");
		saveModel();
	}
	
	@Override
	public void onResponse(JSONObject resp) {
		
		dismissDialog();
		
		// Replaces any earlier list; the result may be null, and the next check treats null the
		// same as an empty array.
		model.infoList = JsonUtil.getJSONArray(resp, StringDecoder.decode(""));
		
		// A null or empty list is shown as error code 2 and the page stays where it is; a list
		// with at least one entry advances to step 10.
		if (model.infoList == null || model.infoList.length() <= 0) {
			showErrorCode(2);
		} else {
			goToStep(10);
		}
	}
	
	@Override
	public void handleBack() {
		// Back behaves like confirm, so leaving this page also records the card number and saves
		// the model.
		createScrollContainer();
	}

	@Override
	protected void addContent() {
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		HeaderView head = new HeaderView(getContext(), model.title);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleLayout.addView(head, layoutParams);
	}

	@Override
	protected void onPageBuilt() {
		int padding = GlobalConstants.marginMedium;
		
		LinearLayout topView = new LinearLayout(context);
		// The top block is padded by marginMedium above and below and gets an id from its hash
		// code, so the content block can be placed below it.
		topView.setBackgroundColor(-1114114);
		topView.setOrientation(LinearLayout.VERTICAL);
		topView.setPadding(0, padding, 0, padding);
		topView.setId(topView.hashCode());
		
		TextView tv = new TextView(context);
		tv.setText(model.subtitle);
		tv.setTextSize(24);
		tv.setTextColor(-15365480);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.getPaint().setFakeBoldText(true);
		
		topView.addView(tv);
		
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setBackgroundColor(-6958338);
		
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 2);
		lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lineParams.topMargin = lineParams.bottomMargin = GlobalConstants.marginMedium;
		
		topView.addView(line);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// The top block is pinned to the top of bottomLayout, and the following blocks are
		// positioned relative to it.
		bottomLayout.addView(topView, params);
		
		LinearLayout contentView = new LinearLayout(context);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setId(contentView.hashCode());
		
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The content block is placed below the top block by referring to its id.
		contentParams.addRule(RelativeLayout.BELOW, topView.getId());
		bottomLayout.addView(contentView, contentParams);
		
		TextView content = new TextView(context);
		content.setTextSize(18);
		content.setText(model.infoText);
		content.setTextColor(0xFF666666);
		content.setGravity(Gravity.LEFT);
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentView.addView(content, textParams);
		
		confirmButton = new TextView(context);
		confirmButton.setText(Strings.current.confirmButtonText);
		confirmButton.setTextSize(22.0f);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setShadowLayer(1.0f, 0, -2.0f, Color.argb(102, 0, 0, 0));
		// A press runs createScrollContainer through confirmListener.
		confirmButton.setOnClickListener(confirmListener);

		int height = GlobalConstants.buttonHeight;
		Drawable drawable = resources.getDrawable(2009);
		confirmButton.setBackgroundDrawable(drawable);
		
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
		// The button is placed below the content block and also aligned to the bottom of
		// bottomLayout, with small vertical margins and medium side margins.
		addParams.addRule(RelativeLayout.BELOW, contentView.getId());
		addParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		addParams.bottomMargin = GlobalConstants.marginSmall;
		addParams.topMargin = GlobalConstants.marginSmall;
		addParams.leftMargin = addParams.rightMargin = GlobalConstants.marginMedium;
		
		bottomLayout.addView(confirmButton, addParams);
	}
}
