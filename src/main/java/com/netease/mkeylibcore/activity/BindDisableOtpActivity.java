/*
 * Screen for turning off OTP checks. It reuses api.bind with the OTP flag set to false and sends a
 * hex hash of the password, while DisableOtpCallback receives the account and the raw password.
 */
package com.netease.mkeylibcore.activity;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nieapp.R;
import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.DebouncedClickListener;
import com.netease.mkeylibcore.util.AutoCompleteHelper;

public class BindDisableOtpActivity extends BaseActivity {

	private DebouncedClickListener clickListener;
	protected AutoCompleteTextView accountInput;
	protected EditText passwordInput;
	protected Button submitButton;

	public BindDisableOtpActivity() {
		super();
		// The listener is made once in the constructor, before onCreate has set api or the views,
		// and is attached to the submit button in bindListeners.
		this.clickListener = new DisableOtpClickListener(this);
	}

	void disableOtp(final String account, final String password) {
		this.showProgress("正在尝试关闭动态密码验证...");
		this.api.bind(account, CryptoUtils.hashStringToHex(password), false, null, null, null, new DisableOtpCallback(
			this,
			account,
			password));
	}

	private void bindListeners() {
		this.submitButton.setOnClickListener(this.clickListener);
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mkeylib__activity_bind_disable_otp);
		this.setActionBarTitle("关闭动态密码验证");
		this.passwordInput = (EditText) this.findViewById(R.id.password);
		this.submitButton = (Button) this.findViewById(R.id.submit);
		this.accountInput = (AutoCompleteTextView) this.findViewById(R.id.urs);
		AutoCompleteHelper.setupAutoComplete(this, accountInput, R.layout.mkeylib__dropdown_item, R.id.urs, null, null);
		// Must run after the views are found, since bindListeners reads submitButton.
		this.bindListeners();
	}
}
