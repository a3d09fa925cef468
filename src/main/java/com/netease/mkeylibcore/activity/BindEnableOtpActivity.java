/*
 * Shows the screen for turning on dynamic-password checks for one bound account. The account comes
 * in on the intent as a BoundUrsInfo under key "1" and is shown in a read-only field, and the user
 * types a password. The bind and help buttons are handed to listeners. When a child screen started
 * with request code 0 returns RESULT_OK, this screen passes RESULT_OK to its own caller and
 * closes.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.netease.mkeylibcore.core.DataStructure.BoundUrsInfo;

import com.netease.nieapp.R;

public class BindEnableOtpActivity extends BaseActivity {
	
	protected Button bindButton;
	protected View bindHelpButton;
	
	protected EditText passwordInput;
	protected AutoCompleteTextView ursView;
	
	protected BoundUrsInfo boundUrsInfo;
	
	private void setupClickListeners() {
		bindButton.setOnClickListener(new EnableOtpClickListener(this));
		bindHelpButton.setOnClickListener(new OpenHelpClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mkeylib__activity_bind_enable_otp);
		
		setActionBarTitle("开启动态密码验证");
		
		passwordInput = (EditText) findViewById(R.id.password);
		bindButton = (Button) findViewById(R.id.bind_button);
		bindHelpButton = findViewById(R.id.bind_help_button);
		
		ursView = (AutoCompleteTextView) findViewById(R.id.urs);
		// The account name cannot be edited here because it comes from the caller, so only the
		// password is typed in.
		ursView.setEnabled(false);
		
		boundUrsInfo = (BoundUrsInfo) getIntent().getSerializableExtra("1");
		// With no extra the account field stays empty and the screen still opens.
		if (boundUrsInfo != null) {
			ursView.setText(boundUrsInfo.ursName);
		}
		
		setupClickListeners();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with success closes this screen; every other result goes to the base
		// class.
		if (requestCode == 0
				&& resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
