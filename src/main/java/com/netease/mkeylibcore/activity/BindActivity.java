/*
 * Screen for binding an account: onCreate caches the inputs, sets up account auto-complete, turns
 * the OTP switch on by default and wires the bind and help buttons. bind shows a progress dialog
 * and calls api.bind, and BindCallback receives the account, the password and the OTP flag so it
 * can act on the reply.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.netease.nieapp.R;
import com.netease.mkeylibcore.util.AutoCompleteHelper;

public class BindActivity extends BaseActivity {

	protected AutoCompleteTextView accountInput;
	protected EditText passwordInput;
	protected SwitchCompat enableOtpSwitch;
	protected View bindButton;
	protected View bindHelpButton;

	void bind(final String account, final String password, final boolean enableOtp) {
		this.showProgress("正在尝试绑定账号，请稍后...");
		// The password goes to api.bind as typed; the three nulls fill parameters that this screen
		// doesn't supply.
		this.api.bind(account, password, enableOtp, null, null, null, new BindCallback(this, account,
			password,
			enableOtp));
	}

	private void bindListeners() {
		this.bindButton.setOnClickListener(new BindClickListener(this));
		this.bindHelpButton.setOnClickListener(new BindHelpListener(this));
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A RESULT_OK on request code 0 is passed up to the caller and closes this screen; other
		// results go to the superclass.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
			this.finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mkeylib__activity_bind);
		this.setActionBarTitle("绑定账号");
		this.accountInput = (AutoCompleteTextView) this.findViewById(R.id.urs);
		this.passwordInput = (EditText) this.findViewById(R.id.password);
		this.enableOtpSwitch = (SwitchCompat) this.findViewById(R.id.enable_otp);
		this.bindButton = this.findViewById(R.id.bind_button);
		this.bindHelpButton = this.findViewById(R.id.bind_help_button);
		AutoCompleteHelper.setupAutoComplete(this, accountInput, R.layout.mkeylib__dropdown_item, R.id.urs, null, null);
		this.enableOtpSwitch.setChecked(true);
		this.bindListeners();
	}
}
