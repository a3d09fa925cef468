// Stand-in for the WeChat SDK's WXWebpageObject in its newer package (the SDK is not served).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject extends com.tencent.mm.sdk.openapi.WXWebpageObject {

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        super(url);
    }
}
