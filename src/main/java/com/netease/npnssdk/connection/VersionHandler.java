/*
 * Handles replies of type 7 to version queries on the thread that built it. It holds the
 * ConnectionManager weakly, so the manager can still be collected, and ignores messages once it is
 * gone.
 */
package com.netease.npnssdk.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VersionHandler extends Handler
{
	WeakReference managerRef;
	
	public VersionHandler(ConnectionManager manager) {
		super();
		managerRef = new WeakReference(manager);
	}

	@Override
	public void handleMessage(Message msg) {
		if (managerRef.get() == null) return;
		switch (msg.what) {
		case 7:
			if (msg.getData() != null) {
				int ver = msg.getData().getInt("version", -1);
				String pkgName = msg.getData().getString("package_name");
				// Replies without a version or package name are dropped and leave the service
				// pending until the timeout. Only a strictly higher version replaces the best one,
				// so a tie keeps the first reply.
				if (ver != -1 && pkgName != null) {
					ComponentName mgrName = new ComponentName(pkgName, "com.netease.npnssdk.core.ConnectionService");
					
					if (ver > ((ConnectionManager)managerRef.get()).bestVersion) {
						((ConnectionManager)managerRef.get()).bestVersion = ver;
						((ConnectionManager)managerRef.get()).bestService = mgrName;
					}
					((ConnectionManager)managerRef.get()).unbind(mgrName);
					((ConnectionManager)managerRef.get()).pendingServices.remove(mgrName);
					if (((ConnectionManager)managerRef.get()).pendingServices.size() == 0) {
						((ConnectionManager)managerRef.get()).publishResult();
					}
				}
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
