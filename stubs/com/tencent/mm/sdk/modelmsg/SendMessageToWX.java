// Stand-in for the WeChat SDK's share request in its newer package (the SDK is not served).
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends com.tencent.mm.sdk.openapi.SendMessageToWX.Req {
    }
}
