/*
 * Implements AnimatorCompat.AnimatorImpl on a platform ValueAnimator that always runs from 0 to 1.
 * The start and end values are stored separately and mapped through HandlerAnimator.lerp with the
 * current fraction. Platform update and lifecycle callbacks are forwarded to one frame listener
 * and one state listener, each set later and checked for null.
 */
package com.netease.ps.circularprogressbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * api 12+ animator, on the platform's ValueAnimator
 */
class ValueAnimatorImpl extends AnimatorCompat.AnimatorImpl {

    /**
     * The animator only produces the fraction; the float and int ranges below are kept apart from
     * it.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Both arrays start at zero, so an animator whose values were never set reports 0.
     */
    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];
    private FrameListener frameListener;
    private StateListener stateListener;

    /**
     * The platform listeners are attached once here and call whichever listener is set when each
     * event fires, so setting a listener later needs no re-registration.
     */
    ValueAnimatorImpl() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (frameListener != null) {
                    frameListener.onFrame();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (stateListener != null) {
                    stateListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (stateListener != null) {
                    stateListener.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stateListener != null) {
                    stateListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (stateListener != null) {
                    stateListener.onAnimationRepeat();
                }
            }
        });
    }

    @Override
    float getAnimatedFloatValue() {
        // The stored range is read on every call, so setFloatValues affects even an animator that
        // is already running.
        return HandlerAnimator.lerp(floatValues[0], floatValues[1], getAnimatedFraction());
    }

    @Override
    int getAnimatedIntValue() {
        return HandlerAnimator.lerp(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    float getAnimatedFraction() {
        // The cast holds because the animator was made with ofFloat. The value has already passed
        // through the interpolator, so it is the eased fraction, not the raw elapsed time.
        return (Float) animator.getAnimatedValue();
    }

    @Override
    void setFloatValues(float start, float end) {
        floatValues[0] = start;
        floatValues[1] = end;
    }

    @Override
    void setIntValues(int start, int end) {
        intValues[0] = start;
        intValues[1] = end;
    }

    @Override
    void setDuration(int duration) {
        animator.setDuration(duration);
    }

    @Override
    void start() {
        // A second start while running is ignored rather than restarting from zero.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    void cancel() {
        // On the platform ValueAnimator, cancel also fires onAnimationEnd after onAnimationCancel,
        // so the state listener receives both.
        animator.cancel();
    }

    @Override
    void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    void setFrameListener(FrameListener listener) {
        // Only one listener is held at a time; setting a new one replaces the old.
        frameListener = listener;
    }

    @Override
    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    @Override
    void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }
}
