// Stand-in for the Sina Weibo SDK's request base (the SDK is not served).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public abstract class BaseRequest {

    public String transaction;

    abstract boolean hasMessage();

    void toBundle(Bundle bundle) {
        bundle.putString("_weibo_transaction", transaction);
    }
}
