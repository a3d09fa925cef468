/*
 * A singleton that shows a guide overlay over the activity's content view and records in
 * SharedPreferences, per id, that the guide was shown. When the app context is loggable, show()
 * checks an in-memory id set; otherwise it checks the stored flag. If the guide was already shown,
 * show() advances the given element instead. If not, show() hides the actionBar view, inflates the
 * overlay and wires a GuideDismissListener to its image. hide() and the listener undo this the
 * same way: they remove the overlay, clear hintView and shown, and make the actionBar view visible
 * again.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.android.mini.uielement.EditElement;
import com.alipay.android.mini.uielement.EditableElement;
import com.alipay.android.mini.uielement.UiElement;

import app.device.AppContext;
import app.device.DeviceInfo;
import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class GuidePromptManager {
	private final String stateKey = StringDecoder.decode("");
	private SharedPreferences prefs;
	Context context;
	EditText inputField;
	View hintView;
	boolean shown = false;
	private static GuidePromptManager instance;

	/**
	 * Ids already shown in this process when logging is on; the set is static and is never written
	 * to preferences.
	 */
	private static Set shownIds = new HashSet();

	private GuidePromptManager() {
		this.context = AppContext.getInstance().getContext();
		this.prefs = this.context.getSharedPreferences(
				StringDecoder.decode(""),
				Context.MODE_PRIVATE);

		// a new app version resets the stored guide flags
		String curVer = DeviceInfo.getInstance(this.context).getVersionName();
		String prevVer = this.prefs.getString(StringDecoder.decode(""), "");
		// Nothing is reset or written when no previous version is stored or the stored version
		// matches. With stored version A and current version B, it saves B and sets three flags to
		// false.
		if (!TextUtils.isEmpty(prevVer) && !TextUtils.equals(prevVer, curVer)) {
			this.prefs.edit().putString(StringDecoder.decode(""), curVer).commit();
			this.prefs
					.edit()
					.putBoolean(
							StringDecoder.decode(""),
							false)
					.putBoolean(
							StringDecoder.decode(""),
							false)
					.putBoolean(
							StringDecoder.decode(""),
							false)
					.commit();
		}
	}

	/**
	 * Created lazily on the first call; the constructor reads preferences, so AppContext must
	 * already hold a context.
	 */
	public static GuidePromptManager getInstance() {
		if (instance == null) {
			instance = new GuidePromptManager();
		}
		return instance;
	}

	public boolean isShownFor(String id) {
		// Defaults to false, so an id that was never recorded counts as not shown.
		return this.prefs.getBoolean(id, false);
	}

	public boolean isShowing() {
		return this.shown;
	}

	public void show(final Activity activity, final String id,
			final UiElement firstElm) {
		// EditElement is checked first. If the element is neither type, inputField keeps the value
		// from an earlier call.
		if (firstElm instanceof EditElement) {
			this.inputField = ((EditElement) firstElm).getEditText();
		} else if (firstElm instanceof EditableElement) {
			this.inputField = ((EditableElement) firstElm).getEditText();
		}
		EditText textView = this.inputField;

		// In loggable mode only the in-memory set decides, so the guide shows once per process
		// whatever the stored flag says; the flag is still written below.
		if ((AppContext.getInstance().isLoggable())) {
			if (shownIds.contains(id)) {
				if (firstElm != null) {
					firstElm.advance();
				}
				return;
			}
			shownIds.add(id);
		} else {

			boolean isShown = prefs.getBoolean(id, false);
			if (isShown) {
				if (firstElm != null) {
					firstElm.advance();
				}
				return;
			}
		}
		this.shown = true;

		// The flag is saved before any view work, so the guide counts as shown even if inflation
		// fails later.
		prefs.edit().putBoolean(id, true).commit();

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
		View actionBar = view.findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));

		// The actionBar view stays hidden while the overlay is up; hide() or the dismiss listener
		// restores it.
		if (actionBar != null) {
			actionBar.setVisibility(View.GONE);
		}
		LayoutInflater inf = LayoutInflater.from(activity);
		// An existing overlay is reused, so repeated show() calls add no second view, and the
		// listener is wired only on first inflation.
		if (this.hintView == null) {
			this.hintView = inf.inflate(ResourceUtils
					.getLayoutId(StringDecoder.decode("")), null);

			ImageView iv = (ImageView) hintView.findViewById(ResourceUtils
					.getViewId(StringDecoder.decode("")));

			iv.setOnClickListener(new GuideDismissListener(this, textView,
					activity, view, actionBar));

			view.addView(this.hintView);

		}
	}

	public void hide(Activity activity) {
		// This is a no-op unless show() set shown; the actionBar view is looked up again rather
		// than remembered.
		if (!this.shown)
			return;
		ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
		View actionBar = view.findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));
		this.shown = false;
		view.removeView(this.hintView);
		this.hintView = null;
		if (actionBar != null)
			actionBar.setVisibility(View.VISIBLE);
	}
}
