/*
 * Screen that binds the device again for the account named in the intent extra. RenewClickHandler
 * handles the renew button. renewEkey shows progress and calls the api, with RenewResultCallback
 * receiving the reply. finishDelayed posts RenewBindRunnable to run one second later.
 */
package com.netease.mkeylibcore.activity;

import com.netease.nieapp.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.core.BundleKeys;

/**
 * 重新绑定设备Activity
 */
public class RenewEkeyActivity extends BaseActivity {

    private final int defaultResult = RESULT_CANCELED;

    protected Button renewButton;

    private String ekeyUrs;

    private void bindListeners() {
        renewButton.setOnClickListener(new RenewClickHandler(this));
    }

    /**
     * 调用绑定方法
     */
    final void renewEkey() {
        showProgress(StringDecoder.decode(""));

        api.renewEkey(ekeyUrs, new RenewResultCallback(this));
    }

    /**
     * 延时finish
     */
    final void finishDelayed() {
        new Handler().postDelayed(new RenewBindRunnable(this), 1000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result for request code 0, even a cancel, becomes RESULT_OK before the screen
        // closes.
        switch (requestCode) {
        case 0:
            /**
             * 绑定结果
             */
            setResult(RESULT_OK);
            finish();
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_renew_ekey);
        setActionBarTitle(StringDecoder.decode(""));

        // 如果没有ursName extra则finish
        ekeyUrs = getIntent().getStringExtra(BundleKeys.ursNameKey());
        // finish does not end onCreate, so the button is still looked up and its listener bound
        // after this.
        if (ekeyUrs == null) {
            setResult(defaultResult);
            finish();
        }

        renewButton = (Button) findViewById(R.id.renew_ekey_button);

        bindListeners();
    }

}
