/*
 * Screen for binding the device again after the account is verified. onCreate reads the account
 * name from the launching intent's extras, sets up an auto-complete account input and wires the
 * recover and renew buttons. When the child screen started with request code 0 returns RESULT_OK,
 * this screen passes RESULT_OK up and closes.
 */
package com.netease.mkeylibcore.activity;

import com.netease.nieapp.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.core.BundleKeys;
import com.netease.mkeylibcore.util.AutoCompleteHelper;

/**
 * 验证账户信息，重新绑定设备Activity
 */
public class RecoverEkeyActivity extends BaseActivity {

    /**
     * Set from the intent extras in onCreate; it is package-private, so the listener classes in
     * this package can reach it.
     */
    String ursName;

    protected AutoCompleteTextView ursInput;

    private void bindListeners() {
        Button recoverButton = (Button) findViewById(R.id.recover_button);
        recoverButton.setOnClickListener(new RecoverSendCodeListener(this));

        View renewButton = findViewById(R.id.renew_ekey_button);
        renewButton.setOnClickListener(new RecoverToRenewListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 0:
            /**
             * 重新绑定结果
             */
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_recover_ekey);
        setActionBarTitle(StringDecoder.decode(""));


        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with an extras bundle.
        ursName = bundle.getString(BundleKeys.ursNameKey());

        ursInput = (AutoCompleteTextView) findViewById(R.id.urs);
        AutoCompleteHelper.setupAutoComplete(this, ursInput, R.layout.mkeylib__dropdown_item, R.id.urs, null, null);

        bindListeners();
    }

}
