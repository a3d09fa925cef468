/*
 * Hands out IWXAPI objects backed by WXApiImplV10, optionally with signature detection; the class
 * itself cannot be instantiated from outside.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * 获取微信API对象。
 */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    private static WXAPIFactory instance = null;
    
    public static IWXAPI createWXAPI(Context context, String appId) {
        if (instance == null) {
            instance = new WXAPIFactory();
        }
        // Every call builds a fresh WXApiImplV10, so repeated calls never share one API object;
        // this overload passes no detectSignature flag.
        return new WXApiImplV10(context, appId);
    }
    
    /**
     * 创建微信API对象，是否需要检测签名
     * @param context	上下文
     * @param appId	应用的AppId
     * @param detectSignature	是否需要检测签名
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean detectSignature) {
        if (instance == null) {
            instance = new WXAPIFactory();
        }
        return new WXApiImplV10(context, appId, detectSignature);
    }
    
}
