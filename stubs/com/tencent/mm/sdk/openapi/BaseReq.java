// Stand-in for the old WeChat SDK's request base (the SDK is not served): the requests of this
// package check their arguments before they are sent.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq extends com.tencent.mm.sdk.modelbase.BaseReq {

    abstract boolean checkArgs();
}
