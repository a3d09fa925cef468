// Stand-in for the Sina Weibo SDK's share response (the SDK is not served).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;

    BaseResponse(Bundle bundle) {
        errCode = bundle.getInt("_weibo_resp_errcode");
        errMsg = bundle.getString("_weibo_resp_errstr");
        transaction = bundle.getString("_weibo_transaction");
    }
}
