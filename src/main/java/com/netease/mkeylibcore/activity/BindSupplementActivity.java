/*
 * Collects the extra details a bind needs, chosen by flags passed in by the caller. onCreate reads
 * a BundleFlagState, the mobile number, the account name, an SMS-required flag, a password hash
 * and an OTP flag from the intent. The third flag shows the SMS code block, the first shows the
 * ekey serial row and the second shows the OTP row. Only when the SMS block is shown does
 * setupBindFlow wire the get-code button and create the countdown callback, so bindCallback stays
 * null otherwise.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mkeylibcore.core.BundleFlagState;
import com.netease.mkeylibcore.util.CountdownTimer;
import com.netease.mkeylibcore.util.DebouncedClickListener;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class BindSupplementActivity extends BaseActivity {

	protected View bindHelpView;
	protected View bindButton;
	
	protected View smsCodeBlock;
	protected TextView boundUrsMobileView;
	protected TextView smsVcodeView;
	protected Button getVcodeButton;
	
	protected View boundEkeySnContainer;
	protected TextView boundEkeySnView;
	protected View boundEkeyOtpContainer;
	protected TextView boundEkeyOtpView;
	
	String accountName;
	String mobileNumber;
	BundleFlagState bindInfo;
	/**
	 * Countdown length in milliseconds; with tickMillis at 1000 this gives 60 one-second ticks.
	 */
	long countdownMillis = 60000;
	long tickMillis = 1000;
	boolean needsSmsVerify;
	String passwordHash;
	boolean otpEnabled;
	CountdownTimer bindCallback;
	
	/**
	 * smsListener holds the SupplementSubmitClickListener, and bindListener holds the
	 * ResendClickListener that setupBindFlow attaches to the get-code button.
	 */
	DebouncedClickListener smsListener = new SupplementSubmitClickListener(this);
	
	private DebouncedClickListener bindListener = new ResendClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mkeylib__activity_bind_supplement);
		
		setActionBarTitle("绑定账号");
		
		Intent intent = getIntent();
		// The three flags read from this state below decide which input blocks the layout shows.
		bindInfo = BundleFlagState.fromBundle(intent
				.getBundleExtra("2"));
		mobileNumber = intent.getStringExtra("3");
		accountName = intent.getStringExtra("4");
		// A missing extra counts as needing SMS verification.
		needsSmsVerify = intent.getBooleanExtra("5", true);
		// The bind screens hand on the password's hash and the OTP choice under their own keys.
		passwordHash = intent.getStringExtra(StringDecoder.decode(""));
		otpEnabled = intent.getBooleanExtra(StringDecoder.decode(""), false);
		
		smsCodeBlock = findViewById(R.id.sms_code_block);
		boundUrsMobileView = (TextView) findViewById(R.id.bound_urs_mobile);
		getVcodeButton = (Button) findViewById(R.id.get_vcode);
		smsVcodeView = (TextView) findViewById(R.id.sms_vcode);
		
		boundEkeySnContainer = findViewById(R.id.bound_ekey_sn_container);
		boundEkeySnView = (TextView) findViewById(R.id.bound_ekey_sn);
		boundEkeyOtpContainer = findViewById(R.id.bound_ekey_otp_container);
		boundEkeyOtpView = (TextView) findViewById(R.id.bound_ekey_otp);
		
		bindButton = findViewById(R.id.bind_button);
		bindHelpView = findViewById(R.id.bind_help);
		
		// Each block is set both ways, so the layout's default visibility never decides what the
		// user sees.
		if (bindInfo.hasThirdFlag()) {
			smsCodeBlock.setVisibility(View.VISIBLE);
			setupBindFlow();
		} else {
			smsCodeBlock.setVisibility(View.GONE);
		}
		
		if (bindInfo.hasFirstFlag()) {
			boundEkeySnContainer.setVisibility(View.VISIBLE);
		} else {
			boundEkeySnContainer.setVisibility(View.GONE);
		}
		
		if (bindInfo.hasSecondFlag()) {
			boundEkeyOtpContainer.setVisibility(View.VISIBLE);
		} else {
			boundEkeyOtpContainer.setVisibility(View.GONE);
		}
		
		// A tap on the bind button always goes to DelegatingClickListener, whichever blocks are
		// visible.
		bindButton.setOnClickListener(new DelegatingClickListener(this));
		bindHelpView.setOnClickListener(new SupplementHelpClickListener(this));
	}

	private void setupBindFlow() {
		// A null number leaves the view with the text it already has.
		if (mobileNumber != null) {
			boundUrsMobileView.setText(mobileNumber);
		}
		getVcodeButton.setOnClickListener(bindListener);
		// This is the only place bindCallback is assigned, so it exists only on the SMS path.
		bindCallback = new CountdownTimerCallback(this);
	}
}
