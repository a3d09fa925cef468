package com.netease.ps.downloadmanager;

/**
 * Does nothing.
 */
public class NoOpRunnable implements Runnable {

    /**
     * run returns at once and has no side effects.
     */
    @Override
    public void run() {
        // do nothing.
    }

}
