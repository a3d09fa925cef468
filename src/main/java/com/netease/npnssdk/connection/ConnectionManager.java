/*
 * Finds running ConnectionService instances in other packages, binds to each one and asks it for
 * its version. It then reports the highest version and its component once, through
 * VersionCallback. queryVersion resets the shared state, arms a 30-second timeout and binds.
 * VersionServiceConnection sends the query when a binding connects, and VersionHandler records
 * each reply, unbinds and drops the service from pendingServices. publishResult runs when
 * pendingServices empties, when nothing could be bound, or when QueryTimeoutTask fires first, and
 * the published flag limits it to one report per query.
 */
package com.netease.npnssdk.connection;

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

public class ConnectionManager {
	
	static final String logTag = Logger.tagFor(ConnectionManager.class);
	
	private Context context;
	/**
	 * Every version query names this as its reply address, and its VersionHandler holds this
	 * manager only weakly. Both it and handler below bind to the constructing thread's Looper, so
	 * construct this class on a thread that has one.
	 */
	private final Messenger incomingMessenger = new Messenger(new VersionHandler(this));
	
	Map connectedMessengers = new HashMap();
	/**
	 * Holds the ServiceConnection for each bound service, which unbind needs in order to release
	 * the binding.
	 */
	private Map pendingConnections = new HashMap();
	/**
	 * Services that still owe a reply; once this is empty, publishResult runs.
	 */
	List pendingServices = new LinkedList();
	
	private VersionCallback callback;
	
	volatile ComponentName bestService = null;
	volatile int bestVersion = -1;
	volatile boolean published = false;
	private Handler handler = new Handler();
	
	public ConnectionManager(VersionCallback callback) {
		this.callback = callback;
	}
	
	private List findConnectionServices(Context context) {
		List mgrList = new ArrayList();
		ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		if (activityMgr != null) {
			List<ActivityManager.RunningServiceInfo> serviceInfos = activityMgr.getRunningServices(Integer.MAX_VALUE);
			if (serviceInfos != null) {
				for (int i = 0; i < serviceInfos.size(); i++) {
					ComponentName name = serviceInfos.get(i).service;
					if (name.getClassName().equals("com.netease.npnssdk.core.ConnectionService")) {
						mgrList.add(name);
					}
				}
			}
		}
		
		return mgrList;
	}
	
	/**
	 * Reports once per query and then drops the tracking state. published is set only when a
	 * callback exists, so with a null callback a later call clears the state again but reports
	 * nothing.
	 */
	final synchronized void publishResult() {
		if (!published) {
			if (callback != null) {
				callback.onVersionReceived(bestService, bestVersion);
				published = true;
			}
			
			pendingServices.clear();
			pendingConnections.clear();
			connectedMessengers.clear();
		}
	}
	
	void unbind(ComponentName name) {
		if(context == null) {
			return;
		}
		try {
			VersionServiceConnection connection = (VersionServiceConnection) pendingConnections.get(name);
			if (connection != null) {
				context.unbindService(connection);
				pendingConnections.remove(name);
			}
		} catch (IllegalArgumentException e) {
		}
	}
	
	void sendQueryVersion(Messenger messenger)
			throws RemoteException {
		Message newMessage = Message.obtain(null, 6);
        
        newMessage.replyTo = incomingMessenger;

        ConnectionService.withIdentity(newMessage);
        
		messenger.send(newMessage);
	}
	
	/**
	 * Flags of 0 leave out BIND_AUTO_CREATE, so this bind does not start the target service. The
	 * intent also carries this process's debug setting.
	 */
	private boolean bindForVersion(Context context, ComponentName name, VersionServiceConnection conn) {
		Intent intent = new Intent();
		intent.setComponent(name);
		intent.putExtra("debug_mode", Logger.isDebug());
		intent.putExtra("signature", "SIGNATURE_PLACEHOLDER");
		return context.bindService(intent, conn, 0);
	}
	
	public void queryVersion(Context context) {
		bestService = null;
		bestVersion = -1;
		published = false;
		connectedMessengers.clear();
		pendingConnections.clear();
		pendingServices.clear();
		this.context = context;
		
		// Posted before discovery so that a query ends within 30 seconds even if a bound service
		// never replies.
		handler.postDelayed(new QueryTimeoutTask(this), 30 * 1000);
		
		List connServiceList = findConnectionServices(context);

		if (connServiceList.size() == 0) {
			publishResult();
		} else {
			Iterator iter = connServiceList.iterator();
			while(iter.hasNext()) {
				ComponentName name = (ComponentName) iter.next();
				// The service in this app's own package is skipped. Each name is added to both
				// pending collections before binding so that unbind and the reply handler can find
				// it, and a failed bind removes it again. Example: three services are found, one
				// is ours and one fails to bind; that leaves one pending, so the result waits for
				// its reply or for the timeout.
				if (!name.getPackageName().equals(context.getPackageName())) {
					VersionServiceConnection versionServiceConnection = new VersionServiceConnection(this);
					pendingConnections.put(name, versionServiceConnection);
					pendingServices.add(name);	
					
					boolean res = this.bindForVersion(context, name, versionServiceConnection);
					Logger.verbose(logTag, "query version from:"+name.getPackageName());
					
					if (!res) {
						Logger.verbose(logTag, "query version from:"+name.getPackageName() + " failed!");
						pendingServices.remove(name);
						pendingConnections.remove(name);
					} 
				}
			}
			if (pendingServices.size() == 0) {
				publishResult();
			}
		}
	}
}
