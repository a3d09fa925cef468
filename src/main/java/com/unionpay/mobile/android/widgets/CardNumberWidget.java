/*
 * Card number input that formats its text through CardNumberFormatWatcher and checks it with the
 * Luhn rule. Optional rules come from a JSON array in the widget description. A rule matches a
 * number by regular expression and then either skips the check or runs it with a prefix in front.
 * Numbers that no rule matches must have 13 to 19 characters and pass the plain check. The rules
 * are parsed once in the constructor and only read by isValid.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;

import com.unionpay.mobile.android.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import text.codec.StringDecoder;

public final class CardNumberWidget extends BaseInputWidget {
	
	private static final int CARD_DIGITS_MAX = 19;
	private static final int CARD_DIGITS_MIN = 13;
	private TextWatcher formatWatcher;
	private ArrayList<CardRule> cardRules;

	public CardNumberWidget(Context context, int width, JSONObject jsonObject) {
		// 1015 is the icon id handed to the base constructor.
		super(context, width, jsonObject, 1015, (byte) 0);
		this.formatWatcher = new CardNumberFormatWatcher(this);
		this.cardRules = null;

		super.editView.addTextWatcher(this.formatWatcher);
		super.editView.addFilter(new InputFilter.LengthFilter(23));// 卡号格式: 6222 1231 8888 7777 666

		// The field uses a numeric keyboard; the spaces come only from the format watcher.
		super.editView.setInputType(InputType.TYPE_CLASS_NUMBER);
		JSONArray cfgs = JsonUtil.getJSONArray(jsonObject, StringDecoder.decode(""));
		// cardRules stays null when the description has no rule array, and isValid then goes
		// straight to the length and Luhn test; null entries are skipped.
		if (cfgs != null) {
			if (this.cardRules == null)
				this.cardRules = new ArrayList<CardRule>();
			for (int i = 0; i < cfgs.length(); i++) {
				JSONObject r = (JSONObject) JsonUtil.getObjectAt(cfgs, i);
				if (r != null) {
					this.cardRules.add(new CardRule(r));
				}
			}
		}
	}

	// Luhn check: the last character is the check digit of the preceding ones
	private static boolean passesLuhnCheck(String str) {
		// digits is the index of the check digit; the method expects a non-empty string of ASCII
		// digits.
		int digits = str.length() - 1;
		int check;
		int sum = 0;
		for (int index = digits - 1, loop = 0; index >= 0; index--) {
			int digit = str.charAt(index) - 48;
			// Starting with the digit just left of the check digit, every other digit is doubled,
			// and tens plus units adds up the digits of the product: 7 doubles to 14, which gives
			// 1 + 4 = 5.
			check = loop % 2 == 0 ? 2 * digit : digit;
			int tens = check / 10;
			check %= 10;
			sum += tens + check;
			loop++;
		}

		// The expected check character is '0' plus the amount that brings the sum up to a multiple
		// of 10: for "18", 1 doubles to 2, so the check digit must be 8.
		check = sum % 10 == 0 ? 48 : (char) (10 - sum % 10 + 48);
		return check == (str.charAt(digits));
	}

	@Override
	public final boolean isValid() {
		// A read-only field is always valid.
		boolean valid = this.readOnly;
		if (!valid) {
			final String cardNum = this.getText();
			boolean rulePattern = false;
			// the first configured rule whose pattern matches decides the result
			if (this.cardRules != null && this.cardRules.size() > 0) {
				for (int i = 0; i < this.cardRules.size(); i++) {
					CardRule rule = this.cardRules.get(i);
					if (rule.getPattern() != null)
						rulePattern = cardNum.matches(rule.getPattern());
					if (rulePattern) {
						// the Luhn check runs on the number with the rule's prefix in front
						if (rule.isEnabled())
						    valid = passesLuhnCheck(rule.getPrefix() + cardNum);
					    else
							valid = true;
						return valid;
					}
				}
			}
			// The length is counted on getText's result.
			if ((CARD_DIGITS_MIN <= cardNum.length() && CARD_DIGITS_MAX >= cardNum.length()) && passesLuhnCheck(cardNum))
				valid = true;
		}

		return valid;
	}

	@Override
	public final String getText() {
		return super.editView.getText().replace(StringDecoder.decode(""), "");
	}
	
	public final void clearInput() {
		super.editView.setText("");
	}

	/** Shows the field's state again after its input changed from outside. */
	public final void updateView() {
		updateState(STATE_NORMAL);
	}

	/**
	 * One entry of the rule array: a pattern, a prefix and an on/off flag, each read from the JSON
	 * under its own key and each possibly null.
	 */
	final class CardRule {
		private String pattern = null;
		private String prefix = null;
		private String enabledFlag = null;

		public CardRule(JSONObject json) {
			this.pattern = JsonUtil.getString(json, StringDecoder.decode(""));
			this.prefix = JsonUtil.getString(json, StringDecoder.decode(""));
			this.enabledFlag = JsonUtil.getString(json, StringDecoder.decode(""));
		}

		public final String getPattern() {
			return this.pattern;
		}

		public final String getPrefix() {
			return this.prefix;
		}

		public final boolean isEnabled() {
			// The check is on unless the flag is present and equals, ignoring case, the fixed
			// value compared here.
			return (enabledFlag == null) || !StringDecoder.decode("").equalsIgnoreCase(this.enabledFlag);
		}
	}
}
