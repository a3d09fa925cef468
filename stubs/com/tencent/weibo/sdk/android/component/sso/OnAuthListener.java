// Stand-in for the Tencent Weibo SDK's sign-in callback (the SDK is not served).
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();

    void onAuthFail(int errorCode, String errorMessage);

    void onAuthPassed(String name, WeiboToken token);
}
