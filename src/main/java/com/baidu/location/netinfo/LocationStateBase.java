/*
 * Abstract base for location state with inert defaults: accuracy and type return 0, location and
 * description return null, and the synchronized start and stop hooks do nothing.
 */
package com.baidu.location.netinfo;

public abstract class LocationStateBase {

    public LocationStateBase() {
        super();
    }

    public int getAccuracy() {
        return 0;
    }

    public LocationInfo getLocation() {
        return null;
    }

    public String getLocationDescription(LocationInfo info) {
        return null;
    }

    public int getLocationType() {
        return 0;
    }

    public synchronized void onStart() {
    }

    public synchronized void onStop() {
    }
}
