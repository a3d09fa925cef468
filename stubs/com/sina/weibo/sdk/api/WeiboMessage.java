// Stand-in for the Sina Weibo SDK's single-media message (the SDK is not served).
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WeiboMessage {

    public BaseMediaObject mediaObject;

    public void toBundle(Bundle bundle) {
        WeiboMultiMessage multi = new WeiboMultiMessage();
        multi.mediaObject = mediaObject;
        multi.toBundle(bundle);
    }
}
