package com.flurry.sdk;

import android.app.Activity;

import text.codec.StringDecoder;

/**
 * Published by ActivityLifecycleObserver for each lifecycle step of an activity.
 */
public class ActivityEvent extends NamedEvent {
    public enum ActivityState {
        CREATED, STARTED, RESUMED, PAUSED, STOPPED, SAVE_INSTANCE_STATE, DESTROYED
    }

    public Activity activity;
    public ActivityState state;

    public ActivityEvent() {
        super(StringDecoder.decode(""));
    }
}
