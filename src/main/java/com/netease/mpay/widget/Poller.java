package com.netease.mpay.widget;

import android.os.Handler;

public class Poller {
    
    /**
     * Runs a task repeatedly on the creating thread's handler until it asks to stop.
     */
    public static abstract class PeriodicTask {
        
        protected abstract long getInterval();
        protected abstract boolean shouldStop();
        protected abstract void runTask();
        
        public PeriodicTask() {
            Handler handler = new Handler();
            Runnable[] runnables = new Runnable[1];
            
            // The array lets the runnable re-post itself.
            runnables[0] = new PollRunnable(this, handler, runnables);
            handler.post(runnables[0]);
        }
    }

}
