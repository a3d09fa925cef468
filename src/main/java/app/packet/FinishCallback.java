package app.packet;

import android.content.ComponentName;

/**
 * Receives the highest-ranked service found, or null with rank -1.
 */
public interface FinishCallback {
    void onServiceSelected(ComponentName serviceName, int rank);
}
