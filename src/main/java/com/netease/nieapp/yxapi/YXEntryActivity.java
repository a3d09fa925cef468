package com.netease.nieapp.yxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.widget.GlobalBroadcastManager;

import im.yixin.sdk.api.D0DDD;
import im.yixin.sdk.api.O0QDO;
import im.yixin.sdk.api.QD0QD;
import im.yixin.sdk.api.QDDQO;
import im.yixin.sdk.api.QQQ00;

public class YXEntryActivity extends Activity implements QQQ00 {

    private O0QDO api;

    /**
     * Reads getIntent rather than taking a parameter, so callers must update the activity's intent
     * first.
     */
    private void handleIntent() {
        try {
            getApi().QDDQO(getIntent(), this);
        } catch (NullPointerException | ClassCastException e) {
            finish();
        }
    }

    protected O0QDO getApi() {
        if (api == null) {
            api = D0DDD.QDDQO(this, "YOUR_WX_APP_ID");
        }
        return api;
    }

    @Override
    public void QDDQO(QD0QD resp) {
        // Only 0 is reported as a successful share, and every other value as a failure. The
        // activity finishes in both cases.
        switch (resp.QDDQO) {
            case 0:
                GlobalBroadcastManager.getInstance().sendShareResult(resp.OQ00Q,
                        true);
                finish();
                break;

            default:
                GlobalBroadcastManager.getInstance().sendShareResult(resp.OQ00Q,
                        false);
                finish();
                break;
        }
    }

    @Override
    public void QDDQO(QDDQO req) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before handleIntent, which reads getIntent.
        setIntent(intent);
        handleIntent();
    }

}
