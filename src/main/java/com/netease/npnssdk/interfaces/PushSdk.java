/*
 * Static entry points for the push SDK. The start methods all funnel into startPushService, which
 * refuses to run unless the service component is exported. Otherwise it starts NpnsPushService
 * with the id, secret, target class and uuid as extras. The remaining methods delegate to the
 * PushClient singleton for state and connection, or to PushDataStore for the saved notify setting.
 */
package com.netease.npnssdk.interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.netease.npnssdk.core.PushClient;
import com.netease.npnssdk.core.PushDataStore;
import com.netease.npnssdk.core.NpnsPushService;

import app.packet.DeviceInfoUtils;
import app.packet.Logger;

/**
 * 该类为NPNS Push SDK的主要方法集合
 */
public class PushSdk {
    private static final String logTag = Logger.tagFor(PushSdk.class);

    /**
     * 获取DeviceId
     *
     * @return deviceId
     */
    public static String getToken(Context context) {
        // The id is built from the context by DeviceInfoUtils, unlike getRegistrationId, which
        // asks PushClient for its token.
        return DeviceInfoUtils.buildDeviceId(context);
    }

    /**
     * 设置push服务的模式
     */
    public static void setMode(int max_client_number) {
        PushClient.getInstance().setMaxNotifications(max_client_number);
    }

    /**
     * 启动Push
     */
    public static void startPush(final Context context, String id, String secret) {
        startPushService(context, id, secret, null, null);
    }

    public static void startPushWithTarget(final Context context, String id, String secret,
                                           Class target) {
        startPushService(context, id, secret, target, null);
    }

    public static void startPushService(final Context context, String id, String secret,
                                        Class target, String uuid) {
        // When the component is missing or not exported, the start is abandoned after logging an
        // error, so no service intent is sent.
        if (!isServiceExported(context)) {
            Logger.error(logTag, text.codec.StringDecoder.decode(""), true);
            return;
        }
        Intent sIntent = new Intent(context.getApplicationContext(),
                NpnsPushService.class);
        sIntent.putExtra(text.codec.StringDecoder.decode(""), id);
        sIntent.putExtra(text.codec.StringDecoder.decode(""), secret);
        // A Class is Serializable, so target goes in through the Serializable overload of
        // putExtra; a null target or uuid is put as null.
        sIntent.putExtra(text.codec.StringDecoder.decode(""), target);
        sIntent.putExtra(text.codec.StringDecoder.decode(""), uuid);
        context.getApplicationContext().startService(sIntent);
    }

    /**
     * 注册回调
     */
    public static void registerCallback(String data, PushCallback callbackFunction) {
        PushClient.getInstance().sendData(data, callbackFunction);
    }

    /**
     * 设置是否打印debug消息
     *
     * @param debug
     *         true为打印debug消息
     */
    public static void setDebug(boolean debug) {
        Logger.setDebugEnabled(debug);
    }

    /**
     * 是否已注册到产品服务端
     *
     * @return 是否已注册
     */
    public static boolean isPushEnabled() {
        return PushClient.getInstance().isRegistered();
    }

    /**
     * 开启本sdk的push
     */
    public static void enablePush() {
        // The enabled flag is set before connect is called; disablePush only clears the flag and
        // makes no disconnect call here.
        PushClient.getInstance().setDeviceEnabled(true);
        PushClient.getInstance().connect();
    }

    /**
     * 是否关闭了当前app的推送
     *
     * @return 已关闭返回true,未关闭或未保存则返回false
     */
    public static boolean isDisabledByUser(Context context) {
        // PushDataStore is initialised with the context before it is read; a null stored value,
        // meaning nothing was saved, gives false, as does true.
        PushDataStore.init(context);
        Boolean enabled = PushDataStore.getNotifyEnabled();
        if (enabled != null && !enabled) {
            return true;
        }
        return false;
    }

    /**
     * 关闭push
     */
    public static void disablePush() {
        PushClient.getInstance().setDeviceEnabled(false);
    }

    private static boolean isServiceExported(Context context) {
        boolean exported = false;
        PackageManager pm = context.getPackageManager();
        // The component is looked up in the calling app's own package under a decoded class name.
        ComponentName comp = new ComponentName(context.getPackageName(), text.codec.StringDecoder.decode(""));
        try {
            ServiceInfo info = pm.getServiceInfo(comp, PackageManager.GET_META_DATA);
            exported = info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(logTag, text.codec.StringDecoder.decode(""), true);
            e.printStackTrace();
        }
        return exported;
    }

    /**
     * 终端标识符
     *
     * @return DeviceId
     */
    public static String getRegistrationId() {
        return PushClient.getInstance().getToken();
    }

    /**
     * 是否当前sdk已经准备就绪
     */
    public static boolean isReady() {
        return PushClient.getInstance().isEnabled();
    }
}
