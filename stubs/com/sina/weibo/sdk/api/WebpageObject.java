// Stand-in for the Sina Weibo SDK's web page object (the SDK is not served).
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;

    @Override
    void toBundle(Bundle bundle, String prefix) {
        super.toBundle(bundle, prefix);
        bundle.putString(prefix + "defaultText", defaultText);
    }

    @Override
    void fromBundle(Bundle bundle, String prefix) {
        super.fromBundle(bundle, prefix);
        defaultText = bundle.getString(prefix + "defaultText");
    }
}
