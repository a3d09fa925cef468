/*
 * Shares one PeriodicTimer firing every 100 ms among the TickEvent listeners on the EventBus. It
 * starts the timer when a listener is added and stops it once the bus reports no listeners left
 * for the tick event name.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

public class TickManager {
    private static TickManager instance = null;
    private static long interval = 100;
    private final PeriodicTimer ticker = new PeriodicTimer();

    public TickManager() {
        this.ticker.setIntervalMs(interval);
        this.ticker.setRepeating(true);
    }

    public static synchronized TickManager getInstance() {
        TickManager tickManager;
        synchronized (TickManager.class) {
            if (instance == null) {
                instance = new TickManager();
            }
            tickManager = instance;
        }
        return tickManager;
    }

    public static synchronized void destroy() {
        synchronized (TickManager.class) {
            if (instance != null) {
                instance.release();
                instance = null;
            }
        }
    }

    public synchronized void addListener(EventListener<TickEvent> listener) {
        EventBus.getInstance().subscribe(StringDecoder.decode(""), listener);
        // PeriodicTimer.start does nothing when the timer is already running, so adding more
        // listeners never creates a second tick chain.
        if (EventBus.getInstance().getListenerCount(StringDecoder.decode("")) > 0) {
            this.ticker.start();
        }
    }

    public synchronized void removeListener(EventListener<TickEvent> listener) {
        EventBus.getInstance().unsubscribe(StringDecoder.decode(""), listener);
        if (EventBus.getInstance().getListenerCount(StringDecoder.decode("")) == 0) {
            this.ticker.stop();
        }
    }

    /**
     * Clears every subscriber under the tick event name, not only those added through this class,
     * then stops the timer.
     */
    public synchronized void release() {
        EventBus.getInstance().clearEvent(StringDecoder.decode(""));
        this.ticker.stop();
    }
}
