/*
 * Turns Android activity lifecycle callbacks into published ActivityEvent objects. A lazily
 * created singleton registers one Application.ActivityLifecycleCallbacks with the context from
 * AppContextHolder when it is constructed. Each callback logs the activity at debug level and
 * publishes an ActivityEvent carrying that activity and the matching state. release() unregisters
 * the callbacks and drops the singleton, so the next getInstance() builds a new one and registers
 * again. Below API 14, or when the held context is not an Application, nothing is registered and
 * isRegistered() returns false.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ActivityLifecycleObserver
{
    /**
     * Shared singleton, guarded by the class monitor through the synchronized static methods; null
     * before the first getInstance() and after release().
     */
    private static ActivityLifecycleObserver instance = null;
    private static final String TAG = ActivityLifecycleObserver.class.getSimpleName();

    /**
     * Holds the registered callbacks as a plain Object, cast at each use, so the field's type does
     * not name the API 14 callbacks interface; null whenever nothing is registered.
     */
    private Object lifecycleCallbacks;

    /**
     * The first call constructs the instance, which also registers the callbacks; later calls
     * return that same object until release().
     */
    public synchronized static ActivityLifecycleObserver getInstance()
    {
        if (instance == null) {
            instance = new ActivityLifecycleObserver();
        }

        return instance;
    }

    /**
     * Unregisters before dropping the reference so the old callbacks do not stay attached to the
     * Application; a second call finds instance null and only reassigns null.
     */
    public synchronized static void release()
    {
        if (instance != null) {
            instance.unregisterCallbacks();
        }

        instance = null;
    }

    private ActivityLifecycleObserver()
    {
        registerCallbacks();
    }

    /**
     * True only when registration succeeded at construction, which needs API 14 or later and an
     * Application context.
     */
    public boolean isRegistered()
    {
        return lifecycleCallbacks != null;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerCallbacks()
    {
        // Leaves registration alone on old platforms or when callbacks are already set, so
        // repeated calls never add a second registration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Callbacks are not supported
        } else if (lifecycleCallbacks != null) {
            // Callbacks already registered
        } else {
            Context context = AppContextHolder.getInstance().getContext();
            // Only an Application can register activity callbacks; any other context, or null,
            // leaves lifecycleCallbacks null.
            if (context instanceof Application) {
                // Respond to all Activity events
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks()
                {
                    @Override
                    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState)
                    {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + activity);
                        dispatchState(activity, ActivityEvent.ActivityState.CREATED);
                    }

                    @Override
                    public void onActivityStarted(final Activity activity)
                    {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + activity);
                        dispatchState(activity, ActivityEvent.ActivityState.STARTED);
                    }

                    @Override
                    public void onActivityResumed(final Activity activity)
                    {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + activity);
                        dispatchState(activity, ActivityEvent.ActivityState.RESUMED);
                    }

                    @Override
                    public void onActivityPaused(final Activity activity)
                    {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + activity);
                        dispatchState(activity, ActivityEvent.ActivityState.PAUSED);
                    }

                    @Override
                    public void onActivityStopped(final Activity activity)
                    {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + activity);
                        dispatchState(activity, ActivityEvent.ActivityState.STOPPED);
                    }

                    @Override
                    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState)
                    {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + activity);
                        dispatchState(activity, ActivityEvent.ActivityState.SAVE_INSTANCE_STATE);
                    }

                    @Override
                    public void onActivityDestroyed(final Activity activity)
                    {
                        Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + activity);
                        dispatchState(activity, ActivityEvent.ActivityState.DESTROYED);
                    }

                    // Each callback builds a new ActivityEvent, fills in the activity and state,
                    // and publishes it, so no event object is reused between callbacks.
                    protected void dispatchState(Activity activity, ActivityEvent.ActivityState state)
                    {
                        ActivityEvent event = new ActivityEvent();
                        event.activity = activity;
                        event.state = state;
                        event.publish();
                    }
                };

                // Register for all Activity events
                ((Application)context).registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)lifecycleCallbacks);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unregisterCallbacks()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Callbacks are not supported
        } else if (lifecycleCallbacks == null) {
            // Callbacks already unregistered
        } else {
            Context context = AppContextHolder.getInstance().getContext();
            // The field is cleared only when unregistration actually happens; if the held context
            // is no longer an Application, the callbacks stay recorded as registered.
            if (context instanceof Application) {
                ((Application)context).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
        }
    }
}
