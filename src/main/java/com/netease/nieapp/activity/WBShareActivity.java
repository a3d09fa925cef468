/*
 * Receives the result intent of a Weibo share, both when the activity is created and when a new
 * intent reaches a running instance, and passes it to a lazily created share API with this
 * activity as the response handler. onResponse reports the share's transaction id and a success
 * flag (errCode 0) through GlobalBroadcastManager, then closes the activity. If handling the
 * intent throws NullPointerException or ClassCastException, the activity closes without
 * broadcasting anything.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * Null until the first getWeiboApi call; always read through that method.
     */
    private IWeiboShareAPI weiboApi;

    private void handleIntent(Intent intent) {
        try {
            getWeiboApi().handleWeiboResponse(intent, this);
        } catch (NullPointerException | ClassCastException e) {
            finish();
        }
    }

    private IWeiboShareAPI getWeiboApi() {
        if (weiboApi == null) {
            // Created once and reused for both onCreate and onNewIntent; registerApp runs only on first
            // creation.
            weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY", false);
            weiboApi.registerApp();
        }
        return weiboApi;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        AppLogger.logDebug("onWBResponse " + baseResponse.errCode + " transaction = " + baseResponse.transaction);
        // Only errCode 0 counts as success; any other code is reported as a failure. Both branches
        // finish, so the activity never stays on screen after a response.
        if(baseResponse.errCode==0){
            GlobalBroadcastManager.getInstance().sendShareResult(baseResponse.transaction,true);
            finish();
        }else{
            GlobalBroadcastManager.getInstance().sendShareResult(baseResponse.transaction,false);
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
