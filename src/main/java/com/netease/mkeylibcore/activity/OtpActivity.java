/*
 * Main one-time password screen. onResume reads the server time, seed and secret from MkeyState.
 * If the key is not activated it launches ActivationActivity with request code 0; otherwise it
 * hides the activate button, shows the current code and the remaining seconds, and starts the
 * OtpCountdownHandler, which onPause pauses. onCreate binds five buttons to their listeners and
 * requests a server time sync when an e-key serial exists.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mkeylibcore.core.OtpLib;

import com.netease.nieapp.R;

public class OtpActivity extends BaseActivity {
    protected TextView otpView;
    protected TextView remainSecondsView;
    protected Button bindingManageButton;
    protected Button viewEkeySnButton;
    protected Button calibrateButton;
    protected Button qrcodeButton;
    protected Button activateButton;

    private final int modeNone = 0;
    private final int modeFirst = 1;
    private final int modeSecond = 2;

	/**
	 * Created in onCreate and started in onResume only when the key is activated; onPause pauses
	 * it on every pass.
	 */
	protected OtpCountdownHandler otpRefresher;

	/**
	 * Filled on each resume. These stay null before the first resume, or when MkeyState has no
	 * value, and any null makes generateOtp return an empty string.
	 */
	private Long timeCounter;
    private Long seed;
    private byte[] secret;

    private void setupListeners() {
        bindingManageButton.setOnClickListener(new OtpBindingManagementListener(this));
        viewEkeySnButton.setOnClickListener(new OtpViewEkeySnListener(this));
        qrcodeButton.setOnClickListener(new OtpQrCodeScanListener(this));
        calibrateButton.setOnClickListener(new OtpCalibrateListener(this));
        activateButton.setOnClickListener(new OtpActivationListener(this));
    }

    private void syncServer() {
        final String ursAccount = MkeyState.getEkeySn();
        if (ursAccount != null) {
            api.syncTime(ursAccount, new OtpResultCallback(this));
        }
    }

    // Returns the current OTP, or an empty string while the state is incomplete
    final String generateOtp() {
        // Any missing piece, for example before the first onResume, yields "" instead of a code.
        if (timeCounter == null || seed == null || secret == null) {
            return "";
        }
        else {
            // The counter runs on while the screen shows, so each refresh reads the clock again.
            return MkeyState.formatOtp(OtpLib.getOtp(OtpLib.elapsedSecondsSince(MkeyState.getServerTime()), seed, secret));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode,
            final Intent data)
    {
        switch (requestCode) {
            // Request code 0 is the activation screen started from onResume. If the user backs out
            // the key is still not activated, so the screen closes rather than relaunching
            // activation on its next resume.
            case 0: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
            }
            // Results for request code 1 are consumed here and not passed to the base class.
            case 1: {
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_otp);

        otpRefresher = new OtpCountdownHandler(this);

        otpView = (TextView) findViewById(R.id.otp_view);
        remainSecondsView = (TextView) findViewById(R.id.otp_remain_seconds_view);
        bindingManageButton = (Button) findViewById(R.id.btn_qrcode);
        bindingManageButton = (Button) findViewById(R.id.btn_binding_manage);
        viewEkeySnButton = (Button) findViewById(R.id.btn_view_ekey_sn);
        calibrateButton = (Button) findViewById(R.id.btn_calibrate);
        qrcodeButton = (Button) findViewById(R.id.btn_qrcode);
        activateButton = (Button) findViewById(R.id.btn_activate);

        setupListeners();
        // The sync runs once per creation, not on each resume, and nothing is sent when there is
        // no e-key serial.
        syncServer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // stop the refresh countdowns
        otpRefresher.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Store the MKey state for the algorithm
        final Long serverTime = MkeyState.getServerTime();
        // A null server time leaves timeCounter null, so generateOtp shows an empty code.
        timeCounter = serverTime == null
                ? null
                : OtpLib.elapsedSecondsSince(serverTime);
        seed = MkeyState.getSeed();
        secret = MkeyState.getSecret();

        // The state is read before this check, and onActivityResult runs before onResume, so
        // returning from activation picks up the new seed and secret right away.
        if (!MkeyState.isActivated()) {
            startActivityForResult(
                    new Intent(this, ActivationActivity.class),
                    0);
        } else {
            activateButton.setVisibility(View.GONE);
            otpView.setText(generateOtp());
            // Integer division truncates: 12,999 ms remaining shows as 12.
            remainSecondsView.setText(""
                    + (MkeyState.getRemainMillis() / 1000));
            otpRefresher.start();
        }
    }
}
