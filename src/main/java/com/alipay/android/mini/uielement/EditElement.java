/*
 * A JSON-configured text input element: loadFromJson reads label, input type, format, width,
 * validation pattern and flags, then bindView/initViews finds the views in the inflated layout and
 * wires formatters, watchers, icons and focus and click listeners. Password subclasses take a
 * separate path throughout: they use an in-app input panel instead of the system keyboard and read
 * their real text from EditTextPostProcessor keyed by the view id. validate and toJson compare the
 * current text with the preset value, so an unchanged preset passes and is not written. release
 * clears the view references, after which several methods guard on a null editText.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.DialogPickerHelper;
import com.alipay.android.mini.util.EditTextPostProcessor;
import com.alipay.android.mini.util.UiUtil;
import com.alipay.android.mini.widget.CardNumberFormatter;
import com.alipay.android.mini.widget.CustomEditText;
import com.alipay.android.mini.widget.CustomPasswordEditText;
import com.alipay.android.mini.widget.PhoneNumberFormatter;
import com.alipay.android.mini.widget.ToastHelper;
import com.alipay.android.mini.window.sdk.BaseWindowAction;

import app.item.ActionType;
import app.item.Item;
import app.item.ReadableItem;
import app.textpopup.InputPanel;
import text.codec.StringDecoder;
import app.payment.net.Logger;
import app.payment.net.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditElement extends EditableElement {

	/**
	 * Layout holding the field; ShowKeyboardTask anchors the password input panel to it.
	 */
	LinearLayout container;
	private TextView labelView;
	/**
	 * Set in initViews and nulled in release; the helper listeners and tasks in this package read
	 * it directly from the owner.
	 */
	CustomEditText editText;
	/**
	 * Made visible by ShowErrorTask and hidden again by validateNotEmpty and by the text watchers
	 * once the field holds text.
	 */
	TextView errorView;
	private String labelText;
	private String inputType;
	/**
	 * Parsed from the JSON; applyActions expands it into ActionTypes and dispatches each one.
	 */
	private ActionModel rule;
	private String format;
	private boolean disabled;
	/**
	 * Created only in applyFilters; setToggleIcon checks it before taking its first branch.
	 */
	private CardNumberFormatter maskFormatter;
	/**
	 * Regex that must match the whole readText() result in validate.
	 */
	private String pattern;
	private String errorMessage;
	/**
	 * When true, setupText URL-decodes the preset value before showing it.
	 */
	private boolean decodeUrl;
	/**
	 * False makes validateNotEmpty and validate accept any input.
	 */
	private boolean checkEnabled;
	/**
	 * 是否记录了固定内容
	 */
	private boolean valueFixed = false;
	/**
	 * Used only while valueFixed is true; toJson compares the current text with it.
	 */
	private String fixedValue = "";

	/**
	 * Static bridges let the helper classes in this package reach the private icon methods.
	 */
	static void updateToggleIcon(EditElement element, CustomEditText text) {
		element.setToggleIcon(text);
	}

	static void updateClearIcon(EditElement element, CustomEditText text) {
		element.showClearIcon(text);
	}

	@Override
	protected void bindView(Activity activity, View view) throws AppErrorException {
		initViews(activity, (LinearLayout) view);
	}

	protected EditElement() {
	}

	/**
	 * Width expression from the JSON; initViews resolves it against a screen dimension.
	 */
	private String widthKey;

	@Override
	public void loadFromJson(JSONObject data) {
		super.loadFromJson(data);
		widthKey = data
				.optString(StringDecoder
						.decode(""));
		rule = ActionModel
				.fromJson(data,
						StringDecoder.decode(""));
		labelText = data
				.optString(StringDecoder.decode(""));
		inputType = data
				.optString(StringDecoder.decode(""));
		format = data
				.optString(StringDecoder.decode(""));
		disabled = data
				.optBoolean(StringDecoder.decode(""));
		pattern = data
				.optString(StringDecoder.decode(""));
		decodeUrl = data
				.optBoolean(StringDecoder.decode(""));
		errorMessage = data
				.optString(StringDecoder
						.decode(""));
		// Unlike the other flags, this one falls back to true when the key is absent.
		checkEnabled = data
				.optBoolean(
						StringDecoder
								.decode(""),
						true);

	}

	Activity activity;
	/**
	 * Created only for the picker-type element; toJson sends its value instead of the typed text.
	 */
	DialogPickerHelper keyboardHelper;

	/**
	 * Created lazily when a password element gains focus, is clicked or requests focus; hidden on
	 * blur, failed validation, toJson and release.
	 */
	InputPanel keyboardPanel;

	@Override
	protected int getLayoutId() {
		return ResourceUtils
				.getLayoutId(StringDecoder.decode(""));
	}

	@Override
	public int getViewId() {
		View view = editText;
		ViewIdHelper.ensureId(view);
		return view != null ? view.getId() : 0;
	}

	/**
	 * Order matters: editText must be found before setupText, the input type, filters and watchers
	 * are applied, and the enabled state is set after the preset text.
	 */
	protected void initViews(Activity activity, LinearLayout root) {
		this.activity = activity;
		container = (LinearLayout) root
				.findViewById(ResourceUtils
						.getId(StringDecoder
								.decode("")));
		if (hasNoBackground()) {
			container.setBackgroundDrawable(null);
		}
		// Password elements use a different field view in the same layout; only the chosen one is
		// made visible.
		if (this instanceof PasswordElement) {
			editText = (CustomPasswordEditText) root
					.findViewById(ResourceUtils
							.getId(StringDecoder
									.decode("")));
			editText.setVisibility(View.VISIBLE);
		} else {
			editText = (CustomEditText) root
					.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
			editText.setVisibility(View.VISIBLE);
		}
		errorView = (TextView) root.findViewById(ResourceUtils
				.getId(StringDecoder
						.decode("")));
		labelView = (TextView) root.findViewById(ResourceUtils
				.getId(StringDecoder
						.decode("")));
		if (TextUtils.isEmpty(labelText)) {//只设置了hint，label没有内容
			labelView.setVisibility(View.GONE);
		} else {
			labelView.setVisibility(View.VISIBLE);
			labelView.setText(labelText);
		}
		setupText();
		if (disabled) {
			editText.setEnabled(false);
		} else {
			editText.setEnabled(true);
		}

		// Width is resolved against the screen width in full-width mode, otherwise against the
		// maximum content height; in full-width mode a landscape screen uses its smaller side,
		// e.g. a 1920 by 1080 screen gives base 1080.
		if (!TextUtils.isEmpty(widthKey)) {
			int base = useFullWidth ? UiUtil.getScreenWidth(activity)
					: UiUtil.getMaxContentHeight(activity);
			if (useFullWidth) {
				int i = UiUtil.getScreenWidth(activity);
				int j = UiUtil.getScreenHeight(activity);
				if (i > j) {
					base = j;
				}
			}
			int width = UiUtil.parseLengthWithBase(widthKey, activity, base);
			root.getLayoutParams().width = width;
		}

		// The picker-type element is not editable: focus and cursor are turned off and a click
		// opens a DialogPickerHelper, so no input type, filters, watchers or focus listeners are
		// attached.
		if (TextUtils.equals(getType(), StringDecoder
				.decode(""))) {
			editText.setFocusable(false);
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			editText.setCursorVisible(false);
			keyboardHelper = new DialogPickerHelper(activity, editText,
					getItem());
			editText.setOnClickListener(new InputClickListener(this));
		} else {
			applyInputType();
			applyFilters();
			addWatcher();

			// Password input must not raise the system keyboard: older platform versions get
			// TYPE_NULL, newer ones hide soft input for the whole window and switch it off on the
			// field through two reflected EditText methods.
			if (this instanceof PasswordElement) {
				if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
					// 2.3 及以下：不弹出系统输入法
					editText.setInputType(InputType.TYPE_NULL);
					if (!useFullWidth) {
						editText.setFocusable(false);
					}
				} else {
					activity.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					try {
						// 反射调用，失败时忽略
						Method method = EditText.class.getMethod(
								StringDecoder.decode(""),
								boolean.class);
						method.setAccessible(true);
						method.invoke(editText, false);
					} catch (Exception e) {
						// do nothing here
					}
					try {
						// 反射调用，失败时忽略
						Method method = EditText.class.getMethod(
								StringDecoder.decode(""),
								boolean.class);
						method.setAccessible(true);
						method.invoke(editText, false);
					} catch (Exception e) {
						// do nothing here
					}
				}

			}
			// Installed only on the editable path; the picker path relies on InputClickListener
			// alone.
			editText.setOnClearListener(new HideKeyboardListener(this));
			editText.setOnClickListener(new ClickListener(this, root));
			editText.setOnFocusListener(new FocusListener(this, root));
			editText.setOnFocusChangeListener(new FocusChangeListener(this));
		}
	}

	@Override
	public void requestFocusDelayed() {
		if (editText == null) {
			return;
		}

		editText.postDelayed(new ShowKeyboardTask(this), 200);
	}

	@Override
	public void clearText() {
		if (editText != null) {
			editText.getText().clear();
			if (this instanceof PasswordElement) {
				EditTextPostProcessor.clear(editText.getId());
			}
		}
	}

	@Override
	protected void applyActions() {
		// View该绑定的事件
		if (TextUtils
				.equals(
						StringDecoder
								.decode(""), format)
				|| TextUtils
						.equals(
								StringDecoder
										.decode(""),
								format)) {
			setToggleIcon(editText);
		}
		if (rule != null) {
			ActionType[] actions = ActionType.parse(rule);
			for (ActionType t : actions) {
				dispatchAction(this, t);
			}
		}

	}

	@Override
	public boolean validateNotEmpty() {
		if (!checkEnabled) {
			return true;
		}
		if (editText != null && isRequired()) {
			// 必须的时候，要检查
			if (TextUtils.isEmpty(editText.getText().toString())) {
				return false;
			}
			errorView.setVisibility(View.GONE);
		} else {
			errorView.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public boolean validate() {
		if (!checkEnabled) {
			return true;
		}
		if (!validateNotEmpty()) {
			return false;
		}
		// 如果内容是预定义的值，立即返回真
		if (getValue() != null && TextUtils.equals(readText(), getValue().toString())) {
			return true;
		}
		// Stays true when the pattern is empty, the window gate is not met, or compiling or
		// matching throws, so all of these cases pass.
		boolean checkSuccess = true;
		ReadableItem item = getItem();
		UiElement element;
		Object elementValue;
		boolean shouldMatch;

		// 仅当窗口中指定组件的值与预设值一致时才做正则校验
		if (item instanceof BaseWindowAction
				&& (element = ((BaseWindowAction) item).findComponentByName(StringDecoder.decode(""))) != null
				&& (elementValue = element.getValue()) != null
				&& TextUtils.equals(elementValue.toString(), StringDecoder.decode(""))) {
			shouldMatch = true;
		} else {
			shouldMatch = false;
		}

		if (!TextUtils.isEmpty(pattern) && shouldMatch) {
			try {
				boolean matches = Pattern.compile(pattern).matcher(readText()).matches();
				if (!matches) {
					labelView.setTextColor(0xffff0000);
					// A default message is built once from the hint plus a string resource and
					// stored, so later failures reuse it.
					if (TextUtils.isEmpty(errorMessage)) {
						Context context = editText.getContext();
						String m = context.getString(ResourceUtils
								.getResourceId(StringDecoder
										.decode(""), "string"));
						errorMessage = getHint() + m;
					}
					// 检测不匹配时候收起输入法
					if (this instanceof PasswordElement) {
						keyboardPanel.hide();
					} else {
						UiUtil.hideKeyboard(editText);
					}
					ToastHelper.showTextToast(activity, errorMessage);
				}
				checkSuccess = matches;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return checkSuccess;
	}

	@Override
	public JSONObject toJson() {
		JSONObject data = createJson();
		try {
			String text = readText();
			if (getValue() == null
					|| !TextUtils.equals(text, getValue().toString())) {
				if (TextUtils.equals(getType(),
						StringDecoder
								.decode(""))) {
					data.put(getKey(), keyboardHelper.getValue());
				} else {
					data.put(getKey(), text);
				}
				// 内容为固定值且未被修改时，附加标记
				if (valueFixed
						&& TextUtils.equals(fixedValue, text)) {
					data.put(StringDecoder
							.decode(""),
							StringDecoder
									.decode(""));
				}
				if (this instanceof PasswordElement) { // 密码输入：附加字段，清除缓存并收起键盘
					data.put(StringDecoder
							.decode(""),
							StringDecoder
									.decode(""));
					EditTextPostProcessor.clear(editText.getId());
					keyboardPanel.hide();
				}
			}
		} catch (JSONException e) {
			Logger.printException(e);
		}
		return data;
	}

	@Override
	public void showError(String err) {
		if (editText != null && !TextUtils.isEmpty(err)) {
			editText.post(new ShowErrorTask(this, err));
		}
	}

	@Override
	public void release() {
		super.release();
		UiUtil.hideKeyboard(editText);
		if (editText != null) {
			editText.setOnFocusChangeListener(null);
			editText.setOnFocusListener((CustomEditText.OnFocusListener) null);
			editText.reset();
			errorView.setVisibility(View.GONE);
		}
		maskFormatter = null;
		editText = null;
		labelText = null;
		rule = null;
		activity = null;
		if (keyboardPanel != null) {
			keyboardPanel.hide();
		}
	}

	public String getText() {
		return editText != null ? editText.getText().toString() : null;
	}

	/**
	 * Aligns label widths: a label already at least width wide returns its measured width so the
	 * caller can grow, otherwise the label is widened to width. E.g. measured 120 with width 100
	 * returns 120; measured 80 sets and returns 100. Returns 0 after release.
	 */
	public int fitWidth(int width) {
		if (editText != null) {
			int w2 = labelView.getMeasuredWidth();
			if (w2 >= width) {
				width = w2;
			} else {
				labelView.setWidth(width);
			}
		} else {
			width = 0;
		}
		return width;
	}

	/**
	 * The field is filled only when a preset value exists; a decoding failure is logged and leaves
	 * the field unfilled.
	 */
	private void setupText() {
		editText.setHint(getHint());
		if (getValue() != null) {
			if (decodeUrl) {
				try {
					String string = getValue().toString();
					string = URLDecoder
							.decode(string,
									StringDecoder
											.decode(""));
					editText.setText(string);
				} catch (UnsupportedEncodingException e) {
					Logger.printException(e);
				}
			} else {
				editText.setText(getValue().toString());
			}
		}
	}

	/**
	 * Maps the configured input type name to Android input flags; password elements and unmatched
	 * names keep the layout's input type.
	 */
	protected void applyInputType() {
		if (!(this instanceof PasswordElement)) {
			if (TextUtils
					.equals(
							StringDecoder
									.decode(""), inputType)) {
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (TextUtils
					.equals(
							StringDecoder
									.decode(""), inputType)) {
				editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			} else if (TextUtils
					.equals(
							StringDecoder
									.decode(""), inputType)) {
				editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			} else if (TextUtils
					.equals(
							StringDecoder
									.decode(""), inputType)) {
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);
			} else if (TextUtils
					.equals(
							StringDecoder
									.decode(""), inputType)) {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
		}
	}

	/**
	 * Applies format-specific length limits and formatters; each setFilters call replaces earlier
	 * filters, and the branch that attaches PhoneNumberFormatter caps input at 13 characters.
	 */
	private void applyFilters() {
		if (!TextUtils.isEmpty(format)) {
			if (TextUtils
					.equals(
							StringDecoder
									.decode(""), format)
					&& TextUtils
							.equals(
									StringDecoder
											.decode(""),
									format)) {
				maskFormatter = new CardNumberFormatter();
				maskFormatter.attach(editText, 4);
			}
			if (TextUtils
					.equals(
							StringDecoder
									.decode(""), format)) {
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			}
			if (TextUtils
					.equals(
							StringDecoder
									.decode(""), format)) {
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
				new PhoneNumberFormatter().attach(editText);
			}
		}
	}

	/**
	 * Both watchers dispatch TEXT_CHANGED and switch between the clear icon and the format-based
	 * icon as the field fills or empties.
	 */
	private void addWatcher() {
		if (this instanceof PasswordElement) {
			editText.addTextChangedListener(new PostProcessWatcher());
		} else {
			editText.addTextChangedListener(new ValidationWatcher(this));
		}
	}

	/**
	 * Text used by validation and toJson: a password's cached text, or the field text with every
	 * match of a decoded regex removed, and "" for an empty field.
	 */
	private String readText() {
		String text;
		if (this instanceof PasswordElement) {
			text = EditTextPostProcessor.getText(editText.getId());
		} else {
			Editable et = editText.getText();
			if (et.length() == 0) {
				text = "";
			} else {
				text = et.toString().replaceAll(
						StringDecoder
								.decode(""), "");
			}
		}
		return text;
	}

	@Override
	public EditText getEditText() {
		return editText;
	}

	/**
	 * @param fixed
	 *            是否将 value 记录为固定内容
	 */
	public void setValue(String value, boolean fixed) {
		this.valueFixed = fixed;
		if (valueFixed) {
			this.fixedValue = value;
		}
		if (editText != null) {
			editText.post(new SetTextTask(this, value));
		}
	}

	/**
	 * Rewrites each character other than '*' in the visible field and forwards only the user's own
	 * edits to EditTextPostProcessor under the field's id.
	 */
	public class PostProcessWatcher implements TextWatcher {
		/**
		 * Set before each replace so the nested onTextChanged call caused by that replace is not
		 * forwarded as user input; onTextChanged resets it after every call.
		 */
		private boolean suppressCallback = false;

		@Override
		public void afterTextChanged(Editable editable) {
			int len = editable.length();
			for (int i = 0; i < len; i++) {
				if (editable.charAt(i) != '*') {
					suppressCallback = true;
					editable.replace(
							i,
							i + 1,
							StringDecoder
									.decode(""));
				}
			}
			dispatchAction(this, ActionType.TEXT_CHANGED);
			if (editText.getText().toString().length() > 0) {
				if (errorView.getVisibility() == View.VISIBLE) {
					errorView.setVisibility(View.GONE);
				}
				showClearIcon(editText);
			} else {
				setToggleIcon(editText);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start,
				int limitBefore, int limitAfter) {
			if (!suppressCallback) {
				EditTextPostProcessor.onTextChanged(editText.getId(),
						charSequence.toString(), start, limitBefore,
						limitAfter);
			}
			suppressCallback = false;
		}
	}

	/**
	 * Installs an icon whose click empties the field and restores the format-based icon.
	 */
	private void showClearIcon(CustomEditText editText2) {
		Context context = editText2.getContext();
		Resources res = context.getResources();
		editText2.setIcon(
				UiUtil.createIconDrawable(
						Color.WHITE,
						ResourceUtils
								.getDrawableId(StringDecoder
										.decode("")), res),
				new ClearIconListener(this, editText2));
		editText.setIconVisible(true);
	}

	/**
	 * Removes the current icon first, then picks a drawable and action by format; an icon is set
	 * only when both were chosen.
	 */
	private void setToggleIcon(CustomEditText editText2) {
		Item action = null;
		Drawable drawable = null;
		editText2.clearIcon();
		// Casts the view's context, so the field must live in an Activity context.
		Activity owner = (Activity) editText2.getContext();
		Resources res = owner.getResources();
		if (maskFormatter != null
				&& TextUtils
						.equals(
								format,
								StringDecoder
										.decode(""))) {

			if (TextUtils
					.equals(
							owner.getPackageName(),
							StringDecoder
									.decode(""))
					|| TextUtils
							.equals(
									owner.getPackageName(),
									StringDecoder
											.decode(""))) {
				action = new TextSetterImpl(this);
			}

		} else if (TextUtils
				.equals(
						format,
						StringDecoder
								.decode(""))) {
			drawable = UiUtil.createIconDrawable(
					Color.WHITE,
					ResourceUtils
							.getDrawableId(StringDecoder
									.decode("")), res);
			// Clicking this icon dispatches a TOGGLE_VISIBILITY item through DrawableAction.
			action = new Item(ActionType.TOGGLE_VISIBILITY);
		}
		if (action != null && drawable != null) {
			editText2.setIcon(drawable, new DrawableAction(this, action));
		}
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
