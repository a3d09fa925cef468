/*
 * Singleton holder of the session's start times, paused length and state. Every accessor is
 * synchronized, so a start or pause is seen as a whole.
 */
package com.flurry.sdk;

import android.os.SystemClock;

/**
 * The running session's clock and state, which SessionController sets as a session starts,
 * resumes and pauses. The last update is the session's length at its last pause.
 */
public final class SessionConfig {
    public enum State {
        NONE(0), ACTIVE(1), PAUSED(2);

        private final byte value;

        State(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return this.value;
        }
    }

    private static SessionConfig instance;
    private long startTime;
    private long elapsedStartTime;
    private long lastUpdate;
    private long sentTime;
    private State state = State.NONE;

    public static synchronized SessionConfig getInstance() {
        if (instance == null) {
            instance = new SessionConfig();
        }
        return instance;
    }

    /**
     * start(true) stamps new wall-clock and elapsed start times and clears the paused length and
     * sent time. start(false) resumes with those values kept.
     */
    public synchronized void start(boolean newSession) {
        if (newSession) {
            this.startTime = System.currentTimeMillis();
            this.elapsedStartTime = SystemClock.elapsedRealtime();
            this.lastUpdate = 0;
            this.sentTime = 0;
        }
        this.state = State.ACTIVE;
    }

    public synchronized void pause() {
        // Measured with elapsedRealtime, so wall-clock changes don't affect it. Started at 10000
        // ms and paused at 70000 ms, this gives 60000. A pause before any start measures from
        // boot.
        this.lastUpdate = SystemClock.elapsedRealtime() - this.elapsedStartTime;
        // Wall-clock time of this pause.
        this.sentTime = System.currentTimeMillis();
        this.state = State.PAUSED;
    }

    public synchronized long getStartTime() {
        return this.startTime;
    }

    public synchronized long getElapsedStartTime() {
        return this.elapsedStartTime;
    }

    public synchronized long getLastUpdate() {
        return this.lastUpdate;
    }

    public synchronized long getSentTime() {
        return this.sentTime;
    }

    public synchronized State getState() {
        return this.state;
    }
}
