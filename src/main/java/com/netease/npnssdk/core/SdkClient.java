/*
 * Runs the client side of push delivery as a process-wide singleton. registerPush stores the app
 * settings and the receiver, then either starts a version query or rebinds the known device token.
 * onVersionReceived picks which ConnectionService component to use, binds to it and schedules a
 * repeating heartbeat alarm. Requests reach the service as Messenger messages whose what codes
 * ServiceHandler switches on (0 register, 1 unregister, 4 ack, 8 stop, 9 heartbeat). Events go
 * back to the app as broadcasts, sent either straight to the given receiver class or through a
 * local PushReceiver.
 */
package com.netease.npnssdk.core;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.npnssdk.api.PushReceiver;
import com.netease.npnssdk.connection.ConnectionManager;
import com.netease.npnssdk.connection.DeviceInfo;
import com.netease.npnssdk.connection.Logger;
import com.netease.npnssdk.connection.VersionCallback;
import com.netease.npnssdk.push.DeviceBinder;
import com.netease.npnssdk.receivers.OnNetworkChangeListener;

/**
 * 客户端本地运行的类
 * */
public class SdkClient implements VersionCallback, OnNetworkChangeListener {

    static final String TAG = Logger.tagFor(SdkClient.class);

    // 对象为单例模式
    private static SdkClient instance = null;

    // 心跳间隔，五分钟
    private static final long QUIET_INTERVAL = 300000L;

    /**
     * Null until registerPush runs. The broadcast methods and the start and stop entry points
     * check it first.
     */
    Context context;
    /**
     * Token from the last successful bind; registerPush and bindDevice compare against it so that
     * the same token is not bound twice.
     */
    String deviceToken;
    /**
     * appId, ticket and extra are set by registerPush and copied into the register, unregister,
     * ack and bind requests below.
     */
    private String appId;
    private String ticket;
    private String extra;

    /**
     * Sent with the register request, and used to name this app's own ConnectionService when the
     * running one is not used.
     */
    private String packageName;

    /**
     * Created at most once, by setReceiver, when no receiver class is given; broadcasts reach it
     * only while receiverClass is null.
     */
    private BroadcastReceiver localReceiver = null;
    private Class receiverClass = null;

    // 保存通知栏消息ID，上限为五条
    private TreeMap notificationIds = new TreeMap();
    /**
     * Cap on tracked notification ids: with 5, the sixth notification cancels the oldest one still
     * tracked.
     */
    private int maxNotifications = 5;

    /**
     * Volatile because BindResultListener writes it from the bind callback while isDeviceBound may
     * read it on another thread.
     */
    volatile boolean deviceBound = false;

    /**
     * Stops overlapping version queries. startReceivePushMessage sets it and onVersionReceived
     * clears it.
     */
    private volatile boolean checkingVersion = false;

    /**
     * Last status broadcast to the app, so that setConnectionStatus can skip repeats.
     */
    private boolean connectionStatus = false;
    /**
     * True once bindService has accepted the request, not once the service is actually connected;
     * sendHeartBeat reconnects when it is false.
     */
    boolean connected;

    Messenger serviceMessenger = null;
    /**
     * Rebuilt on each registerPush and passed as replyTo with register and heartbeat requests, so
     * the service can answer them.
     */
    private Messenger replyMessenger;
    private ServiceConnection connection = new ConnectionServiceConnection(this);

    private DeviceBinder registrar = new DeviceBinder();

    /**
     * Takes this object as its callback, so each queryVersion ends in onVersionReceived.
     */
    private ConnectionManager versionChecker = new ConnectionManager(this);

    /**
     * heartBeatIntent and alarmManager are built lazily by cancelHeartBeat and reused by
     * stopReceivePushMessage; both need context to be set.
     */
    private PendingIntent heartBeatIntent;
    private AlarmManager alarmManager;

