/*
 * Receives Yixin SDK responses through its intent and reports each one as a share-result broadcast
 * with its transaction and a success flag. It then closes.
 */
package com.netease.nieapp.yxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.widget.GlobalBroadcastManager;

import im.yixin.sdk.api.ApiRegistry;
import im.yixin.sdk.api.YXApi;
import im.yixin.sdk.api.ApiResponse;
import im.yixin.sdk.api.ApiRequest;
import im.yixin.sdk.api.ResponseHandler;

public class YXEntryActivity extends Activity implements ResponseHandler {

    private YXApi api;

    private void handleIntent() {
        try {
            // Reads the activity's current intent, so that intent must be updated first. One that
            // ends in a null or cast exception just finishes the activity.
            getApi().handleResponse(getIntent(), this);
        } catch (NullPointerException | ClassCastException e) {
            finish();
        }
    }

    protected YXApi getApi() {
        if (api == null) {
            api = ApiRegistry.createYXAPI(this, "YOUR_WX_APP_ID");
        }
        return api;
    }

    @Override
    public void handle(ApiResponse resp) {
        switch (resp.errCode) {
            // Error code 0 is the only success and any other code is reported as a failure. The
            // activity finishes either way.
            case 0:
                GlobalBroadcastManager.getInstance().sendShareResult(resp.transaction,
                        true);
                finish();
                break;

            default:
                GlobalBroadcastManager.getInstance().sendShareResult(resp.transaction,
                        false);
                finish();
                break;
        }
    }

    @Override
    public void handle(ApiRequest req) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before handleIntent, which reads getIntent; without it the first intent would
        // be handled again.
        setIntent(intent);
        handleIntent();
    }

}
