/*
 * Animator for devices below API 12. start records the uptime and posts a frame every 10 ms on the
 * main-thread Handler. Each tick turns elapsed time into a 0..1 fraction, runs it through the
 * interpolator and stores it as progress. The value getters interpolate the stored int or float
 * pair by that progress, so they report the last frame rather than the current instant. Once a
 * pass's duration has elapsed, tick either restarts the clock for a repeat or marks the animator
 * stopped and notifies the end listener.
 */
package com.netease.ps.circularprogressbutton;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * pre-api 12 animator, using handler runnable
 */
class HandlerAnimator extends AnimatorCompat.AnimatorImpl {

    /**
     * Shared by all instances; each instance posts its own frameRunnable, so removeCallbacks in
     * cancel removes only that instance's frames.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];

    private int duration = 200;
    private int repeatCount = 0;
    private int repeatIteration = 0;
    /**
     * 1 is the only mode that repeats; any other value ends after one pass.
     */
    private int repeatMode = 1;

    private StateListener stateListener;
    private FrameListener frameListener;

    /**
     * Interpolated fraction from the latest tick, returned by getAnimatedFraction; it is 0 until
     * the first frame.
     */
    private float progress;
    private long startTime;
    private boolean running;

    private Interpolator interpolator;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private void tick() {
        // A frame that runs after the animator stopped does nothing and posts no further frame.
        if (!running) {
            return;
        }

        // Clamped: with duration 400, a frame 410ms in gives 1, which the interpolator
        // receives as is.
        final float fraction = Math.min(1f, (float) (SystemClock.uptimeMillis() - startTime) / duration);
        progress = interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
        if (frameListener != null) {
            frameListener.onFrame();
        }
        if (SystemClock.uptimeMillis() >= startTime + duration) {
            // a repeat count of -1 repeats forever
            final boolean repeatForever = repeatCount == -1 &&
                    repeatMode == 1;
            // A positive count keeps restarting while repeatIteration, reset to 0 by start and
            // raised after each restart, is at most the count.
            final boolean restart = repeatCount > 0 && repeatMode == 1 &&
                    repeatIteration <= repeatCount;
            if (repeatForever || restart) {
                // A repeat restarts the clock from now, so any time the last frame ran past the
                // duration is dropped.
                startTime = SystemClock.uptimeMillis();
                if (stateListener != null) {
                    stateListener.onAnimationRepeat();
                }
                repeatIteration++;
            } else {
                running = false;
                if (stateListener != null) {
                    stateListener.onAnimationEnd();
                }
            }
        }

        if (running) {
            // Frames are spaced about 10 ms apart, but the fraction comes from uptime, so a late
            // frame still shows the right position.
            handler.postDelayed(frameRunnable, 10);
        }
    }

    static float lerp(float from, float to, float alpha) {
        return from + (to - from) * alpha;
    }

    static int lerp(int from, int to, float alpha) {
        // Rounded: from 255 to 0 at alpha 0.5 gives Math.round(-127.5) = -127, plus 255, so 128.
        return Math.round((to - from) * alpha) + from;
    }

    @Override
    public void cancel() {
        // Stops ticking and drops the queued frame; progress keeps its last value and the end
        // listener is not called.
        running = false;
        handler.removeCallbacks(frameRunnable);
        if (stateListener != null) {
            stateListener.onAnimationCancel();
        }
    }

    @Override
    public float getAnimatedFloatValue() {
        return lerp(floatValues[0], floatValues[1], getAnimatedFraction());
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getAnimatedIntValue() {
        return lerp(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    void setRepeatCount(int count) {
        repeatCount = count;
    }

    @Override
    public void start() {
        // Calling start on a running animator neither restarts it nor resets its clock.
        if (running) {
            return;
        }
        if (interpolator == null) {
            // Default applied only when none was set, so progress eases in and out unless another
            // interpolator is given.
            interpolator = new AccelerateDecelerateInterpolator();
        }
        startTime = SystemClock.uptimeMillis();
        repeatIteration = 0;
        running = true;
        if (stateListener != null) {
            stateListener.onAnimationStart();
        }
        handler.postDelayed(frameRunnable, 10);
    }

    @Override
    public void setFloatValues(float start, float end) {
        floatValues[0] = start;
        floatValues[1] = end;
    }

    @Override
    void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    @Override
    public void setIntValues(int start, int end) {
        intValues[0] = start;
        intValues[1] = end;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public float getAnimatedFraction() {
        return progress;
    }
}
