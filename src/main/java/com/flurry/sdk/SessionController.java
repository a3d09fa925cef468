/*
 * Tracks which Android contexts are in the foreground and shares one SessionModuleManager among
 * them as the current session. startSession and endSession add or remove contexts in a weak map.
 * When the last one leaves, SessionTimer is scheduled for the configured timeout, and its
 * SessionEndEvent reaches onSessionExpired through sessionEndListener. onSessionExpired finalizes
 * the modules and later clears the current manager in a posted task. Contexts arrive through
 * ActivityEvents on the EventBus or through the onContext methods, depending on whether
 * ActivityLifecycleObserver is registered.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

public class SessionController implements PropertyStore.PropertyListener {
    private static final String tag = SessionController.class.getSimpleName();
    private static SessionController instance;
    /**
     * Weak keys let a context that is never ended be garbage-collected, so this map does not keep
     * it alive.
     */
    private final Map<Context, SessionModuleManager> contextModules = new WeakHashMap();
    private SessionModuleManager currentModules;
    private final SessionTimer expiryTimer = new SessionTimer();
    /**
     * Zero while any context is active; otherwise the wall-clock time in milliseconds when the
     * last context ended.
     */
    private long sessionEndTime;
    /**
     * Guards only currentModules, so the posted releaseModules task can swap it without taking
     * this object's monitor.
     */
    private final Object lock = new Object();
    private long sessionTimeout;

    private SessionController() {
        DefaultConfig config = DefaultConfig.getInstance();
        this.sessionEndTime = 0;
        // The timeout is read once here and then kept current through onPropertyChanged, because
        // the next line subscribes to the same key.
        this.sessionTimeout = ((Long) config.getValue(StringDecoder.decode(""))).longValue();
        config.addListener(StringDecoder.decode(""), this);
        Logger.log(Log.INFO, tag, StringDecoder.decode("") + this.sessionTimeout);
        EventBus.getInstance().subscribe(StringDecoder.decode(""), this.activityEventListener);
        EventBus.getInstance().subscribe(StringDecoder.decode(""), this.sessionEndListener);
    }

    public static synchronized SessionController getInstance() {
        SessionController sessionController;
        synchronized (SessionController.class) {
            if (instance == null) {
                instance = new SessionController();
            }
            sessionController = instance;
        }
        return sessionController;
    }

    /**
     * Unsubscribes both bus listeners and the config listener, so the discarded instance stops
     * receiving events and a later getInstance registers afresh.
     */
    public static synchronized void destroy() {
        synchronized (SessionController.class) {
            if (instance != null) {
                EventBus.getInstance().unsubscribeFromAll(instance.sessionEndListener);
                EventBus.getInstance().unsubscribeFromAll(instance.activityEventListener);
                DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), instance);
            }
            instance = null;
        }
    }

    public long getSessionEndTime() {
        return this.sessionEndTime;
    }

    public synchronized int getContextCount() {
        return this.contextModules.size();
    }

    public SessionModuleManager getCurrentModules() {
        SessionModuleManager modules;
        synchronized (this.lock) {
            modules = this.currentModules;
        }
        return modules;
    }

    private void setCurrentModules(SessionModuleManager modules) {
        synchronized (this.lock) {
            this.currentModules = modules;
        }
    }

    private void releaseModules(SessionModuleManager modules) {
        synchronized (this.lock) {
            // Clears the reference only if it still points at the finalized manager, so a
            // different manager set in the meantime is kept.
            if (this.currentModules == modules) {
                this.currentModules = null;
            }
        }
    }

    private EventListener<ActivityEvent> activityEventListener = new EventListener<ActivityEvent>() {
        @Override
        public void notify(ActivityEvent event) {
            // PAUSED and STOPPED both end the session; when both arrive for one activity, the
            // second finds the context already removed and only logs.
            switch (event.state) {
                case RESUMED:
                    Logger.log(Log.DEBUG, SessionController.tag, StringDecoder.decode("") + event.activity);
                    SessionController.this.startSession(event.activity);
                    return;
                case PAUSED:
                    Logger.log(Log.DEBUG, SessionController.tag, StringDecoder.decode("") + event.activity);
                    SessionController.this.endSession(event.activity);
                    return;
                case STOPPED:
                    Logger.log(Log.DEBUG, SessionController.tag, StringDecoder.decode("") + event.activity);
                    SessionController.this.endSession(event.activity);
                    return;
                default:
                    return;
            }
        }
    };
    private EventListener<SessionEndEvent> sessionEndListener = new EventListener<SessionEndEvent>() {
        @Override
        public void notify(SessionEndEvent event) {
            SessionController.this.onSessionExpired();
        }
    };

    /**
     * Application contexts are never tracked. With the lifecycle observer registered, activities
     * start here on resume; a second start for the same context, such as from the RESUMED event,
     * is ignored by startSession.
     */
    public synchronized void onContextResumed(Context context) {
        if (!(context instanceof Application)) {
            if (ActivityLifecycleObserver.getInstance().isRegistered() && (context instanceof Activity)) {
                Logger.log(Log.DEBUG, tag, StringDecoder.decode("") + context);
                startSession(context);
            }
        }
    }

    public synchronized void onContextStarted(Context context) {
        if (!(context instanceof Application)) {
            // Without the observer, every non-Application context, activities included, starts
            // here, and onContextStopped ends it.
            if (!ActivityLifecycleObserver.getInstance().isRegistered() || !(context instanceof Activity)) {
                Logger.log(Log.DEBUG, tag, StringDecoder.decode("") + context);
                startSession(context);
            }
        }
    }

    public synchronized void onContextStopped(Context context) {
        if (!(context instanceof Application)) {
            if (!ActivityLifecycleObserver.getInstance().isRegistered() || !(context instanceof Activity)) {
                Logger.log(Log.DEBUG, tag, StringDecoder.decode("") + context);
                endSession(context);
            }
        }
    }

    public synchronized boolean hasModules() {
        if (getCurrentModules() != null) {
            return true;
        }
        Logger.log(Log.VERBOSE, tag, StringDecoder.decode(""));
        return false;
    }

    /**
     * Stops the modules of every tracked context and empties the map, so onSessionExpired sees
     * zero contexts and finalizes at once instead of waiting for the timer.
     */
    public synchronized void endAllSessions() {
        for (Map.Entry<Context, SessionModuleManager> entry : this.contextModules.entrySet()) {
            entry.getValue().stopModules(entry.getKey());
        }
        this.contextModules.clear();
        onSessionExpired();
    }

    synchronized void startSession(Context context) {
        // A context already tracked is ignored, so each context starts the session only once,
        // however many start signals arrive.
        if (this.contextModules.get(context) != null) {
            if (ActivityLifecycleObserver.getInstance().isRegistered()) {
                Logger.log(Log.DEBUG, tag, StringDecoder.decode("") + context);
            } else {
                Logger.warn(tag, StringDecoder.decode("") + context);
            }
            return;
        }
        // Cancelling the pending expiry lets a context that returns within the timeout keep the
        // existing session instead of having it finalized.
        this.expiryTimer.cancel();
        SessionModuleManager modules = getCurrentModules();
        // The flag is true only when no current manager exists, meaning a new session rather than
        // a continued one.
        SessionConfig.getInstance().start(modules == null);
        if (modules == null) {
            modules = new SessionModuleManager();
            Logger.warn(tag, StringDecoder.decode("") + context);
            modules.initModules(context);
        }
        this.contextModules.put(context, modules);
        setCurrentModules(modules);
        Logger.warn(tag, StringDecoder.decode("") + context);
        modules.startModules(context);
        this.sessionEndTime = 0;
    }

    synchronized void endSession(Context context) {
        SessionModuleManager modules = this.contextModules.remove(context);
        if (modules == null) {
            if (ActivityLifecycleObserver.getInstance().isRegistered()) {
                Logger.log(Log.DEBUG, tag, StringDecoder.decode("") + context);
            } else {
                Logger.warn(tag, StringDecoder.decode("") + context);
            }
            return;
        }
        Logger.warn(tag, StringDecoder.decode("") + context);
        SessionConfig.getInstance().pause();
        modules.stopModules(context);
        // Example: with two activities open, ending one leaves a count of 1, so no timer runs and
        // the end time stays 0. Ending the second leaves 0, which schedules expiry after
        // sessionTimeout ms and records the current time.
        if (getContextCount() == 0) {
            this.expiryTimer.schedule(this.sessionTimeout);
            this.sessionEndTime = System.currentTimeMillis();
        } else {
            this.sessionEndTime = 0;
        }
    }

    synchronized void onSessionExpired() {
        int contextCount = getContextCount();
        // Expiry is refused while any context is tracked; it is only logged with the count.
        if (contextCount > 0) {
            Logger.log(Log.WARN, tag, StringDecoder.decode("") + contextCount);
            return;
        }
        final SessionModuleManager modules = getCurrentModules();
        if (modules == null) {
            Logger.log(Log.WARN, tag, StringDecoder.decode(""));
        } else {
            Logger.warn(tag, StringDecoder.decode(""));
            modules.finalizeModules();
            // The manager is finalized now but released later, by identity, in a task posted
            // through AppContextHolder.
            AppContextHolder.getInstance().post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    SessionController.this.releaseModules(modules);
                }
            });
        }
    }

    @Override
    public void onPropertyChanged(String propertyName, Object newValue) {
        if (propertyName.equals(StringDecoder.decode(""))) {
            // The new timeout affects only the next schedule call; an expiry already pending keeps
            // its old delay.
            this.sessionTimeout = ((Long) newValue).longValue();
            Logger.log(Log.INFO, tag, StringDecoder.decode("") + this.sessionTimeout);
            return;
        }
        Logger.log(Log.ERROR, tag, StringDecoder.decode(""));
    }
}
