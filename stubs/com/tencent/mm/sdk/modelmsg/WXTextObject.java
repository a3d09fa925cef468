// Stand-in for the WeChat SDK's WXTextObject in its newer package (the SDK is not served).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject extends com.tencent.mm.sdk.openapi.WXTextObject {

    public WXTextObject() {
    }

    public WXTextObject(String text) {
        super(text);
    }
}
