/*
 * Shows the device serial number and, when known, the bound mobile number, both read from the base
 * class's otpSession in onCreate. CopySnClickListener, which receives this activity, handles the
 * copy button.
 */
package com.netease.mkeylibcore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

/**
 * 验证查看设备Sn
 */
public class ViewEkeySnActivity extends BaseActivity {

    protected TextView mobileNumView;

    protected TextView mobileNumHintView;

    protected TextView ekeySnView;

    protected View copyButton;

    /**
     * Kept in a package-private field; it stays null when the session has no serial number.
     */
    String ekeySn;

    private void bindListeners() {
        copyButton.setOnClickListener(new CopySnClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_view_ekey_sn);
        setActionBarTitle(StringDecoder.decode(""));

        mobileNumView = (TextView) findViewById(R.id.mobile_num);
        mobileNumHintView = (TextView) findViewById(R.id.mobile_num_hint);
        ekeySnView = (TextView) findViewById(R.id.ekey_sn);
        copyButton = findViewById(R.id.copy_ekey_sn);

        // set ekey sn
        ekeySn = otpSession.getSerialNumber();
        // A null serial leaves the layout's default text in place.
        if (ekeySn != null) {
            ekeySnView.setText(ekeySn);
        }

        // set mobile num if any available
        String mobileNum = otpSession.getMobileNum();
        // With no number, the number and its hint are both hidden rather than left empty.
        if (mobileNum != null) {
            mobileNumView.setText(mobileNum);

            mobileNumView.setVisibility(View.VISIBLE);
            mobileNumHintView.setVisibility(View.VISIBLE);
        } else {
            // hide
            mobileNumView.setVisibility(View.GONE);
            mobileNumHintView.setVisibility(View.GONE);
        }

        bindListeners();
    }

}
