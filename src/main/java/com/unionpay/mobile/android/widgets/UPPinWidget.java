package com.unionpay.mobile.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.plugin.BaseActivity;

import org.json.JSONObject;

/**
 * The PIN field. The digits come only from the plug-in's random keypad, never from the system
 * keyboard; the box shows one mark a digit, and the field submits the PIN encrypted by the engine.
 */
public final class UPPinWidget extends BaseInputWidget {

	/** Below this difference between the window's and the content's height the soft keyboard is hidden. */
	static int keyboardThreshold = 100;

	private final UPPayEngine.PinEncryptor encryptor;
	private final StringBuilder pin = new StringBuilder();
	private RandomKeypadPopup keypad;
	private long mainThreadId;
	private String bindingInfo;
	long nativeHandle;
	int pinLength = 0;

	public UPPinWidget(Context context, int width, JSONObject json) {
		this(context, ((UPPayEngine) ((BaseActivity) context).getService(UPPayEngine.class.toString())).getPinEncryptor(),
				width, json);
	}

	public UPPinWidget(Context context, UPPayEngine.PinEncryptor encryptor, int width, JSONObject json) {
		super(context, width, json, 1021);
		this.encryptor = encryptor;
		this.editView.addFilter(new InputFilter.LengthFilter(6));
		this.editView.setReadOnly();
		this.editView.getChildAt(0).setOnClickListener(view -> showKeyboard());
	}

	public void setMainThreadId(long id) {
		this.mainThreadId = id;
	}

	public void setBindingInfo(String info) {
		this.bindingInfo = info;
	}

	/** Binds the field to the engine's session and watches the soft keyboard. */
	public void initialize() {
		this.nativeHandle = this.mainThreadId;
		getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
	}

	View getContentView() {
		return ((Activity) this.context).findViewById(android.R.id.content);
	}

	/** The soft keyboard has gone: the keypad takes over while the field has no complete PIN. */
	void onKeyboardHidden() {
		if (this.pinLength > 0 && this.pinLength < 6 && !isKeyboardShown()) {
			showKeyboard();
		}
	}

	void appendOnce(long handle, String digit) {
		this.pin.append(digit);
	}

	void deleteOnce(long handle) {
		if (this.pin.length() > 0) {
			this.pin.setLength(this.pin.length() - 1);
		}
	}

	void done() {
		hideKeyboard();
	}

	public void showKeyboard() {
		if (this.readOnly) {
			return;
		}
		if (this.keypad == null) {
			this.keypad = new RandomKeypadPopup(this.context, new KeypadClickListener(this), this);
		}
		this.keypad.show(this);
	}

	public boolean isKeyboardShown() {
		return this.keypad != null && this.keypad.isShowing();
	}

	public void hideKeyboard() {
		if (this.keypad != null) {
			this.keypad.dismiss();
		}
	}

	@Override
	public final boolean isValid() {
		return this.readOnly || this.pin.length() == 6;
	}

	@Override
	public final boolean hasText() {
		return this.pin != null && this.pin.length() > 0;
	}

	/** The PIN block the server receives: the digits encrypted for this session. */
	@Override
	public final String getText() {
		return this.pin == null || this.pin.length() == 0 ? "" : this.encryptor.encrypt(this.pin.toString());
	}
}
