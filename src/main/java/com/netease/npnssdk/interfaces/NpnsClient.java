package com.netease.npnssdk.interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.netease.npnssdk.core.NpnsPushService;
import com.netease.npnssdk.core.PushDatabase;
import com.netease.npnssdk.core.SdkClient;

import pushutil.DeviceUtil;
import pushutil.LogUtil;

/**
 * The Class NpnsClient 设置SDK的接口
 */
public class NpnsClient {

    /**
     * The tag.
     */
    private static final String TAG = LogUtil.getTag(NpnsClient.class);

    /**
     * 是否已连接到服务器
     *
     * @return true,在线 false,未连接
     */
    public static boolean isConnected() {
        // Reports SdkClient's device binding; isRunning() reads SdkClient.isConnected() instead.
        return SdkClient.getInstance().isDeviceBound();
    }

    /**
     * 设备注册令牌
     *
     * @param context the context
     * @return the registration id
     */
    public static String getRegistrationId(Context context) {
        return DeviceUtil.getRegistrationId(context);
    }

    /**
     * 开始连接推送服务器
     *
     * @param context the context 上下文
     * @param appId   the app id
     * @param ticket     the ticket
     */
    public static void register(Context context, String appId,
                                String ticket) {
        // Receiver class and alias travel to the service as null extras.
        registerWithAlias(context, appId, ticket, null, null);
    }

    /**
     * 开始连接推送服务器
     *
     * @param context the context 上下文
     * @param appId   the app id
     * @param ticket     the ticket
     * @param receiverClassName 自定义Receiver组件类
     */
    public static void registerWithReceiver(Context context, String appId,
                                String ticket, Class receiverClassName) {
        registerWithAlias(context, appId, ticket, receiverClassName, null);
    }

    /**
     * 开始连接推送服务器，ConnectionService未导出时只输出日志
     *
     * @param context the context 上下文
     * @param appId   the app id
     * @param ticket     the ticket
     * @param receiverClassName 自定义Receiver组件类
     * @param alias     用户别名
     */
    public static void registerWithAlias(Context context, String appId,
                               String ticket, Class receiverClassName, String alias) {

        // Registration only proceeds when ConnectionService is exported. Otherwise it only logs an
        // error, with no callback and no exception.
        if (!isServiceExported(context)) {
            LogUtil.e(TAG, "The `exported` attribute of ConnectionService has to be `true`!", true);
        } else {
            // The application context lives as long as the process, so the started service does
            // not hold on to a caller's activity.
            Context c = context.getApplicationContext();
            Intent i = new Intent(c, NpnsPushService.class);
            i.putExtra("app_id", appId);
            i.putExtra("ticket", ticket);
            // A Class object is Serializable, so it goes in as a serializable extra; null is
            // accepted.
            i.putExtra("receiver_class", receiverClassName);
            i.putExtra("alias", alias);
            c.startService(i);
        }
    }

    /**
     * 注册监听设备注册结果的listener
     * @param regAlias 用户别名
     * @param resultCallback 注册结果回调接口
     */
    public static void setResultCallback (String regAlias, ResultCallback resultCallback) {
        SdkClient.getInstance().setAlias(regAlias, resultCallback);
    }

    /**
     * 打开调试信息输出
     *
     * @param debug_mode the debug mode
     */
    public static void setDebugMode(boolean debug_mode) {
        LogUtil.setDebugMode(debug_mode);
    }

    /**
     * 设置服务器保持长连接的心跳间隔时间
     *
     * @param heartbeatInterval the heartbeat interval
     */
    public static void setHeartbeatInterval(int heartbeatInterval) {
        SdkClient.getInstance().setMaxNotifications(heartbeatInterval);
    }

    /**
     * 开启推送功能
     */
    public static void enable() {
        // disable() only clears this flag and does not undo the start call made here.
        SdkClient.getInstance().setPushEnabled(true);
        SdkClient.getInstance().startReceivePushMessage();
    }

    /**
     * 查询是否设置了禁用推送
     * @param context
     * @return true为已设置推送禁用，false为未设置禁用
     */
    public static boolean isPushDisabled(Context context) {
        // The database has to be initialised before it is read. A null result means the flag was
        // never stored, and that counts as not disabled.
        PushDatabase.init(context);
        Boolean enabled = PushDatabase.isPushEnabled();
        return (enabled != null) && (!enabled.booleanValue());
    }

    /**
     * 关闭推送功能
     */
    public static void disable() {
        SdkClient.getInstance().setPushEnabled(false);
    }

    /**
     * Looks up ConnectionService in the caller's own package. A missing declaration counts as not
     * exported and is logged.
     */
    private static boolean isServiceExported(Context context) {
        boolean exported = false;

        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context.getPackageName(), "com.netease.npnssdk.core.ConnectionService");
        try {
            exported = pm.getServiceInfo(cn, PackageManager.GET_META_DATA).exported;
        } catch (final PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "The `exported` attribute of ConnectionService is not set!", true);
            e.printStackTrace();
        }

        return exported;
    }

    /**
     * 获取当前的注册token
     * @return 当前注册token
     */
    public static String getRegistrationToken(){
        return SdkClient.getInstance().getToken();
    }

    /**
     * 获取当前消息服务是否在运行
     * @return true为正在运行，否则为未运行
     */
    public static boolean isRunning(){
        return SdkClient.getInstance().isConnected();
    }
}
