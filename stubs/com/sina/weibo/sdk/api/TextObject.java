// Stand-in for the Sina Weibo SDK's text object (the SDK is not served).
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class TextObject extends BaseMediaObject {

    public String text;

    @Override
    void toBundle(Bundle bundle, String prefix) {
        super.toBundle(bundle, prefix);
        bundle.putString(prefix + "text", text);
    }

    @Override
    void fromBundle(Bundle bundle, String prefix) {
        super.fromBundle(bundle, prefix);
        text = bundle.getString(prefix + "text");
    }
}
