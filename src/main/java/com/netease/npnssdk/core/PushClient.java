/*
 * Singleton client that links the app to a separate push service. connect() starts discovery, and
 * onServiceSelected picks a service component by version, binds to it and schedules a five-minute
 * repeating alarm. Once PushServiceConnection reports the binding, a register message carries the
 * app key, secret and package name over a Messenger, and replies go to clientMessenger.
 * Notification, status and enabled-state events reach the app either as explicit broadcasts to a
 * receiver class or as local broadcasts to a BaseReceiver. The bound, registered and
 * serviceMessenger fields are shared with the connection callback.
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

import com.netease.npnssdk.interfaces.BaseReceiver;
import com.netease.npnssdk.interfaces.PushCallback;
import com.netease.npnssdk.receivers.NetworkListener;

import text.codec.StringDecoder;

import app.network.NetworkClient;
import app.packet.DeviceInfoUtils;
import app.packet.FinishCallback;
import app.packet.Logger;
import app.packet.ServiceBinder;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClient implements NetworkListener, FinishCallback {

    static final String TAG = Logger.tagFor(PushClient.class);
    /**
     * Created lazily in getInstance under the class lock, so concurrent first calls still produce
     * a single instance.
     */
    private static PushClient instance = null;

    Context context;
    private String appKey;
    private String appSecret;
    private String channel;
    private String packageName;

    /**
     * Consumed by handleRetry: starting at 1, the first retry only decrements it to 0, and the
     * second call sees 0 <= 0, resets it to 1 and reconnects from scratch.
     */
    private int retryCount = 1;
    private BroadcastReceiver receiver = null;
    private Class receiverClass = null;

    /**
     * Maps posting time in milliseconds to the ranged notification id; TreeMap ordering makes
     * firstKey the oldest entry, and two notifications in the same millisecond share a key, so the
     * later one replaces the earlier.
     */
    private TreeMap notificationIds = new TreeMap();
    /**
     * Default limit, replaced by setMaxNotifications.
     */
    private int maxNotifications = 5;

    String token;
    /**
     * Volatile because the service connection callback writes it while app threads read it through
     * isRegistered.
     */
    volatile boolean registered = false;
    /**
     * Stops a second discovery from starting while one is pending; onServiceSelected clears it.
     */
    private volatile boolean connecting = false;
    private boolean enabled = false;

    Messenger serviceMessenger = null;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    boolean bound;
    private ComponentName serviceComponent;
    private Messenger clientMessenger;
    /**
     * Given this client so the binding callbacks can write bound, serviceMessenger and registered
     * directly.
     */
    private ServiceConnection serviceConnection = new PushServiceConnection(this);

    private NetworkClient requester = new NetworkClient();
    private ServiceBinder connector = new ServiceBinder(this);

    private PushClient() {
    }

    public static PushClient getInstance() {
        synchronized (PushClient.class) {
            if (instance == null) {
                instance = new PushClient();
                Logger.verbose(TAG, StringDecoder.decode(""));
            }
        }
        return instance;
    }

    /**
     * Records the notification, trims the history, then forwards the raw id and extra to the app;
     * the map stores pickInRange(notificationId), while the broadcast carries the unmodified id.
     */
    void notifyMessage(int notificationId, String extra) {
        if (context != null) {
            notificationIds.put(System.currentTimeMillis(), DeviceInfoUtils.pickInRange(notificationId));
            // Keep at most maxNotifications shown; cancel the oldest one beyond that
            if (notificationIds.size() > maxNotifications) {
                // The id is read before removal because the entry is gone afterwards.
                int cancelId = (Integer) notificationIds.get(notificationIds.firstKey());
                notificationIds.remove(notificationIds.firstKey());
                NotificationManager nm = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
                nm.cancel(cancelId);
            }
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), notificationId);
            intent.putExtra(StringDecoder.decode(""), extra);
            // An explicit receiver class wins and gets a broadcast aimed at that component;
            // otherwise the local BaseReceiver is used, and with neither set nothing is sent.
            if (receiverClass != null) {
                intent.setComponent(new ComponentName(context, receiverClass));
                context.sendBroadcast(intent);
            } else if (receiver != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Copies one int and two strings out of the service's bundle into an app broadcast; missing
     * keys arrive as Bundle defaults, 0 and null.
     */
    void broadcastBundle(Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), bundle.getInt(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), bundle.getString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), bundle.getString(StringDecoder.decode("")));
            if (receiverClass != null) {
                intent.setComponent(new ComponentName(context, receiverClass));
                context.sendBroadcast(intent);
            } else if (receiver != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * A non-null class simply replaces the target; null registers a BaseReceiver for three
     * actions, only once, because later calls see receiver already set. Needs context, which
     * registerWithChannel assigns before calling this.
     */
    private void setReceiverClass(Class cls) {
        if (cls != null) {
            receiverClass = cls;
        } else if (receiver == null) {
            receiver = new BaseReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing unless the token and both credentials are present; a new or changed token is
     * posted to the server, while an unchanged one marks the client registered without a network
     * call.
     */
    void refreshRegistration(String token) {
        if (token != null && appKey != null && appSecret != null) {
            if (this.token == null || !this.token.equals(token)) {
                requester.postRequest(appKey, appSecret, token, channel, new RegisterCallback(this));
            } else {
                registered = true;
                Logger.verbose(TAG, StringDecoder.decode(""));
            }
        }
    }

    /**
     * Returns false when the payload is not valid JSON, lacks the key, or holds a non-boolean
     * value there, since getBoolean then throws JSONException, which is caught here.
     */
    boolean parseEnabledFlag(String payload) {
        boolean flag = false;
        try {
            JSONObject json = new JSONObject(payload);
            if (json.has(StringDecoder.decode(""))) {
                flag = json.getBoolean(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
        }
        return flag;
    }

    /**
     * Reports a status code plus the app key to the service; it is silently skipped while no
     * service Messenger exists.
     */
    void sendStatusMessage(int code) {
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, 4);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), appKey);
            bundle.putInt(StringDecoder.decode(""), code);
            msg.setData(bundle);
            ConnectionService.withIdentity(msg);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    final void broadcastStatus(int code, String message) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), code);
            intent.putExtra(StringDecoder.decode(""), message);
            if (receiverClass != null) {
                intent.setComponent(new ComponentName(context, receiverClass));
                context.sendBroadcast(intent);
            } else if (receiver != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Broadcasts only on an actual change, so repeating the current value sends nothing.
     */
    final void setEnabled(boolean flag) {
        if (flag != enabled) {
            enabled = flag;
            broadcastEnabled(flag);
        }
    }

    private void broadcastEnabled(boolean flag) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), flag);
            if (receiverClass != null) {
                intent.setComponent(new ComponentName(context, receiverClass));
                context.sendBroadcast(intent);
            } else if (receiver != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Requires serviceComponent from onServiceSelected; BIND_AUTO_CREATE starts the service if
     * needed, and bound reflects bindService's return value.
     */
    private void bindPushService() {
        if (serviceComponent == null) {
            Logger.error(TAG, StringDecoder.decode(""), true);
        } else {
            Intent intent = new Intent();
            intent.setComponent(serviceComponent);
            intent.putExtra(StringDecoder.decode(""), Logger.isDebugEnabled());
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.verbose(TAG, StringDecoder.decode("") + serviceComponent.toString(), true);
            boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (result) {
                bound = true;
            } else {
                bound = false;
                Logger.error(TAG, StringDecoder.decode(""), true);
            }
        }
    }

    /**
     * The unregister message is sent while the Messenger is still usable; bound is cleared here
     * because Android does not call onServiceDisconnected for an explicit unbindService.
     */
    private void unbindPushService() {
        if (bound) {
            if (serviceMessenger != null) {
                sendUnregisterMessage();
            }
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    final void sendRegisterMessage() {
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, 0);
            // replyTo lets the service answer on clientMessenger's handler.
            msg.replyTo = clientMessenger;
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), appKey);
            bundle.putString(StringDecoder.decode(""), appSecret);
            bundle.putString(StringDecoder.decode(""), packageName);
            msg.setData(bundle);
            ConnectionService.withIdentity(msg);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void sendUnregisterMessage() {
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, 1);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), appKey);
            msg.setData(bundle);
            ConnectionService.withIdentity(msg);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    final void resetRetryCount() {
        retryCount = 1;
    }

    final void sendPingMessage() {
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, 8);
            ConnectionService.withIdentity(msg);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling first prevents stacked alarms; the first fire is 300000 ms (five minutes) from
     * now, and it then repeats about every five minutes on elapsed time, waking the device.
     */
    private void scheduleAlarm() {
        if (context != null) {
            cancelAlarm();
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 300000L, 300000L, alarmIntent);
        }
    }

    /**
     * Lazily builds the PendingIntent for NpnsPushService and the AlarmManager, so it needs a
     * non-null context; FLAG_UPDATE_CURRENT keeps the same request code reusing one PendingIntent.
     */
    private void cancelAlarm() {
        if (alarmIntent == null) {
            Intent alarm = new Intent(context, NpnsPushService.class);
            alarm.putExtra(StringDecoder.decode(""), true);
            alarmIntent = PendingIntent.getService(context, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(""));
        }
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Persists the limit and ignored before registration sets context; a limit of 0 makes each new
     * notification exceed it, so the entry just added is removed and cancelled at once.
     */
    public void setMaxNotifications(int max) {
        if (context == null) {
            Logger.error(TAG, StringDecoder.decode(""), true);
        } else {
            PushDataStore.saveInt(max);
            maxNotifications = max;
        }
    }

    @Override
    public void onServiceSelected(ComponentName name, int version) {
        Logger.verbose(TAG, StringDecoder.decode("") + version);
        connecting = false;
        // Services too far ahead of version 11 are not supported
        if (version - 11 > 100) {
            Logger.error(TAG, StringDecoder.decode(""), true);
            unregister();
            setEnabled(false);
        } else {
            // Older services fall back to a fixed component in this package
            if (version >= 11) {
                serviceComponent = name;
            } else {
                serviceComponent = new ComponentName(packageName, StringDecoder.decode(""));
            }
            // A first selection binds and starts the alarm; if already bound, only the register
            // message is re-sent over the existing Messenger.
            if (!bound) {
                bindPushService();
                scheduleAlarm();
            } else {
                sendRegisterMessage();
            }
        }
    }

    public synchronized void register(Context context, String appKey, String appSecret, Class receiverClass) {
        registerWithChannel(context, appKey, appSecret, receiverClass, null);
    }

    /**
     * Stores the credentials and rebuilds clientMessenger on every call. A stored notify flag of
     * null counts as enabled, so only an explicit false skips connecting. With no token or no
     * binding, it runs full discovery; otherwise it just refreshes the token registration.
     */
    public synchronized void registerWithChannel(Context context, String appKey, String appSecret, Class receiverClass, String channel) {
        this.context = context;
        clientMessenger = new Messenger(new ServiceMessageHandler(PushClient.getInstance()));
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.channel = channel;
        packageName = this.context.getPackageName();
        setReceiverClass(receiverClass);
        PushDataStore.init(context);
        Boolean notifyFlag = PushDataStore.getNotifyEnabled();
        if ((notifyFlag == null) || notifyFlag) {
            if (token == null || !bound) {
                connect();
            } else {
                refreshRegistration(token);
            }
        }
    }

    /**
     * Without credentials or a token, the callback gets code 10001 with the original body instead
     * of a request.
     */
    public void sendData(String body, PushCallback callback) {
        if (appKey == null || appSecret == null || token == null) {
            Logger.error(TAG, StringDecoder.decode(""), true);
            if (callback != null) {
                callback.onResult(10001, body);
            }
        } else {
            NetworkClient.runRequest(body, appKey, token, appSecret, callback);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        Logger.verbose(TAG, StringDecoder.decode(""));
        if (connected) {
            Logger.verbose(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * The connecting flag makes repeat calls no-ops until onServiceSelected runs.
     */
    public synchronized void connect() {
        if (context == null) {
            Logger.error(TAG, StringDecoder.decode(""), true);
        } else if (!connecting) {
            connecting = true;
            Logger.verbose(TAG, StringDecoder.decode(""));
            connector.startDiscovery(context);
        }
    }

    /**
     * Only persists the flag; it neither connects nor unbinds by itself.
     */
    public void setDeviceEnabled(boolean enabled) {
        if (context != null) {
            if (enabled) {
                Logger.verbose(TAG, StringDecoder.decode(""));
            } else {
                Logger.verbose(TAG, StringDecoder.decode(""));
            }
            PushDataStore.init(context);
            PushDataStore.saveFlag(enabled);
        }
    }

    /**
     * Unbinds (which sends the unregister message) and cancels the alarm; token and registered are
     * left as they are.
     */
    public synchronized void unregister() {
        if (context == null) {
            Logger.error(TAG, StringDecoder.decode(""), true);
        } else {
            if (bound) {
                Logger.verbose(TAG, StringDecoder.decode(""), true);
                unbindPushService();
            }
            // Both objects exist only after cancelAlarm has run at least once.
            if (alarmManager != null && alarmIntent != null) {
                Logger.debug(TAG, StringDecoder.decode(""));
                alarmManager.cancel(alarmIntent);
            }
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * True only when the stored flag is explicitly false; a never-stored null counts as not
     * disabled.
     */
    public boolean isServerDisabled() {
        PushDataStore.init(context);
        Boolean notifyFlag = PushDataStore.getNotifyEnabled();
        return (notifyFlag != null) && !notifyFlag;
    }

    public void handleRetry() {
        if (isServerDisabled()) {
            unregister();
            setEnabled(false);
        } else {
            Logger.verbose(TAG, StringDecoder.decode(""), true);
            if (serviceMessenger == null) {
                Logger.error(TAG, StringDecoder.decode(""), true);
            } else {
                // Asks the service to retry, with replies going to clientMessenger.
                Message msg = Message.obtain(null, 9);
                msg.replyTo = clientMessenger;
                ConnectionService.withIdentity(msg);
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
                    e.printStackTrace();
                }
            }
            // Reconnect from scratch once the retries are used up or the service is not bound
            if (retryCount-- <= 0 || !bound) {
                Logger.warn(TAG, StringDecoder.decode(""), true);
                retryCount = 1;
                unregister();
                connect();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
