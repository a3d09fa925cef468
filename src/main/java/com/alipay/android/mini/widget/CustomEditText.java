package com.alipay.android.mini.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The pay window's text field: an icon at its right end (clear, show the
 * password) that runs its listener when tapped, and listeners for focus and
 * for the back key that closes the keyboard.
 */
public class CustomEditText extends EditText {

	public interface OnClearListener {
		void onHideKeyboard();
	}

	public interface OnFocusListener {
		void onFocusChanged(android.view.View view, boolean focused);
	}

	public interface OnIconListener {
		void onIconClick(Drawable drawable);
	}

	private Drawable icon;

	private OnIconListener iconListener;

	private OnClearListener clearListener;

	private OnFocusListener focusListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClearListener(OnClearListener listener) {
		clearListener = listener;
	}

	public void setOnFocusListener(OnFocusListener listener) {
		focusListener = listener;
	}

	public void setIcon(Drawable drawable, OnIconListener listener) {
		icon = drawable;
		iconListener = listener;
		if (icon != null) {
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		}
	}

	public void setOnIconListener(OnIconListener listener) {
		iconListener = listener;
	}

	public void setIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? icon : null, drawables[3]);
	}

	public void clearIcon() {
		setIconVisible(false);
		icon = null;
		iconListener = null;
	}

	/** Drops the listeners and the icon, as the element that used the field lets it go. */
	public void reset() {
		clearIcon();
		clearListener = null;
		focusListener = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable shown = getCompoundDrawables()[2];
		if (shown != null && iconListener != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - shown.getBounds().width()) {
			iconListener.onIconClick(shown);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Tells the focus listener of a focus change the field's own listener saw. */
	public void dispatchFocusChange(android.view.View view, boolean focused) {
		if (focusListener != null) {
			focusListener.onFocusChanged(view, focused);
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& clearListener != null) {
			clearListener.onHideKeyboard();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
