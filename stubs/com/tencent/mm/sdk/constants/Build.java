// Stand-in for the WeChat SDK's version constant (the SDK is not served): the API level this
// SDK speaks, which the WeChat app must reach.
package com.tencent.mm.sdk.constants;

public final class Build {

    public static final int SDK_INT = 553844737;

    private Build() {
    }
}
