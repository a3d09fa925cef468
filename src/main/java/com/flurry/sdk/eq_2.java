package com.flurry.sdk;

import android.content.Context;

import com.flurry.android.FlurryEventRecordStatus;

import java.util.Map;

public class eq_2 implements Module {
    private ReportSender a;

    public static synchronized eq_2 a() {
        return (eq_2) AppContextHolder.getInstance().getModule(eq_2.class);
    }

    @Override
    public void start(Context context) {
        ModuleManager2.registerModule(SessionEventManager.class);
        this.a = new ReportSender();
    }

    @Override
    public void stop() {
        if (this.a != null) {
            this.a.unregister();
            this.a = null;
        }
        ModuleManager2.unregisterModule(SessionEventManager.class);
    }

    public ReportSender c() {
        return this.a;
    }

    public void d() {
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.markSessionFinished();
        }
    }

    public FlurryEventRecordStatus a(String eventId) {
        SessionEventManager eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, null, false);
        }
        return result;
    }

    public FlurryEventRecordStatus a(String eventId, Map<String, String> params) {
        SessionEventManager eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, params, false);
        }
        return result;
    }

    public FlurryEventRecordStatus a(String eventId, boolean timed) {
        SessionEventManager eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, null, timed);
        }
        return result;
    }

    public FlurryEventRecordStatus a(String eventId, Map<String, String> params, boolean timed) {
        SessionEventManager eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.logEvent(eventId, params, timed);
        }
        return result;
    }

    public void b(String eventId) {
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.endEvent(eventId, null);
        }
    }

    public void b(String eventId, Map<String, String> params) {
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.endEvent(eventId, params);
        }
    }

    @Deprecated
    public void a(String errorId, String message, String errorClass) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Drop the two topmost frames of the captured trace
        if (stackTrace != null && stackTrace.length > 2) {
            StackTraceElement[] newStackTrace = new StackTraceElement[(stackTrace.length - 2)];
            System.arraycopy(stackTrace, 2, newStackTrace, 0, newStackTrace.length);
            stackTrace = newStackTrace;
        }
        Throwable exception = new Throwable(message);
        exception.setStackTrace(stackTrace);
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.logError(errorId, message, errorClass, exception);
        }
    }

    public void a(String errorId, String message, Throwable exception) {
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.logError(errorId, message, exception.getClass().getName(), exception);
        }
    }

    public void c(String eventId) {
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.logEvent(eventId, null, false);
        }
    }

    public void c(String eventId, Map<String, String> params) {
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.logEvent(eventId, params, false);
        }
    }

    public void e() {
        SessionEventManager eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.incrementActivityCount();
        }
    }

    private SessionEventManager f() {
        return a(SessionController.getInstance().getCurrentModules());
    }

    private SessionEventManager a(ModuleManager2 m) {
        return m == null ? null : (SessionEventManager) m.getModule(SessionEventManager.class);
    }
}
