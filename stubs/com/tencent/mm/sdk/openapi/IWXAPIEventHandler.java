// Stand-in for the WeChat SDK's callback (the SDK is not served). A handler takes the requests and
// responses of either message layout: one of the old layout goes on to the handler's method for
// the newer one unless the handler takes it itself, and a handler ignores what it takes in neither.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    default void onReq(BaseReq req) {
        onReq((com.tencent.mm.sdk.modelbase.BaseReq) req);
    }

    default void onResp(BaseResp resp) {
        onResp((com.tencent.mm.sdk.modelbase.BaseResp) resp);
    }

    default void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
    }

    default void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
    }
}
