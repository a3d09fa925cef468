/*
 * Lifecycle contract for a pluggable component: it is started with an Android Context and later
 * stopped.
 */
package com.flurry.sdk;

import android.content.Context;

public interface Module {
	void start(Context context);

	void stop();
}
