/*
 * Measures foreground time and reports each finished span from a low-priority worker thread. A
 * single static instance registers lifecycle callbacks that start and stop timing as activities
 * resume and pause. Timing begins only once a session id is known, and a new session id or account
 * closes the running span and opens another. State lives in the flags bits: 1 while a span runs, 2
 * once a session id is recorded, 4 once an account is recorded.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import text.codec.StringDecoder;

import java.util.ArrayList;

public class SessionTimer {
    /**
     * Class names of activities whose destruction never ends the session, checked by
     * SessionLifecycleCallbacks.isExcluded.
     */
    static final String[] excludedActivities = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    static SessionTimer instance = null;
    String clientId;
    Context context;
    Handler mainHandler;
    private long startTime;
    private String sessionId;
    String appId;
    private Handler workerHandler;
    private String accountId;
    private String accountName;
    private SessionTimerListener listener;
    Runnable stopRunnable = new SessionStopRunnable(this);
    private Runnable sessionRestartRunnable = new SessionRestartRunnable(this);
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new SessionLifecycleCallbacks(this);
    ArrayList<String> activeActivities;
    int flags = 0;

    public interface SessionTimerListener {
        void onFlush(long startTime, long endTime);

        void onTick(long startTime);
    }

    @SuppressLint({"NewApi"})
    private SessionTimer(Application application, String appId_, String clientId_) {
        this.appId = appId_;
        this.clientId = clientId_;
        this.mainHandler = new Handler();
        this.context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        this.activeActivities = new ArrayList();
        // Priority 19 is Android's lowest thread priority. This thread runs each
        // SessionReportRunnable.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(""), 19);
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
    }

    public static void start(Application application, String appId, String uid) {
        start(application, appId, uid, null);
    }

    /**
     * Later calls keep the existing instance with its app and client ids, and replace only the
     * listener, even with null.
     */
    public static void start(Application application, String appId, String uid, SessionTimerListener timerListener) {
        if (instance == null) {
            instance = new SessionTimer(application, appId, uid);
        }
        instance.setListener(timerListener);
    }

    public static void recordSessionId(String sessionId) {
        if (instance != null) {
            instance.updateSessionId(sessionId);
        }
    }

    public static void recordAccount(String userId, String username) {
        if (instance != null) {
            instance.updateAccount(userId, username);
        }
    }

    /**
     * Without a session id nothing starts. Each start sets bit 1, records the start in whole
     * seconds and schedules the restart 600000 ms later.
     */
    final void startTiming() {
        if (this.sessionId != null) {
            this.flags |= 1;
            this.startTime = currentTimeSeconds();
            if (this.listener != null) {
                this.listener.onTick(this.startTime);
            }
            this.mainHandler.postDelayed(this.sessionRestartRunnable, 600000);
        }
    }

    private void updateSessionId(String id) {
        // For the first id, null is ignored; otherwise bit 2 is set and timing starts. For later
        // ids, null clears bit 2. A running span is closed under the old id, and timing restarts
        // only if the new id is non-null.
        if ((this.flags & 2) != 2) {
            if (id == null) {
                return;
            }
            this.flags |= 2;
            this.sessionId = id;
            startTiming();
        } else {
            if (id == null) {
                this.flags &= -3;
            }
            if ((this.flags & 1) == 1) {
                flushSession();
                this.sessionId = id;
                startTiming();
            }
        }
        this.sessionId = id;
    }

    private void updateAccount(String userId, String username) {
        // The first account clears bit 1 and restarts the span without reporting the time so far.
        // After that, an unchanged account is ignored. A changed account closes the running span
        // before the new ids are stored, so that span is reported under the previous account.
        if ((this.flags & 4) != 4) {
            this.flags |= 4;
            this.flags &= -2;
            startTiming();
        } else if (!isAccountChanged(userId, username)) {
            return;
        } else {
            if ((this.flags & 1) == 1) {
                flushSession();
                startTiming();
            }
        }
        this.accountId = userId;
        this.accountName = username;
    }

    /**
     * Returns false when no span is running. Otherwise it captures the current ids, posts the
     * report to the worker thread, clears bit 1 and cancels the pending restart.
     */
    final boolean flushSession() {
        if ((this.flags & 1) != 1) {
            return false;
        }
        long startTime = this.startTime;
        long endTime = currentTimeSeconds();
        SessionReportRunnable sessionReportRunnable = new SessionReportRunnable(this, startTime, endTime, this.sessionId, this.accountId, this.accountName);
        if (this.listener != null) {
            this.listener.onFlush(this.startTime, endTime);
        }
        this.workerHandler.post(sessionReportRunnable);
        this.flags &= -2;
        this.startTime = 0;
        this.mainHandler.removeCallbacks(this.sessionRestartRunnable);
        return true;
    }

    private boolean isAccountChanged(String userId, String username) {
        // Joins each pair with a decoded string before comparing. A null becomes the text null on
        // both sides.
        return !(userId + StringDecoder.decode("") + username).equals(this.accountId + StringDecoder.decode("") + this.accountName);
    }

    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private void setListener(SessionTimerListener listener) {
        this.listener = listener;
    }
}
