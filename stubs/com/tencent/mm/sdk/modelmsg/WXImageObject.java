// Stand-in for the WeChat SDK's WXImageObject in its newer package (the SDK is not served).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject extends com.tencent.mm.sdk.openapi.WXImageObject {

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        super(bitmap);
    }
}
