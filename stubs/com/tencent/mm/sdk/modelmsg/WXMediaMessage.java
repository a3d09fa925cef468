// Stand-in for the WeChat SDK's message in its newer package (the SDK is not served).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage extends com.tencent.mm.sdk.openapi.WXMediaMessage {
}
