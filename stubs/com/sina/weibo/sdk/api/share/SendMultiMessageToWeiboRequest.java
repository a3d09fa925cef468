// Stand-in for the Sina Weibo SDK's share request (the SDK is not served).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;

    void toBundle(Bundle bundle) {
        bundle.putInt("_weibo_command_type", 1);
        bundle.putString("_weibo_transaction", transaction);
        multiMessage.toBundle(bundle);
    }
}
