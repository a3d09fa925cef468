/*
 * Receives the chosen service and its version, or null and -1 if no service reported one.
 */
package com.netease.npnssdk.connection;

import android.content.ComponentName;

public interface VersionCallback {
	void onVersionReceived(ComponentName name, int version);
}
