/*
 * Abstract base for a location provider in which every method is an inert default: getters return
 * null or false, and the start, stop, release, request and enable calls do nothing unless a
 * subclass overrides them.
 */
package com.baidu.location.netinfo;

import android.location.Location;

public abstract class LocationProviderBase {

    public LocationProviderBase() {
        super();
    }

    public String getAddress() {
        return null;
    }

    public String getProvider() {
        return null;
    }

    public boolean isLocating() {
        return false;
    }

    public boolean isStarted() {
        return false;
    }

    public void requestLocation() {
    }

    public void setEnabled(boolean enabled) {
    }

    public void start() {
    }

    public Location getLastLocation() {
        return null;
    }

    public synchronized void release() {
    }

    public synchronized void stop() {
    }
}
