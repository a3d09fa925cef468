/*
 * Sends a version query as soon as a binding connects and records the service's Messenger in the
 * manager.
 */
package com.netease.npnssdk.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

class VersionServiceConnection implements ServiceConnection {

	final ConnectionManager manager;
	
	VersionServiceConnection(ConnectionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Messenger messenger = new Messenger(service);
		manager.connectedMessengers.put(name, messenger);

		try {
			manager.sendQueryVersion(messenger);
		} catch (RemoteException e) {
			manager.pendingServices.remove(name);
			Logger.error(ConnectionManager.logTag, "RemoteException:"+e.getMessage());
			e.printStackTrace();
		} finally {
			// A failed send drops the service from pending. If it was the last one, the result is
			// reported here, because no reply will come.
			if (manager.pendingServices.size() == 0) {
				manager.publishResult();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.connectedMessengers.remove(name);
	}

}
