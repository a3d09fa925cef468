/*
 * Builds the card input step, which shows a header with the input title, a WidgetContainer of the
 * model's input widgets, an optional tip row and a submit button. The submit button goes below the
 * last of those views. The page registers itself as the container's listener, so validation
 * changes arrive in onValidated and change the submit button's enabled state. When a server reply
 * arrives, NoCardResponses checks it. A non-zero code is shown as an error; zero refreshes the
 * widgets and moves to step 13.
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

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.nocard.utils.NoCardResponses;
import com.unionpay.mobile.android.upviews.WidgetContainer;
import com.unionpay.mobile.android.upwidget.TextActionWidget;
import com.unionpay.mobile.android.widgets.HeaderView;

public final class NoCardInputPage extends BaseNoCardView implements WidgetContainer.ContainerListener {
	
	private TextView submitButton = null;
	private View.OnClickListener submitListener = null;
	
	/**
	 * Null until onPageBuilt creates it; the null check in onResponse guards against a reply that
	 * arrives before that.
	 */
	WidgetContainer infoView = null;
	
	public NoCardInputPage(Context context) {
		super(context);
		stepType = 12;
		
		// Must be set before onPageBuilt builds the submit button, which passes this field to
		// setOnClickListener.
		submitListener = new InputPageSubmitClickListener(this);
		
		setBackgroundColor(-66566);
		
		buildPage(1);
	}
	
	@Override
	public void onResponse(JSONObject resp) {
		
		// Dismissed before the check, so the loading dialog closes on both the error path and the
		// success path.
		dialog.dismiss();
		// Zero means the reply passed the check; any other value is an error code to show.
		int errorCode = NoCardResponses.checkInputResponse(model, resp);
		if (errorCode != 0)
			showErrorCode(errorCode);
		else {
			
			if (infoView != null)
				infoView.refreshWidgets();
			
			goToStep(13);
		}
	}

	@Override
	public void onResult(WidgetContainer.ResultHolder result) {
	}

	@Override
	public void onValidated(boolean isValid) {
		// In onPageBuilt the container is created before the button, so a callback made while the
		// container is being built would find submitButton still null.
		if (submitButton != null)
			submitButton.setEnabled(!isValid);
	}

	@Override
	public void onMessage(String text) {
	}
	
	@Override
	protected void addContent() {
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		String title = Strings.current.inputTitle;
		HeaderView head = new HeaderView(context, title);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleLayout.addView(head, layoutParams);
	}

	@Override
	protected void onPageBuilt() {
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		// The page passes itself as the listener, so results and validation states from these
		// widgets come back to onResult and onValidated; the id from its hash code lets the tip
		// row or the button be placed below it.
		infoView = new WidgetContainer(context, model.inputWidgets, this);
		infoView.setOrientation(LinearLayout.VERTICAL);
		infoView.setId(infoView.hashCode());
		bottomLayout.addView(infoView, params);
		
		// The code allows create to return null; if it does, no tip row is added and the submit
		// button is placed directly under the widget container.
		TextActionWidget joinTip = TextActionWidget.create(context, model.tipData, resources.getDrawable(1018));
		
		if (joinTip != null) {
			joinTip.setId(joinTip.hashCode());
			// The tip's action string becomes the key that the click listener forwards to
			// gotoResultPage.
			String key = joinTip.getAction();
			View.OnClickListener listener = new InputCardClickListener(this, key);
			joinTip.setActionListener(listener);
			
			RelativeLayout.LayoutParams joinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			joinParams.addRule(RelativeLayout.BELOW, infoView.getId());
			joinParams.topMargin = joinParams.bottomMargin = GlobalConstants.marginMedium;
			joinParams.leftMargin = GlobalConstants.marginMedium;
			
			bottomLayout.addView(joinTip, joinParams);
		}
		
		submitButton = new TextView(context);
		submitButton.setText(Strings.current.submitText);
		submitButton.setTextSize(22.0f);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setGravity(Gravity.CENTER);
		// Starts enabled if there is no container or if all of its widgets already pass their
		// checks; later onValidated calls change this.
		submitButton.setEnabled(infoView == null || infoView.allWidgetsChecked() ? true : false);
		submitButton.setShadowLayer(1.0f, 0, -2.0f, Color.argb(102, 0, 0, 0));

		int height = GlobalConstants.buttonHeight;
		Drawable drawable = resources.getDrawable(2009);
		submitButton.setBackgroundDrawable(drawable);
		submitButton.setOnClickListener(submitListener);
		
		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
		
		int bottomMargin = GlobalConstants.marginLarge;

		// Anchors the button under the tip row if one was added, otherwise under the widget
		// container.
		submitParams.addRule(RelativeLayout.BELOW, joinTip != null ? joinTip.getId() : infoView.getId());
		submitParams.topMargin = bottomMargin;
		
		bottomLayout.addView(submitButton, submitParams);
	}

}
