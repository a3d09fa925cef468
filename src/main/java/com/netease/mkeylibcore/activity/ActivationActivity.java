/*
 * Screen for checking a phone number: onCreate inflates the layout, caches the views, wires the
 * click listeners and creates an SmsActivator whose receiver is released in onDestroy. Other
 * screens are started with startActivityForResult, and onActivityResult either closes this one
 * with a result or, after a country pick, stores the chosen country and switches to international
 * mode. The mode flag, the selected country and the phone field are shared with the listener
 * classes that are given this activity.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.mkeylibcore.core.LabelPair;
import com.netease.mkeylibcore.util.CountdownTimer;
import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.InternationalPhoneData;
import com.netease.mkeylibcore.util.SmsActivator;

public class ActivationActivity extends BaseActivity {

    /**
     * These request codes are used as switch case labels, so they must stay final fields with
     * constant initializers.
     */
    final private int requestSmsActivation = 0;
    final private int requestVerify = 1;
    final private int requestPickCountry = 2;

    SmsActivator smsActivator;

    LabelPair accountPair;
    InternationalPhoneData.CountryCode selectedCountry;

    String phone;

    CountdownTimer countdownTimer;

    boolean internationalMode;

    protected TextView countryCode;
    protected TextView countryName;
    protected View countryCodeContainer;
    private View countryCodeBottomPadding;
    protected TextView internationalModeSwitcher;
    protected Button requestVcodeButton;

    /**
     * Shows or hides the country code row and its bottom padding together; the flag is updated
     * only after the views.
     */
    final void setInternationalMode(final boolean internationalMode) {
        if (internationalMode) {
            this.countryCodeContainer.setVisibility(View.VISIBLE);
            this.countryCodeBottomPadding.setVisibility(View.VISIBLE);
        } else {
            this.countryCodeContainer.setVisibility(View.GONE);
            this.countryCodeBottomPadding.setVisibility(View.GONE);
            this.internationalModeSwitcher.setText("非大陆手机号码?");
        }
        this.internationalMode = internationalMode;
    }

    private void bindListeners() {
        this.requestVcodeButton.setOnClickListener(new ActivationNextClickListener(this));
        this.findViewById(R.id.vcode_activate_button).setOnClickListener(new ActivateClickListener(this));
        this.findViewById(R.id.activation_button).setOnClickListener(new ActivationRetryListener(this));
        this.internationalModeSwitcher.setOnClickListener(new ActivationToggleListener(this));
        this.countryCodeContainer.setOnClickListener(new ActivationClickHandler(this));
    }

    /**
     * Extra "1" is set to true on every launch, and extra "2" is added only when a country was
     * already chosen, carrying its name.
     */
    final void pickCountryCode() {
        final Intent intent = new Intent(this, PickCountryCodeActivity.class);
        intent.putExtra("1", true);
        if (this.selectedCountry != null) {
            intent.putExtra("2", this.selectedCountry.name);
        }
        this.startActivityForResult(intent, this.requestPickCountry);
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Only RESULT_OK from the SMS step is passed on and closes this screen; any other
            // result leaves it open.
            case requestSmsActivation:
                if (resultCode == RESULT_OK) {
                    this.setResult(resultCode);
                    this.finish();
                }
                break;
            // Any return from the verify screen closes this one with RESULT_OK, whatever
            // resultCode it reports.
            case requestVerify:
                this.setResult(RESULT_OK);
                this.finish();
                break;
            case requestPickCountry:
                // Any result other than cancel is expected to carry the chosen country under extra
                // "1". The switcher is then hidden, so it can no longer be used to toggle the mode
                // back.
                if (resultCode != RESULT_CANCELED) {
                    this.selectedCountry = data.getParcelableExtra("1");
                    this.countryName.setText(this.selectedCountry.name);
                    this.countryCode.setText(CryptoUtils.formatString(this.selectedCountry.code, 5, true));
                    this.internationalModeSwitcher.setVisibility(View.GONE);
                    this.setInternationalMode(true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mkeylib__activity_activation);
        this.setActionBarTitle("验证手机号");
        this.countryCode = (TextView) this.findViewById(R.id.country_code);
        this.countryName = (TextView) this.findViewById(R.id.country_name);
        this.countryCodeContainer = this.findViewById(R.id.country_code_container);
        this.countryCodeBottomPadding = this.findViewById(R.id.country_code_container_bottom_padding);
        this.internationalModeSwitcher = (TextView) this.findViewById(R.id.international_mode_switcher);
        this.requestVcodeButton = (Button) this.findViewById(R.id.request_for_vcode_button);
        this.bindListeners();
        this.smsActivator = new SmsActivator(this, new ActivationListener(this));
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver that the SmsActivator registered.
        this.smsActivator.unregisterReceiver();
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog so that none stays up while the screen is hidden.
        this.hideProgress();
    }

    @Override protected void onResume() {
        super.onResume();
        // A countdown, when one exists, is restarted each time the screen comes back to the
        // foreground.
        if (this.countdownTimer != null) {
            this.countdownTimer.restart();
        }
    }
}
