// Stand-in for the Tencent Weibo SDK's answer callback (the SDK is not served).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

    void onResult(Object result);
}
