package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * 获取微信API对象。
 */
public class j_2 {

    private j_2() {
    }

    private static j_2 a = null;
    
    public static e_2 a(Context context, String appId) {
        if (a == null) {
            a = new j_2();
        }
        // Every call builds a new instance; nothing is cached between calls.
        return new k_2(context, appId);
    }
    
    /**
     * 创建微信API对象，是否需要检测签名
     * @param context	上下文
     * @param appId	应用的AppId
     * @param detectSignature	是否需要检测签名
     */
    public static e_2 a(Context context, String appId, boolean detectSignature) {
        if (a == null) {
            a = new j_2();
        }
        // Same as the two-argument form, but passes detectSignature through.
        return new k_2(context, appId, detectSignature);
    }
    
}
