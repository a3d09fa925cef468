// Stand-in for the Sina Weibo SDK's share API (the SDK is not served). The Weibo app is a host
// here: a share goes out as an intent to its composer activity, and its answer comes back as an
// intent that handleWeiboResponse hands to the app's handler.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class WeiboShareSDK implements IWeiboShareAPI {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String WEIBO_COMPOSER = "com.sina.weibo.composerinde.ComposerDispatchActivity";
    /** The meta-data of the Weibo app that names the API level it supports. */
    public static final String SUPPORT_API_KEY = "weibo_for_sdk";

    private final Context context;
    private final String appKey;

    private WeiboShareSDK(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean isDownloadWeibo) {
        return new WeiboShareSDK(context, appKey);
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return getWeiboAppSupportAPI() > 0;
    }

    /** Whether the Weibo app is there to share to (nothing is shown here when it is not). */
    @Override
    public boolean checkEnvironment(boolean showDialog) {
        return isWeiboAppInstalled();
    }

    /** The Weibo app takes messages of text, image and media together from API level 10350. */
    @Override
    public boolean isWeiboAppSupportAPI() {
        return getWeiboAppSupportAPI() >= 10350;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(WEIBO_PACKAGE,
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(SUPPORT_API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @Override
    public boolean registerApp() {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.Intent.ACTION_WEIBO_REGISTER");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra("_weibo_appPackage", context.getPackageName());
        intent.putExtra("_weibo_appKey", appKey);
        context.sendBroadcast(intent);
        return true;
    }

    @Override
    public boolean sendRequest(BaseRequest request) {
        if (!isWeiboAppInstalled() || !request.hasMessage()) {
            return false;
        }
        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        Intent intent = new Intent();
        intent.setClassName(WEIBO_PACKAGE, WEIBO_COMPOSER);
        intent.putExtras(bundle);
        intent.putExtra("_weibo_appPackage", context.getPackageName());
        intent.putExtra("_weibo_appKey", appKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (!WEIBO_PACKAGE.equals(intent.getStringExtra("_weibo_appPackage"))
                || intent.getExtras() == null) {
            return false;
        }
        handler.onResponse(new BaseResponse(intent.getExtras()));
        return true;
    }
}
