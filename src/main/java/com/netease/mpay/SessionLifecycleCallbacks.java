/*
 * Activity lifecycle hooks that drive SessionTimer. Resuming an activity adds its class name to
 * the active list and starts timing if it isn't running. Pausing removes the name and schedules a
 * stop. Destroying the last non-excluded activity flushes the session and tears the timer down.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.PowerManager;

import text.codec.StringDecoder;

class SessionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final SessionTimer timer;

    SessionLifecycleCallbacks(SessionTimer timer_) {
        this.timer = timer_;
    }

    /**
     * Matches the name against SessionTimer's excluded list; a null name is never excluded.
     */
    private boolean isExcluded(String name) {
        if (name != null) {
            for (String excluded : SessionTimer.excludedActivities) {
                if (name.equals(excluded)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.timer.activeActivities.remove(activity.getClass().getName());
        // Destroying an excluded activity never ends the session. For any other activity, teardown
        // waits until no tracked activity remains.
        if (!isExcluded(activity.getClass().getName())) {
            if (this.timer.activeActivities.size() > 0) {
                return;
            }
            this.timer.mainHandler.removeCallbacks(this.timer.stopRunnable);
            this.timer.flushSession();
            // Unregistering the callbacks and clearing the static instance lets a later
            // SessionTimer.start build a fresh timer.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this.timer.lifecycleCallbacks);
            SessionTimer.instance = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.timer.activeActivities.remove(activity.getClass().getName());
        // Bit 1 means a span is running. With the screen off, the span is flushed at once.
        // Otherwise a stop is scheduled 10000 ms out, and onActivityResumed cancels it if another
        // activity resumes in time, so switching activities does not split a span.
        if ((this.timer.flags & 1) == 1) {
            if (!((PowerManager) this.timer.context.getSystemService(StringDecoder.decode(""))).isScreenOn()) {
                this.timer.flushSession();
                return;
            }
            this.timer.mainHandler.removeCallbacks(this.timer.stopRunnable);
            this.timer.mainHandler.postDelayed(this.timer.stopRunnable, 10000);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.timer.mainHandler.removeCallbacks(this.timer.stopRunnable);
        this.timer.activeActivities.add(activity.getClass().getName());
        if ((this.timer.flags & 1) != 1) {
            this.timer.startTiming();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
