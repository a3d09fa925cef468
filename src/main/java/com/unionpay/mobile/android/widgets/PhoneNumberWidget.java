/*
 * Numeric input of up to 11 digits, valid only at exactly 11 unless read-only, with an optional
 * button beside it. When the description provides button text, the field is narrowed to two thirds
 * of the space and a button fills the rest. Tapping the button goes through PhoneClickListener to
 * the OnPhoneClickListener, which receives clickValue. Both strings come from the JSON under their
 * own keys.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.resource.ImageResourceLoader;
import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

import text.codec.StringDecoder;

public final class PhoneNumberWidget extends BaseInputWidget {

	/**
	 * This field is separate from BaseInputWidget's text-change listener, which keeps working
	 * through WidgetTextWatcher; this one only receives button taps.
	 */
	PhoneNumberWidget.OnPhoneClickListener listener = null;

    private String buttonText = null;
    /**
     * Package-private so PhoneClickListener can read it; it is null when its key is missing.
     */
    String clickValue = null;

	public PhoneNumberWidget(Context context, int width,
                             JSONObject jsonObject) {
		this(context, width, jsonObject, (byte) 0);
	}

	/**
	 * The byte argument only separates this overload from the public one.
	 */
	private PhoneNumberWidget(Context context, int width,
							  JSONObject jsonObject, byte b) {
		super(context, width, jsonObject, 1019);
		
		this.buttonText = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
		this.clickValue = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
		
		this.editView.addFilter(new InputFilter.LengthFilter(11));
		this.editView.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (this.buttonText != null && this.buttonText.length() > 0) {
            // cellWidth is a third of the width less the side margin; the field takes two cells
            // and the button takes the remainder: width 1000 with side margin 40 gives 320, 640
            // and 360.
            int cellWidth = (this.width - GlobalConstants.sideMargin) / 3;
            int editWidth = cellWidth * 2;
            RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(editWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            editParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            editParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            // Replaces the LinearLayout params set by the base constructor with RelativeLayout
            // rules, so the field sits on the left and is centred vertically.
            this.editView.setLayoutParams(editParams);

            // button
            TextView smsCodeBtn = new TextView(this.getContext());
            smsCodeBtn.setBackgroundDrawable(ImageResourceLoader
                    .getInstance(this.getContext()).getDrawable(2008));
            smsCodeBtn.setGravity(Gravity.CENTER);
            smsCodeBtn.setText(this.buttonText);
            smsCodeBtn.setTextColor(Color.WHITE);
            smsCodeBtn.setTextSize(16.0f);
            smsCodeBtn.setShadowLayer(1.0f, 0.0f, -2.0f, 0x66000000);
            PhoneClickListener listener = new PhoneClickListener(
                    this);
            smsCodeBtn.setOnClickListener(listener);

            int buttonWidth = this.width - editWidth;
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    buttonWidth, GlobalConstants.buttonHeight);
            // -1 is the value of RelativeLayout.TRUE, as used in the other rules.
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    -1);
            buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            this.container.addView(smsCodeBtn, buttonParams);

        }
	}


	@Override
	public final boolean isValid() {
        // The length filter stops input beyond 11 characters, so only shorter input fails.
        return this.readOnly || 11 == this.getText().length();
	}

	@Override
	public final String getText() {
		return super.editView.getText();
	}


	/**
	 * Overloads the base setListener, which takes an OnInputChangeListener, rather than replacing
	 * it.
	 */
	public final void setListener(OnPhoneClickListener listener) {
		this.listener = listener;
	}
	
	public static interface OnPhoneClickListener {
		public abstract void onValueClicked(String value);
    }
}
