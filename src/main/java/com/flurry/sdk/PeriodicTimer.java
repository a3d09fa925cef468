/*
 * Publishes a TickEvent every intervalMs milliseconds between start and stop by posting the same
 * task through AppContextHolder's postDelayed. After each tick, the task posts itself again only
 * while repeating and running are both true.
 */
package com.flurry.sdk;

public class PeriodicTimer {
    private static final String tag = PeriodicTimer.class.getSimpleName();
    private long intervalMs = 1000;
    private boolean repeating = true;
    private boolean running = false;
    private SafeRunnable tickTask = new SafeRunnable() {
        @Override
        public void safeRun() {
            new TickEvent().publish();
            if (PeriodicTimer.this.repeating && PeriodicTimer.this.running) {
                AppContextHolder.getInstance().postDelayed(PeriodicTimer.this.tickTask, PeriodicTimer.this.intervalMs);
            }
        }
    };

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * The first tick comes one interval after start, not at once; with a 100 ms interval, ticks
     * land near 100, 200 and 300 ms. The running flag keeps repeated calls from posting a second
     * chain.
     */
    public synchronized void start() {
        if (!this.running) {
            AppContextHolder.getInstance().postDelayed(this.tickTask, this.intervalMs);
            this.running = true;
        }
    }

    public synchronized void stop() {
        if (this.running) {
            AppContextHolder.getInstance().removeCallbacks(this.tickTask);
            this.running = false;
        }
    }
}
