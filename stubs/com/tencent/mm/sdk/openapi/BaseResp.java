// Stand-in for the old WeChat SDK's response base (the SDK is not served).
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp extends com.tencent.mm.sdk.modelbase.BaseResp {

    abstract boolean checkArgs();
}