    // 取消心跳包
    private void cancelHeartBeat() {
        // Built once. An alarm is cancelled by matching an equal PendingIntent, which this one is,
        // since it has the same component, request code 0 and extra.
        if (heartBeatIntent == null) {
            Intent intent = new Intent(context, NpnsPushService.class);
            intent.putExtra("com.netease.npnssdk.intent.SEND_HEART_BEAT", true);
            heartBeatIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        alarmManager.cancel(heartBeatIntent);
    }

    // 定时发送心跳包，间隔为QUIET_INTERVAL
    private void scheduleHeartBeat() {
        if (context != null) {
            // Besides clearing any earlier alarm so that only one schedule stands, this call
            // creates alarmManager and heartBeatIntent, which the next line needs.
            cancelHeartBeat();
            // The first heartbeat fires five minutes (300000 ms) from now and then roughly every
            // five minutes; the timing is inexact, and ELAPSED_REALTIME_WAKEUP wakes the device to
            // deliver it.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() +
                    QUIET_INTERVAL, QUIET_INTERVAL, heartBeatIntent);
        }
    }

    // 绑定服务ConnectionService，与服务保持连接
    private void bindConnectionService() {
        // connectionService stays null until onVersionReceived or fallbackForOldService sets it.
        if (connectionService == null) {
            Logger.error(TAG, "Failed to get the latest ConnectionService", true);
        } else {
            Intent intent = new Intent();
            intent.setComponent(connectionService);
            intent.putExtra("debug_mode", Logger.isDebug());
            intent.putExtra("signature", "YOUR_CONNECTION_SIGNATURE");
            Logger.verbose(TAG, "Bind to ConnectionService: " + connectionService.toString(), true);
            // BIND_AUTO_CREATE starts the service if it is not running; a false return means the
            // bind was refused, so connected stays false.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                connected = false;
                Logger.error(TAG, "Bind to ConnectionService failed!", true);
            } else {
                connected = true;
            }
        }
    }

    // 解绑服务ConnectionService
    private void unbindConnectionService() {
        // Skipped when nothing is bound, since unbindService on a connection that is not bound
        // throws IllegalArgumentException.
        if (connected) {
            // 断开与服务端连接则不再接收消息
            if (serviceMessenger != null) {
                // Unregister is sent first, while the messenger can still reach the service.
                sendUnregister();
            }
            context.unbindService(connection);
            connected = false;
        }
    }

    // 发送register消息给服务端
    final void sendRegister() {
        if (serviceMessenger != null) {
            // Code 0 is handled in ServiceHandler case 0, which ignores the request unless app_id,
            // package_name, ticket and replyTo are all non-null.
            Message msg = Message.obtain(null, 0);
            msg.replyTo = replyMessenger;
            Bundle data = new Bundle();
            data.putString("app_id", appId);
            data.putString("ticket", ticket);
            data.putString("package_name", packageName);
            msg.setData(data);
            // ServiceHandler drops most codes unless ConnectionService.hasFlag accepts the
            // message, so every request here goes through withIdentity before it is sent.
            ConnectionService.withIdentity(msg);
            try {
                // A RemoteException is only logged; nothing retries the request.
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, "RemoteException:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // 发送unregister消息给服务端，结束接收消息
    private void sendUnregister() {
        if (serviceMessenger != null) {
            // Code 1 makes the service remove the messenger registered for this app_id.
            Message msg = Message.obtain(null, 1);
            Bundle data = new Bundle();
            data.putString("app_id", appId);
            msg.setData(data);

            ConnectionService.withIdentity(msg);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, "RemoteException:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // 发送消息给服务端，关闭服务
    final void sendStopService() {
        if (serviceMessenger != null) {
            // Code 8 makes the service broadcast a stop and then stop itself.
            Message msg = Message.obtain(null, 8);
            ConnectionService.withIdentity(msg);

            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, "RemoteException:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // 更新连接状态，状态变化时发送连接状态广播
    final void setConnectionStatus(boolean status) {
        // Repeated calls with the same status send no broadcast.
        if (status != connectionStatus) {
            connectionStatus = status;
            broadcastConnectionStatus(status);
        }
    }

    // 剩余可丢失的心跳ACK次数
    private int missedHeartbeats = 1;

    /**
     * Restores the allowance of one heartbeat without an ACK; see the countdown in sendHeartBeat.
     */
    final void resetMissedHeartbeats() {
        missedHeartbeats = 1;
    }

    // 发送用户消息广播
    final void broadcastUserMessage(int msgId, String payload) {
        // Nothing is broadcast before registerPush has set the context.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.netease.npnssdk.intent.USER_MESSAGE_RECEIVED");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("payload", payload);
        // receiverClass wins and gets an explicit broadcast; with neither receiver set, the event
        // is dropped.
        if (receiverClass != null) {
            intent.setComponent(new ComponentName(context, receiverClass));
            context.sendBroadcast(intent);
        } else if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    // 发送服务连接状态广播
    private void broadcastConnectionStatus(boolean status) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.netease.npnssdk.intent.CONNECTION_STATUS_RECEIVED");
        intent.putExtra("connection_state", status);
        if (receiverClass != null) {
            intent.setComponent(new ComponentName(context, receiverClass));
            context.sendBroadcast(intent);
        } else if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    // 判断payload中的dummy标记
    boolean isDummyMessage(String payload) {
        // Returns false when the payload is not a JSON object or has no dummy key; getBoolean also
        // accepts the strings "true" and "false", and any other value throws JSONException, which
        // also ends as false.
        boolean result = false;

        JSONObject obj;
        try {
            obj = new JSONObject(payload);

            if (obj.has("dummy")) {
                result = obj.getBoolean("dummy");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "JSONException:" + e.getMessage());
        }

        return result;
    }

    public static SdkClient getInstance() {
        // Locks on the class so that concurrent first calls create only one instance; once it is
        // created it is never replaced.
        synchronized (SdkClient.class) {
            if (instance == null) {
                instance = new SdkClient();
                Logger.verbose(TAG, "new SdkClient()");
            }
        }

        return instance;
    }

    private SdkClient() {

    }

    // 向服务端确认已收到消息
    void sendMessageAck(int msgId) {
        if (serviceMessenger != null) {
            // Code 4; ServiceHandler ignores the ack when app_id is missing or msg_id is -1.
            Message msg = Message.obtain(null, 4);
            Bundle data = new Bundle();
            data.putString("app_id", appId);
            data.putInt("msg_id", msgId);
            msg.setData(data);
            ConnectionService.withIdentity(msg);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, "RemoteException:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // 记录通知ID，超出上限时取消最早的通知，并发送推送通知广播
    void showPushNotification(int msgId, String payload) {
        if (context == null) {
            return;
        }

        // Keys are creation times in milliseconds, and a key that is not newer than the last one
        // becomes last + 1: with last key 1000 and a current time of 1000, the key is 1001, so
        // keys stay unique and increasing.
        long key = System.currentTimeMillis();
        if (!notificationIds.isEmpty() && key <= (Long) notificationIds.lastKey()) {
            key = (Long) notificationIds.lastKey() + 1;
        }
        // The stored value is DeviceInfo.modInRange(msgId), not msgId, and that stored value is
        // what gets cancelled later.
        notificationIds.put(key, DeviceInfo.modInRange(msgId));
        // After a sixth entry is added, the smallest (oldest) key is removed and its notification
        // cancelled, leaving five.
        if (notificationIds.size() > maxNotifications) {
            int id = (Integer) notificationIds.get(notificationIds.firstKey());
            notificationIds.remove(notificationIds.firstKey());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        }

        // The broadcast still carries the raw msgId.
        Intent intent = new Intent();
        intent.setAction("com.netease.npnssdk.intent.PUSH_NOTIFICATION_RECEIVED");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("payload", payload);
        if (receiverClass != null) {
            intent.setComponent(new ComponentName(context, receiverClass));
            context.sendBroadcast(intent);
        } else if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

    // 发送注册状态广播
    void broadcastRegistrationStatus(Bundle data) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.netease.npnssdk.intent.REGISTRATION_STATUS_RECEIVED");
        // Bundle.getInt returns 0 for a missing status_code, and a missing token or ttl becomes a
        // null extra; BindResultListener never sets ttl.
        intent.putExtra("status_code", data.getInt("status_code"));
        intent.putExtra("token", data.getString("token"));
        intent.putExtra("ttl", data.getString("ttl"));
        if (receiverClass != null) {
            intent.setComponent(new ComponentName(context, receiverClass));
            context.sendBroadcast(intent);
        } else if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    // 设置接收广播的receiver
    private void setReceiver(Class receiver) {
        // A later call with a class does not unregister an earlier local receiver, but
        // receiverClass then takes precedence in every broadcast.
        if (receiver != null) {
            receiverClass = receiver;
        } else if (localReceiver == null) {
            localReceiver = new PushReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.netease.npnssdk.intent.PUSH_NOTIFICATION_RECEIVED");
            intentFilter.addAction("com.netease.npnssdk.intent.USER_MESSAGE_RECEIVED");
            intentFilter.addAction("com.netease.npnssdk.intent.REGISTRATION_STATUS_RECEIVED");
            intentFilter.addAction("com.netease.npnssdk.intent.CONNECTION_STATUS_RECEIVED");
            // Needs context to be set, which registerPush does before calling this.
            LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, intentFilter);
        }
    }

    // 服务端绑定设备
    void bindDevice(String deviceToken) {
        // appId and ticket come from registerPush. If any value is null, this returns without a
        // bind or a broadcast.
        if (deviceToken == null || appId == null || ticket == null) {
            return;
        }

        // When the token equals the stored one, the device is marked bound with no server call;
        // otherwise DeviceBinder binds it, and BindResultListener records the result and
        // broadcasts it.
        if (this.deviceToken != null && this.deviceToken.equals(deviceToken)) {
            deviceBound = true;
            Logger.verbose(TAG, "Device already bind to NPNs");
        } else {
            registrar.bind(appId, ticket, deviceToken, extra, new BindResultListener(this));
        }
    }

    // 版本相关的连接服务类
    private ComponentName connectionService;

    // 设备是否已绑定
    public boolean isDeviceBound() {
        return deviceBound;
    }

    // 结束接收push消息
    public synchronized void stopReceivePushMessage() {
        // Without a context there is nothing to unbind and no alarm to reach.
        if (context == null) {
            Logger.error(TAG, "stopReceivePushMessage() failed, Please call registerPush() first!", true);
            return;
        }

        if (connected) {
            Logger.verbose(TAG, "stop receiving push notification", true);
            unbindConnectionService();
        }

        // The alarm is cancelled even when no service was bound.
        if (alarmManager != null && heartBeatIntent != null) {
            Logger.info(TAG, "Cancel heart beat alarm");
            alarmManager.cancel(heartBeatIntent);
        }
    }

    // 心跳包
    public void sendHeartBeat() {
        // With push turned off, no heartbeat is sent; the service is released and the app is told
        // the connection is down.
        if (isPushDisabled()) {
            stopReceivePushMessage();
            setConnectionStatus(false);
            return;
        }

        Logger.verbose(TAG, "Send heart beat to ConnectionService", true);
        if (serviceMessenger == null) {
            Logger.error(TAG, "Send heartbeat failed: no ConnectionService!", true);
        } else {
            // Code 9; ServiceHandler replies with a ping only while the service's own connected
            // flag is true.
            Message msg = Message.obtain(null, 9);
            msg.replyTo = replyMessenger;
            ConnectionService.withIdentity(msg);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, "RemoteException:" + e.getMessage());
                e.printStackTrace();
            }
        }

        // missedHeartbeats starts at 1. The first heartbeat tests 1 and leaves 0. If nothing
        // resets it, the next one tests 0 and reconnects, so one heartbeat without an ACK is
        // tolerated and the second forces a reconnect.
        if (missedHeartbeats-- <= 0 || !connected) {
            Logger.warn(TAG, "Heartbeat ACK expired, reconnect to ConnectionService!", true);
            missedHeartbeats = 1;
            // Start does not bind directly: it queries the version, and onVersionReceived rebinds
            // because unbinding has set connected to false.
            stopReceivePushMessage();
            startReceivePushMessage();
        }
    }

    // 开始接收push消息
    public synchronized void startReceivePushMessage() {
        if (context == null) {
            Logger.error(TAG, "startReceivePushMessage() failed, Please call registerPush() first!", true);
        } else if (!checkingVersion) {
            // Set before the asynchronous query so that overlapping calls are skipped; until
            // onVersionReceived clears it, later start calls do nothing.
            checkingVersion = true;
            Logger.verbose(TAG, "Get the latest version of others running ConnectionServices");
            versionChecker.queryVersion(context);
        }
    }

    // 处理查询到的最新ConnectionService版本
    @Override
    public void onVersionReceived(ComponentName svc, int version) {
        Logger.verbose(TAG, "Latest version of others running ConnectionService:" + version);
        checkingVersion = false;
        // Versions above 113 are refused: 114 - 13 = 101 > 100 takes the error branch, while 113
        // gives 100 and passes.
        if (version - 13 > 100) {
            Logger.error(TAG, "SDK is too old! please update!", true);
            stopReceivePushMessage();
            setConnectionStatus(false);
        } else {
            // For 13 or more, the running service svc is used; any lower version, including the 0
            // that ServiceHandler case 6 sends for a query it does not accept, falls back to this
            // app's own ConnectionService.
            if (version >= 13) {
                connectionService = svc;
            } else {
                // Other versions
                connectionService = new ComponentName(packageName, "com.netease.npnssdk.core.ConnectionService");
            }
            // check if it's never bound
            if (!connected) {
                bindConnectionService();
                scheduleHeartBeat();
            } else {
                sendRegister();
            }
        }
    }

    // 正在运行的ConnectionService版本过旧，改用本应用自带的ConnectionService
    final void fallbackForOldService() {
        // Unbinding first also sends unregister to the old service when its messenger is set; the
        // heartbeat alarm is left as it is.
        unbindConnectionService();
        connectionService = new ComponentName(packageName, "com.netease.npnssdk.core.ConnectionService");
        bindConnectionService();
    }

    // 注册SDK
    public synchronized void registerPush(Context context, String appKey,
                                           String userData, Class receiver) {

        // Same as the registerPush below, with no extra data.
        registerPush(context, appKey, userData, receiver, null);
    }

    /**
     * Every call replaces the context, reply messenger and app settings, so a second registration
     * overrides the first.
     */
    public synchronized void registerPush(Context context, String appKey,
                                           String userData, Class receiver, String inExtra) {
        // 保存Context
        this.context = context;

        // 创建接收服务端回复的Messenger
        replyMessenger = new Messenger(new ServiceMessageHandler(SdkClient.getInstance()));

        appId = appKey;
        ticket = userData;
        extra = inExtra;

        // Read here because onVersionReceived and fallbackForOldService build the app's own
        // service name from it.
        packageName = this.context.getPackageName();

        // Must come after the context is stored, since the local receiver is registered through
        // it.
        setReceiver(receiver);

        LocalStore.init(context);

        Boolean enabled = LocalStore.isPushEnabled();

        // A null setting means it was never set, and that counts as enabled; only an explicit
        // false stops registration.
        if (enabled == null || enabled) {
            // With a stored token and a bound service, bindDevice gets the same token back, so it
            // only marks the device bound and contacts no server.
            if (deviceToken == null || !connected) {
                startReceivePushMessage();
            } else {
                bindDevice(deviceToken);
            }
        }
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Only logs; a network change starts no reconnect here.
        Logger.verbose(TAG, "onConnectivityChanged() is called");
        if (connected) {
            Logger.verbose(TAG, "The network is connected!");
        }
    }

    // 推送是否被关闭
    public boolean isPushDisabled() {
        // Disabled only for an explicit false; null counts as enabled, matching registerPush.
        LocalStore.init(context);
        Boolean enabled = LocalStore.isPushEnabled();
        return enabled != null && !enabled;
    }
}
