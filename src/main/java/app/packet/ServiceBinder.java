/*
 * Finds running services of one fixed class in other packages, binds to each, sends a handshake
 * and keeps the one whose reply carries the highest rank. startDiscovery resets the state and
 * binds; BindConnection sends the handshake; WeakMessageHandler records replies and removes
 * answered services from pendingServices. The listener is notified when that list empties or after
 * a 30-second timeout, whichever comes first. The handlers are created in field initializers, so
 * the object must be built on a thread with a Looper, and replies arrive on that thread.
 */
package app.packet;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.netease.npnssdk.core.ConnectionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import text.codec.StringDecoder;

public class ServiceBinder {
    static final String logTag = Logger.tagFor(ServiceBinder.class);
    /**
     * Passed as replyTo in every handshake, so the remote services answer to WeakMessageHandler.
     */
    private final Messenger messenger = new Messenger(new WeakMessageHandler(this));
    /**
     * 绑定的service引用
     */
    Map connections = new HashMap();
    /**
     * 进行中连接，key为ComponentName
     */
    private Map pendingConnections = new HashMap();
    /**
     * 等待绑定的service列表
     */
    List pendingServices = new LinkedList();
    /**
     * Updated from handler replies and read by notifyFinished; reset by each startDiscovery.
     */
    volatile ComponentName activeService = null;
    volatile int bestRank = -1;
    volatile boolean finished = false;
    private Handler handler = new Handler();
    private FinishCallback listener;
    private Context context;

    public ServiceBinder(FinishCallback listener) {
        this.listener = listener;
    }

    /**
     * Only bindings still held in pendingConnections are released, so a second call for the same
     * service does nothing.
     */
    void unbindService(ComponentName cn) {
        if (context != null) {
            BindConnection conn = (BindConnection) pendingConnections.get(cn);
            if (conn != null) {
                context.unbindService(conn);
                pendingConnections.remove(cn);
            }
        }
    }

    /**
     * 发送握手请求
     */
    void sendHandshake(Messenger messenger) throws RemoteException {
        // What 6 is the handshake request; replies are expected with what 7.
        Message msg = Message.obtain(null, 6);
        msg.replyTo = this.messenger;
        ConnectionService.withIdentity(msg);
        messenger.send(msg);
    }

    private boolean bindToService(Context context, ComponentName cn, BindConnection conn) {
        Intent i = new Intent();
        i.setComponent(cn);
        i.putExtra(StringDecoder.decode(""), Logger.isDebugEnabled());
        i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Flags 0 omit BIND_AUTO_CREATE, so the bind only attaches to a service that is already
        // running, as the discovered ones are.
        return context.bindService(i, conn, 0);
    }

    private List findRunningServices(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        // Integer.MAX_VALUE removes the limit on how many running services are returned; entries
        // are kept only when their class name matches exactly.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        List result = new ArrayList();

        for (int i = 0; i < runningServices.size(); i++) {
            ComponentName cn = (runningServices.get(i)).service;
            if (cn.getClassName().equals(StringDecoder.decode(""))) {
                result.add(cn);
            }
        }

        return result;
    }

    /**
     * Synchronized because the timeout task, the reply handler and connection callbacks can all
     * call this; finished becomes true only when a listener exists, and the three collections are
     * emptied in either case.
     */
    final synchronized void notifyFinished() {
        if (!finished) {
            if (listener != null) {
                listener.onServiceSelected(activeService, bestRank);
                finished = true;
            }
            pendingServices.clear();
            pendingConnections.clear();
            connections.clear();
        }
    }

    public void startDiscovery(Context context) {
        // All results from an earlier run are cleared before the new timeout is posted.
        activeService = null;
        bestRank = -1;
        finished = false;
        connections.clear();
        pendingConnections.clear();
        pendingServices.clear();

        this.context = context;

        // The timeout is posted before binding, so even services that never connect or reply
        // cannot stall discovery for more than 30 seconds.
        handler.postDelayed(new TimeoutTask(this), 30000L);
        List runningServices = findRunningServices(context);
        if (runningServices.size() == 0) {
            notifyFinished();
        } else {
            Iterator iter = runningServices.iterator();
            while (iter.hasNext()) {
                ComponentName cn = (ComponentName) iter.next();
                // Services in this app's own package are skipped.
                if (!cn.getPackageName().equals(context.getPackageName())) {
                    BindConnection connection = new BindConnection(this);
                    // The service is recorded as pending before the bind, and the record is
                    // removed again if bindService returns false.
                    pendingConnections.put(cn, connection);
                    pendingServices.add(cn);
                    boolean isSuccess = this.bindToService(context, cn, connection);
                    Logger.verbose(logTag, StringDecoder.decode("") + cn.getPackageName());
                    if (!isSuccess) {
                        Logger.verbose(logTag, StringDecoder.decode("") + cn.getPackageName() + StringDecoder.decode(""));
                        pendingServices.remove(cn);
                        pendingConnections.remove(cn);
                    }
                }
            }
            // If every bind failed or only this app's own service was found, the listener is
            // notified at once instead of waiting for the timeout.
            if (pendingServices.size() == 0) {
                notifyFinished();
            }
        }
    }
}
