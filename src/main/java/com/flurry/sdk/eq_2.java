package com.flurry.sdk;

import android.content.Context;

import com.flurry.android.FlurryEventRecordStatus;

import java.util.Map;

public class eq_2 implements gg {
    private ey_2 a;

    public static synchronized eq_2 a() {
        return (eq_2) fp_2.a().a(eq_2.class);
    }

    @Override
    public void a(Context context) {
        hb.a(fb_2.class);
        this.a = new ey_2();
    }

    @Override
    public void b() {
        if (this.a != null) {
            this.a.a();
            this.a = null;
        }
        hb.b(fb_2.class);
    }

    public ey_2 c() {
        return this.a;
    }

    public void d() {
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.b();
        }
    }

    public FlurryEventRecordStatus a(String eventId) {
        fb_2 eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.a(eventId, null, false);
        }
        return result;
    }

    public FlurryEventRecordStatus a(String eventId, Map<String, String> params) {
        fb_2 eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.a(eventId, params, false);
        }
        return result;
    }

    public FlurryEventRecordStatus a(String eventId, boolean timed) {
        fb_2 eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.a(eventId, null, timed);
        }
        return result;
    }

    public FlurryEventRecordStatus a(String eventId, Map<String, String> params, boolean timed) {
        fb_2 eventsImpl = f();
        FlurryEventRecordStatus result = FlurryEventRecordStatus.kFlurryEventFailed;
        if (eventsImpl != null) {
            return eventsImpl.a(eventId, params, timed);
        }
        return result;
    }

    public void b(String eventId) {
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.a(eventId, null);
        }
    }

    public void b(String eventId, Map<String, String> params) {
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.a(eventId, params);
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
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.a(errorId, message, errorClass, exception);
        }
    }

    public void a(String errorId, String message, Throwable exception) {
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.a(errorId, message, exception.getClass().getName(), exception);
        }
    }

    public void c(String eventId) {
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.a(eventId, null, false);
        }
    }

    public void c(String eventId, Map<String, String> params) {
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.a(eventId, params, false);
        }
    }

    public void e() {
        fb_2 eventsImpl = f();
        if (eventsImpl != null) {
            eventsImpl.d();
        }
    }

    private fb_2 f() {
        return a(hc.a().e());
    }

    private fb_2 a(hb m) {
        return m == null ? null : (fb_2) m.c(fb_2.class);
    }
}
