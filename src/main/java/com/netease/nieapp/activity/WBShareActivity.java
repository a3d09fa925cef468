package com.netease.nieapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.core.BaseActivity2;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.sina.weibo.sdk.api.QDDQO.O0QDO;
import com.sina.weibo.sdk.api.QDDQO.OODO0;
import com.sina.weibo.sdk.api.QDDQO.Q00OQ;
import com.sina.weibo.sdk.api.QDDQO.QD0DD;

/**
 * Every response from the Weibo SDK ends this activity, and the share result is always broadcast
 * first, so callers waiting on GlobalBroadcastManager get exactly one result per response.
 */
public class WBShareActivity extends BaseActivity2 implements Q00OQ.QDDQO {
    private QD0DD weiboApi;

    private void handleIntent(Intent intent) {
        try {
            // A malformed or foreign intent can throw inside the SDK; closing the activity avoids
            // leaving an empty screen open.
            getWeiboApi().QDDQO(intent, this);
        } catch (NullPointerException | ClassCastException e) {
            finish();
        }
    }

    private QD0DD getWeiboApi() {
        if (weiboApi == null) {
            // Created once and reused for both onCreate and onNewIntent; QD0QD runs only on first
            // creation.
            weiboApi = OODO0.QDDQO(this, "YOUR_WEIBO_APP_KEY", false);
            weiboApi.QD0QD();
        }
        return weiboApi;
    }

    @Override
    public void QDDQO(O0QDO baseResponse) {
        AppLogger.log("onWBResponse " + baseResponse.QD0QD + " transaction = " + baseResponse.QDDQO);
        // Only code 0 counts as success; every other code is reported as a failure.
        if(baseResponse.QD0QD==0){
            GlobalBroadcastManager.getInstance().sendShareResult(baseResponse.QDDQO,true);
            finish();
        }else{
            GlobalBroadcastManager.getInstance().sendShareResult(baseResponse.QDDQO,false);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
