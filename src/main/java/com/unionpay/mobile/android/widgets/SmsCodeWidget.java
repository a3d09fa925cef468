/*
 * Six-digit code input with a button on its right whose label turns into a countdown. initViews
 * splits the width as PhoneNumberWidget does and attaches SmsClickListener to the button.
 * startCountdown disables the button, creates timerHandler bound to this widget, and starts
 * CountdownThread. handleMessage then takes message 0 to show the seconds left and message 1 to
 * re-enable the button and drop the handler.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.resource.ImageResourceLoader;

import org.json.JSONObject;

public final class SmsCodeWidget extends BaseInputWidget implements Handler.Callback {

	/**
	 * This field is separate from BaseInputWidget's text-change listener and is set through the
	 * overloaded setListener.
	 */
	SmsCodeWidget.OnCodeRequestListener listener = null;
	private TextView codeButton = null;
	Handler timerHandler = null;
	/**
	 * Seconds left, as last reported by message 0.
	 */
	private int remainingSeconds = 0;

	public SmsCodeWidget(Context context, int width, JSONObject jsonObject) {
		super(context, width, jsonObject, 1022);
		initViews();
		this.listener = null;
	}

	public SmsCodeWidget(Context context, int width, JSONObject jsonObject,
			byte b) {
		super(context, width, jsonObject, 1022);
		initViews();
	}

	/**
	 * An enabled button gets white text and a disabled one grey; the label is replaced in both
	 * cases.
	 */
	private void updateButton(boolean enabled, String value) {
		if (enabled) {
			this.codeButton.setTextColor(Color.WHITE);
		} else {
			this.codeButton.setTextColor(0xff999999);
		}
		this.codeButton.setText(value);
		this.codeButton.setEnabled(enabled);
	}

	private void initViews() {
		// Same split as PhoneNumberWidget: two thirds of the width less the side margin go to the
		// field, and the rest goes to the button.
		int cellWidth = (width - GlobalConstants.sideMargin) / 3;
		int editWidth = cellWidth * 2;

		super.editView.addFilter(new InputFilter.LengthFilter(6));
		super.editView.setInputType(InputType.TYPE_CLASS_NUMBER);

		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(editWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		editParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		editParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// RelativeLayout params replace the LinearLayout ones from the base constructor so the
		// alignment rules apply.
		super.editView.setLayoutParams(editParams);

		// button
		this.codeButton = new TextView(this.getContext());
		this.codeButton.setBackgroundDrawable(ImageResourceLoader.getInstance(
				this.getContext()).getDrawable(2008));
		this.codeButton.setGravity(Gravity.CENTER);
		this.codeButton.setText(Strings.smsCode.codeButtonText);
		this.codeButton.setTextColor(Color.WHITE);
		this.codeButton.setTextSize(16.0f);
		this.codeButton.setShadowLayer(1.0f, 0.0f, -2.0f, 0x66000000);

		SmsClickListener listenr = new SmsClickListener(this);
		this.codeButton.setOnClickListener(listenr);

		int buttonWidth = width - editWidth;
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, GlobalConstants.buttonHeight);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		super.container.addView(this.codeButton, buttonParams);
	}

	public final void setListener(OnCodeRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean isValid() {
		// The length filter caps input at 6, so only a shorter code fails.
		return this.readOnly || 6 == this.getText().length();
	}

	public final void startCountdown() {
		// Handler(this) binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread; each call makes a new handler.
		this.timerHandler = new Handler(this);
		Thread thread = new CountdownThread(this);
		// The button is disabled and shows the 60-second label before the thread starts.
		updateButton(false,
				String.format(Strings.smsCode.resendFormat, 60));
		thread.start();
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		boolean flag = true;
		switch (msg.what) {
		// arg1 holds the seconds left, and the button stays disabled.
		case 0:
			this.remainingSeconds = msg.arg1;
			updateButton(false, String.format(Strings.smsCode.resendFormat, msg.arg1));
			break;

		// End of the countdown: the normal label comes back and the button can be tapped again.
		case 1:
			updateButton(true, Strings.smsCode.codeButtonText);
			this.timerHandler = null;
			break;

		default:
			// Returning false leaves unknown messages to the Handler's own handleMessage.
			flag = false;
			break;
		}
		return flag;
	}


	public static interface OnCodeRequestListener {
		public abstract void onCodeRequested(BaseWidget widget);
    }
}
