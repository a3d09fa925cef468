// Stand-in for the Sina Weibo SDK's share request (the SDK is not served).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;

    @Override
    boolean hasMessage() {
        return multiMessage != null;
    }

    @Override
    void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putInt("_weibo_command_type", 1);
        multiMessage.toBundle(bundle);
    }
}
