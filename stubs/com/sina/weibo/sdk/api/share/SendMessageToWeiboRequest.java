// Stand-in for the Sina Weibo SDK's single-media share request (the SDK is not served).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;

    @Override
    boolean hasMessage() {
        return message != null;
    }

    @Override
    void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putInt("_weibo_command_type", 1);
        message.toBundle(bundle);
    }
}
