/*
 * Receives WeChat SDK callbacks through its intent and turns each response into a share-result
 * broadcast carrying the transaction and a success flag. It then closes.
 */
package com.netease.nieapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private IWXAPI getApi() {
        // Created on first use and reused for later intents delivered to this activity.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        return api;
    }

    private void handleIntent(Intent intent) {
        try {
            getApi().handleIntent(intent, this);
        } catch (NullPointerException | ClassCastException e) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK counts as success and every other code is reported as a failure. Both paths
        // finish the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                GlobalBroadcastManager.getInstance().sendShareResult(baseResp.transaction,
                        true);
                finish();
                break;

            default:
                GlobalBroadcastManager.getInstance().sendShareResult(baseResp.transaction,
                        false);
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        handleIntent(intent);
    }

}
