/*
 * Final confirmation step of a QR code login. onCreate reads the login token, account, login info
 * and client details from the intent. It shows the account, the QR expiry time and two fields of
 * the login info in the highlight color, then wires the login and cancel buttons.
 * handleLoginResult turns the asynchronous outcome into either a success toast followed by
 * RESULT_OK and finish, or an alert whose action depends on the error code. Back and the action
 * bar's Up button both reopen the scanner.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.MenuItem;
import android.widget.TextView;

import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.EkeyApi;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class QrCodeLoginConfirmActivity extends BaseActivity {
    /**
     * These come from the intent, and getStringExtra gives null for any extra the starter did not
     * supply.
     */
    String loginToken, clientIp, deviceName;
    private String ursAccount;
    private EkeyApi.QrCodeLoginInfo loginInfo;

    private void setHighlightedText(final int viewId,
            final String text,
            final boolean highlight)
    {
        final TextView view = (TextView) findViewById(viewId);
        if (highlight) {
        	// Masking with 0xFFFFFF drops the alpha byte of the ARGB color, so 0xFF3366CC becomes
        	// 0x3366CC and only the RGB part reaches the format string.
        	final int rgb = 0xFFFFFF
        			& getResources().getColor(R.color.mkeylib__fg_highlight);
            final String rgbStr =
                    String.format(StringDecoder.decode(""), rgb);
            view.setText(Html.fromHtml(StringDecoder.decode("") + rgbStr
                    + StringDecoder.decode("") + text
                    + StringDecoder.decode("")));
        } else {
            // Text without highlighting is still parsed as HTML, so any markup in the value is
            // rendered.
            view.setText(Html.fromHtml(text));
        }
    }

    /**
     * On failure, code 2 gets an alert with a ScanAgainClickListener, code 1 one with a
     * PickUrsClickListener, and any other code a plain alert. On success the screen finishes with
     * RESULT_OK, which the account picker passes on.
     */
    void handleLoginResult(final AsyncResult<String> result) {
        if (!result.success) {
            if (result.code == 2L) {
                showAlertWithPositive(result.message,
                        StringDecoder.decode(""),
                        new ScanAgainClickListener(this));
            } else if (result.code == 1L) {
                showAlertWithPositive(result.message,
                        StringDecoder.decode(""),
                        new PickUrsClickListener(this));
            } else {
                showAlert(result.message,
                        StringDecoder.decode(""));
            }
        } else {
            showToast(StringDecoder.decode(""), false);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void openQrScanner() {
        final Intent scanCode = new Intent(this, QrCodeScanActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing scanner in the task and closes the
        // activities above it, this one included, instead of stacking a new scanner.
        scanCode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(scanCode);
    }

    private void bindButtons() {
        findViewById(R.id.login).setOnClickListener(new QrLoginConfirmClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onBackPressed() {
        openQrScanner();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_qrcode_login_confirm);
        setTitle(StringDecoder.decode(""));

        Intent intent = getIntent();
        loginToken = intent.getStringExtra(StringDecoder.decode(""));
        ursAccount = intent.getStringExtra(StringDecoder.decode(""));
        loginInfo = intent
                .getParcelableExtra(StringDecoder.decode(""));
        clientIp = intent
                .getStringExtra(StringDecoder.decode(""));
        deviceName = intent
                .getStringExtra(StringDecoder.decode(""));

        Time time = new Time();
        // Time.set takes milliseconds while qrExpire is multiplied up from seconds, so 90 becomes
        // 90,000 ms after the epoch. loginInfo must be in the intent, or this line throws.
        time.set(loginInfo.qrExpire * 1000L);
        setHighlightedText(R.id.urs, ursAccount, false);
        setHighlightedText(R.id.qrcode_time,
                time.format(StringDecoder.decode("")),
                false);
        // qrCode fills the product line and qrUrl the location line, both in the highlight color.
        setHighlightedText(R.id.product, loginInfo.qrCode, true);
        setHighlightedText(R.id.location, loginInfo.qrUrl, true);

        bindButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the base class.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home: {
                openQrScanner();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
