// Stand-in for the old WeChat SDK's API implementation (the SDK is not served). The WeChat app
// is a host here: a request goes out as an intent to its entry activity, and a response comes back
// as an intent that handleIntent checks and hands to the app's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.platformtools.Log;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class WXApiImplV10 implements IWXAPI {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
    /** The meta-data of the WeChat app that names the API level it supports. */
    static final String SUPPORT_API_KEY = "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION";
    /** Signatures (as their char strings) of the genuine WeChat app; the host's are added here. */
    public static final Set<String> WECHAT_SIGNATURES = new HashSet<>();

    private static final String TAG = "MicroMsg.SDK.WXApiImplV10";

    private final Context context;
    private final boolean detectSignature;
    private String appId;

    WXApiImplV10(Context context, String appId) {
        this(context, appId, false);
    }

    WXApiImplV10(Context context, String appId, boolean detectSignature) {
        this.context = context;
        this.appId = appId;
        this.detectSignature = detectSignature;
    }

    @Override
    public boolean registerApp(String appId) {
        if (!isWXAppInstalled()) {
            Log.e(TAG, "register app failed for wechat app signature check failed");
            return false;
        }
        if (appId != null) {
            this.appId = appId;
        }
        Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
        intent.setPackage(WECHAT_PACKAGE);
        putMessage(intent, "weixin://registerapp?appid=" + this.appId);
        context.sendBroadcast(intent);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(WECHAT_PACKAGE,
                    PackageManager.GET_SIGNATURES);
            return !detectSignature || isGenuine(info.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return getWXAppSupportAPI() >= Build.SDK_INT;
    }

    @Override
    public int getWXAppSupportAPI() {
        if (!isWXAppInstalled()) {
            return 0;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE,
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(SUPPORT_API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) {
            Log.e(TAG, "sendReq failed for wechat app signature check failed");
            return false;
        }
        if (!req.checkArgs()) {
            Log.e(TAG, "sendReq checkArgs fail");
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Intent intent = new Intent();
        intent.setClassName(WECHAT_PACKAGE, WECHAT_ENTRY);
        intent.putExtras(bundle);
        putMessage(intent, "weixin://sendreq?appid=" + appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!WECHAT_PACKAGE.equals(intent.getStringExtra("_mmessage_appPackage"))
                || !Arrays.equals(intent.getByteArrayExtra("_mmessage_checksum"), checksum(
                        intent.getStringExtra("_mmessage_content"),
                        intent.getIntExtra("_mmessage_sdkVersion", 0), WECHAT_PACKAGE))) {
            Log.e(TAG, "handleIntent fail, intent not from weixin msg");
            return false;
        }
        Bundle bundle = intent.getExtras();
        switch (intent.getIntExtra("_wxapi_command_type", 0)) {
            case 1:
                handler.onResp(new SendAuth.Resp(bundle));
                return true;
            case 2:
                handler.onResp(new SendMessageToWX.Resp(bundle));
                return true;
            case 3:
                handler.onReq(new GetMessageFromWX.Req(bundle));
                return true;
            default:
                Log.e(TAG, "unknown cmd type");
                return false;
        }
    }

    /**
     * With detectSignature set, this stub accepts only signatures added to WECHAT_SIGNATURES,
     * which starts empty; the WeChat SDK checks against WeChat's own built-in signature.
     */
    private boolean isGenuine(Signature[] signatures) {
        if (signatures != null) {
            for (Signature signature : signatures) {
                if (WECHAT_SIGNATURES.contains(signature.toCharsString())) {
                    return true;
                }
            }
        }
        Log.e(TAG, "signature check failed");
        return false;
    }

    private void putMessage(Intent intent, String content) {
        String pkg = context.getPackageName();
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", pkg);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_checksum", checksum(content, Build.SDK_INT, pkg));
    }

    /** The MD5 of the content, the SDK level and the sender's package, which the receiver checks. */
    static byte[] checksum(String content, int sdkVersion, String pkg) {
        try {
            return MessageDigest.getInstance("MD5").digest((content + sdkVersion + pkg).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
