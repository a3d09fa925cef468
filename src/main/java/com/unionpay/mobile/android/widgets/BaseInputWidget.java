/*
 * Wraps an InputEditView inside the container supplied by BaseWidget, fills it from the widget's
 * JSON description, and exposes its text to subclasses that add their own validation. The
 * constructor builds and configures the edit view. It then registers WidgetEditorActionListener
 * and WidgetTextWatcher, and the watcher calls back into onTextEdited and the listener field on
 * every change. Subclasses adjust editView after super returns, for example with filters, input
 * type or layout params, so editView is set before any subclass code runs. isCoveredByKeyboard
 * measures a view against the Activity's content area.
 */
package com.unionpay.mobile.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.resource.ImageResourceLoader;
import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

import text.codec.StringDecoder;

public abstract class BaseInputWidget extends BaseWidget {
	protected int width;
	protected InputEditView editView = null;

	public BaseInputWidget(Context context, int width, JSONObject json,
			int iconID) {
		this(context, width, json, iconID, (byte) 0);
	}

	/**
	 * The byte argument only tells this overload apart from the four-argument one; it is not read.
	 */
	public BaseInputWidget(Context context, int width, JSONObject json,
			int iconID, byte b) {
		super(context, json);

		this.width = width;

		ImageResourceLoader imageLoader = ImageResourceLoader.getInstance(this.context);
		// An iconID of -1 means no icon; any other value is looked up through the shared image
		// loader.
		Drawable icon = (iconID != -1) ? imageLoader.getDrawable(iconID)
				: null;
		this.editView = new InputEditView(this.getContext(), "",
				this.width, icon);
		// readOnly is read right after super, so BaseWidget's constructor must already have set it
		// for this to take effect; read-only fields are locked and greyed before the initial value
		// is shown.
		if (this.readOnly) {
			this.editView.setReadOnly();
			this.editView.applyDisabledStyle();
		}
		this.editView.setText(this.getValue());

		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.container.addView(this.editView, rlp);

		// The default value is read from the JSON under its own key, separately from the initial
		// text set above.
		this.editView.setDefaultValue(JsonUtil.getString(json, StringDecoder.decode("")));
		this.editView.setFocusable(true);

		// Both listeners keep a reference back to this widget; the text watcher is what drives
		// onTextEdited and the listener field.
		this.editView.setEditorActionListener(new WidgetEditorActionListener(this));
		this.editView.addTextWatcher(new WidgetTextWatcher(this));
	}

	/**
	 * Hook called after every text change through WidgetTextWatcher; it does nothing here and
	 * subclasses may override it.
	 */
	public void onTextEdited(Editable s) {
	}

	public final void setListener(OnInputChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Read by WidgetTextWatcher on each change; while it is null, changes are not reported.
	 */
	OnInputChangeListener listener = null;

	public static interface OnInputChangeListener {
		public abstract void onTextChanged(InputEditView editView, String text);
	}

	@Override
	public String getText() {
		return this.editView.getText();
	}

	/**
	 * Read-only fields are left alone, and a null editView is skipped.
	 */
	public final void commitEdit() {
		if ((this.editView != null) && (!this.readOnly)) {
			this.editView.finishEditing();
		}
	}

	@Override
	public boolean hasText() {
		// Goes through getText, so a subclass that overrides getText decides what counts as text,
		// as CardNumberWidget does.
		return (this.getText() != null) && (this.getText().length() != 0);
	}

	/**
	 * The widget's context must be an Activity, since it is cast to one to reach the window's
	 * content view; a null view throws at once.
	 */
	protected final boolean isCoveredByKeyboard(View view) {
		if (view == null)
			throw new NullPointerException();

		Rect viewRect = new Rect();
		// The rects and locations gathered in this method are logged; only windowLocation, the
		// view height and contentRect decide the result.
		view.getGlobalVisibleRect(viewRect);
		Log.e(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(
				viewRect.toString()).toString());
		Rect contentRect = new Rect();
		Window window = ((Activity) context).getWindow();
		View contentView = window.getDecorView().findViewById(
				android.R.id.content);
		contentView.getGlobalVisibleRect(contentRect);

		int[] windowLocation = new int[2];
		view.getLocationInWindow(windowLocation);
		Log.e(StringDecoder.decode(""),
				new StringBuilder(StringDecoder.decode("")).append(
						windowLocation[0]).append(StringDecoder.decode("")).append(
						windowLocation[1]).append(StringDecoder.decode("")).toString());

		int[] screenLocation = new int[2];
		view.getLocationOnScreen(screenLocation);
		Log.e(StringDecoder.decode(""),
				new StringBuilder(StringDecoder.decode("")).append(
						screenLocation[0]).append(StringDecoder.decode("")).append(
						screenLocation[1]).append(StringDecoder.decode("")).toString());

		// The view counts as covered when its bottom in window coordinates plus a 10-pixel margin
		// passes the content area's bottom: a view at y 900 with height 80 reaches 990, which is
		// not covered if the bottom is 1000 but is covered if the bottom is 980.
		boolean flag = true;
		if (windowLocation[1] + view.getHeight() + 10 <= contentRect.bottom){
			flag = false;
		}

		// This second lookup of the content view only feeds the log lines below.
		View decorContent = ((Activity) context).getWindow()
				.getDecorView().findViewById(android.R.id.content);

		Rect localVisibleRect = new Rect();
		decorContent.getLocalVisibleRect(localVisibleRect);
		Log.e(StringDecoder.decode(""),
				new StringBuilder(StringDecoder.decode("")).append(
						localVisibleRect.toString()).toString());

		Rect globalVisibleRect = new Rect();
		decorContent.getGlobalVisibleRect(globalVisibleRect);
		Log.e(StringDecoder.decode(""),
				new StringBuilder(StringDecoder.decode("")).append(
						globalVisibleRect.toString()).toString());

		return flag;
	}

	public final boolean isEditView(InputEditView view) {
		// Compares identity, so only this widget's own edit view matches.
		return (view != null) && (this.editView == view);
	}
}
