/*
 * Passes event calls on to the current session's SessionEventManager. Each call asks
 * SessionController for its current SessionModuleManager, finds the event manager in it and
 * forwards the call. With no current session or no manager, the call does nothing or returns
 * kFlurryEventFailed. start registers SessionEventManager with SessionModuleManager and builds the
 * ReportSender; stop undoes both. getInstance reads the instance from AppContextHolder's modules,
 * so AppContextHolder.init must run first.
 */
package com.flurry.sdk;

import android.content.Context;

import com.flurry.android.FlurryEventRecordStatus;

import java.util.Map;

public class EventModule implements Module {
    private ReportSender reportSender;

    public static synchronized EventModule getInstance() {
        // Throws NullPointerException if AppContextHolder has never been initialized, since its
        // getInstance returns null until then.
        return (EventModule) AppContextHolder.getInstance().getModule(EventModule.class);
    }

    @Override
    public void start(Context context) {
        SessionModuleManager.registerModule(SessionEventManager.class);
        this.reportSender = new ReportSender();
    }

    @Override
    public void stop() {
        // The null check lets stop run when start never ran or when stop has already run.
        if (this.reportSender != null) {
            this.reportSender.unregister();
            this.reportSender = null;
        }
        SessionModuleManager.unregisterModule(SessionEventManager.class);
    }

    public ReportSender getReportSender() {
        return this.reportSender;
    }

    public void markSessionFinished() {
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.markSessionFinished();
        }
    }

    /**
     * The logEvent overloads differ only in their defaults: no parameters and untimed unless
     * given.
     */
    public FlurryEventRecordStatus logEvent(String eventId) {
        SessionEventManager eventsImpl = getEventManager();
        // result stays kFlurryEventFailed when there is no event manager for the current session.
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, null, false);
        }
        return result;
    }

    public FlurryEventRecordStatus logEvent(String eventId, Map<String, String> params) {
        SessionEventManager eventsImpl = getEventManager();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, params, false);
        }
        return result;
    }

    public FlurryEventRecordStatus logEvent(String eventId, boolean timed) {
        SessionEventManager eventsImpl = getEventManager();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, null, timed);
        }
        return result;
    }

    public FlurryEventRecordStatus logEvent(String eventId, Map<String, String> params, boolean timed) {
        SessionEventManager eventsImpl = getEventManager();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, params, timed);
        }
        return result;
    }

    public void endEvent(String eventId) {
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.endEvent(eventId, null);
        }
    }

    public void endEvent(String eventId, Map<String, String> params) {
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.endEvent(eventId, params);
        }
    }

    @Deprecated
    public void logError(String errorId, String message, String errorClass) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Drop the two topmost frames of the captured trace
        if (stackTrace != null && stackTrace.length > 2) {
            // E.g. a captured trace of 10 frames becomes 8, copied from index 2 on; a trace of two
            // frames or fewer is kept whole.
            StackTraceElement[] newStackTrace = new StackTraceElement[(stackTrace.length - 2)];
            System.arraycopy(stackTrace, 2, newStackTrace, 0, newStackTrace.length);
            stackTrace = newStackTrace;
        }
        // A new Throwable carries the message and the trimmed trace, so the manager gets the same
        // arguments as from the Throwable overload.
        Throwable exception = new Throwable(message);
        exception.setStackTrace(stackTrace);
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.logError(errorId, message, errorClass, exception);
        }
    }

    /**
     * Uses the exception's class name as the error class; a null exception throws
     * NullPointerException only when an event manager exists.
     */
    public void logError(String errorId, String message, Throwable exception) {
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.logError(errorId, message, exception.getClass().getName(), exception);
        }
    }

    /**
     * Forwards the same way as logEvent but drops the returned status.
     */
    public void logEventIgnoringResult(String eventId) {
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.logEvent(eventId, null, false);
        }
    }

    public void logEventIgnoringResult(String eventId, Map<String, String> params) {
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.logEvent(eventId, params, false);
        }
    }

    public void incrementActivityCount() {
        SessionEventManager eventsImpl = getEventManager();
        if (eventsImpl != null) {
            eventsImpl.incrementActivityCount();
        }
    }

    /**
     * Looks the manager up on every call, so each event goes to whichever session is current at
     * that moment.
     */
    private SessionEventManager getEventManager() {
        return getEventManager(SessionController.getInstance().getCurrentModules());
    }

    /**
     * A null session module manager gives a null event manager instead of throwing.
     */
    private SessionEventManager getEventManager(SessionModuleManager m) {
        return m == null ? null : (SessionEventManager) m.getModule(SessionEventManager.class);
    }
}
