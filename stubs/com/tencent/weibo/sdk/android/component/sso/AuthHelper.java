// Stand-in for the Tencent Weibo SDK's sign-in (the SDK is not served). The Tencent Weibo app is a
// host here: auth starts its sign-in activity, and it answers with a broadcast that carries the
// token or an error, which goes to the registered listener.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AuthHelper {

    public static final String WEIBO_PACKAGE = "com.tencent.WBlog";
    public static final String WEIBO_AUTH_ACTIVITY = "com.tencent.WBlog.activity.MicroblogSSOActivity";
    public static final String ACTION_AUTH = "com.tencent.sso.AUTH";
    /** The oldest Tencent Weibo app that signs other apps in. */
    public static final int MIN_VERSION_CODE = 44;

    private static long appId;
    private static String appSecret;
    private static OnAuthListener listener;
    private static BroadcastReceiver receiver;

    private AuthHelper() {
    }

    public static void register(Context context, long id, String secret, OnAuthListener authListener) {
        unregister(context);
        appId = id;
        appSecret = secret;
        listener = authListener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int error = intent.getIntExtra("ERROR_CODE", 0);
                if (error != 0) {
                    listener.onAuthFail(error, intent.getStringExtra("ERROR_MSG"));
                    return;
                }
                WeiboToken token = new WeiboToken();
                token.accessToken = intent.getStringExtra("ACCESS_TOKEN");
                token.expiresIn = intent.getLongExtra("EXPIRES_IN", 0);
                token.openID = intent.getStringExtra("OPEN_ID");
                listener.onAuthPassed(intent.getStringExtra("NAME"), token);
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_AUTH),
                Context.RECEIVER_EXPORTED);
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** Asks the Tencent Weibo app to sign this app in; the answer reaches the registered listener. */
    public static boolean auth(Context context, String extra) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onWeiBoNotInstalled();
            return false;
        }
        if (info.versionCode < MIN_VERSION_CODE) {
            listener.onWeiboVersionMisMatch();
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(WEIBO_PACKAGE, WEIBO_AUTH_ACTIVITY);
        intent.putExtra("com.tencent.sso.APP_KEY", appId);
        intent.putExtra("com.tencent.sso.APP_SECRET", appSecret);
        intent.putExtra("com.tencent.sso.PACKAGE_NAME", context.getPackageName());
        intent.putExtra("com.tencent.sso.EXTRA", extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
