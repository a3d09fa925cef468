package com.netease.nieapp.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows which of the app's screens are in the foreground, so services and receivers can skip a
 * notification for a screen the user is looking at. The application registers it at start.
 */
public class ActivityVisibility implements Application.ActivityLifecycleCallbacks {
    private static final List<Class<?>> resumed = new ArrayList<>();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityVisibility());
    }

    public static boolean isAnyVisible(Context context, Class<?>... activityClasses) {
        synchronized (resumed) {
            for (Class<?> activityClass : activityClasses) {
                if (resumed.contains(activityClass)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (resumed) {
            resumed.add(activity.getClass());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (resumed) {
            resumed.remove(activity.getClass());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
