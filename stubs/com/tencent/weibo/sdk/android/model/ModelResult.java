// Stand-in for the Tencent Weibo SDK's answer (the SDK is not served): the server's "ret" and
// "errcode" give success (both 0) or an expired token (ret 3).
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

    private final int ret;
    private final int errcode;
    private final String message;

    public ModelResult(int ret, int errcode, String message) {
        this.ret = ret;
        this.errcode = errcode;
        this.message = message;
    }

    public boolean isExpires() {
        return ret == 3;
    }

    public boolean isSuccess() {
        return ret == 0 && errcode == 0;
    }

    public String getError_message() {
        return message;
    }
}
