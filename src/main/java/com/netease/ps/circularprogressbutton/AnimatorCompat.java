/*
 * Gives the button one animator API across Android versions. create picks a backend by SDK level,
 * and every public method passes its call straight to that backend. Listener registration wraps
 * the caller's listener in the backend's argument-less callback types, so each callback reaches
 * the caller with this AnimatorCompat as its argument. The caller can then read getAnimated*
 * values from it.
 */
package com.netease.ps.circularprogressbutton;

import android.os.Build;
import android.view.animation.Interpolator;

public class AnimatorCompat {

    /**
     * Backend fixed at construction; the wrapper keeps no other state, so every value read or set
     * lives in this object.
     */
    private final AnimatorImpl impl;

    /**
     * Backend contract implemented per platform level. Its listener types carry no arguments, and
     * AnimatorCompat supplies itself as the argument when it adapts them.
     */
    abstract static class AnimatorImpl {
        abstract float getAnimatedFloatValue();

        abstract int getAnimatedIntValue();

        abstract float getAnimatedFraction();

        abstract void setFloatValues(float start, float end);

        abstract void setIntValues(int start, int end);

        abstract void setDuration(int duration);

        abstract void start();

        abstract void cancel();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void setFrameListener(FrameListener listener);

        abstract void setStateListener(StateListener listener);

        abstract void setRepeatMode(int mode);

        abstract void setRepeatCount(int count);

        interface FrameListener {
            void onFrame();
        }

        interface StateListener {
            void onAnimationStart();

            void onAnimationCancel();

            void onAnimationEnd();

            void onAnimationRepeat();
        }
    }

    /**
     * Caller-facing callbacks, each handed the AnimatorCompat so the handler can read animated
     * values from it.
     */
    interface AnimatorListener {
        void onAnimationStart(AnimatorCompat animation);

        void onAnimationCancel(AnimatorCompat animation);

        void onAnimationRepeat(AnimatorCompat animation);

        void onAnimationEnd(AnimatorCompat animation);
    }

    interface UpdateListener {
        void onAnimationUpdate(AnimatorCompat animation);
    }

    /**
     * No-op implementation, so a caller overrides only the callbacks it needs, as the button does
     * with onAnimationEnd.
     */
    static class ListenerAdapter implements AnimatorListener {

        @Override
        public void onAnimationStart(AnimatorCompat animation) {

        }

        @Override
        public void onAnimationCancel(AnimatorCompat animation) {

        }

        @Override
        public void onAnimationEnd(AnimatorCompat animation) {

        }

        @Override
        public void onAnimationRepeat(AnimatorCompat animation) {

        }
    }

    AnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    /**
     * SDK 12 (HONEYCOMB_MR1) and up gets ValueAnimatorImpl; older devices get HandlerAnimator,
     * which drives frames from a main-thread Handler.
     */
    public static AnimatorCompat create() {
        return new AnimatorCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ?
                new ValueAnimatorImpl() : new HandlerAnimator());
    }

    public float getAnimatedFloatValue() {
        return impl.getAnimatedFloatValue();
    }

    public int getAnimatedIntValue() {
        return impl.getAnimatedIntValue();
    }

    /**
     * With HandlerAnimator this is the interpolated progress of the latest frame, not the raw
     * elapsed time.
     */
    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public void setFloatValues(float start, float end) {
        impl.setFloatValues(start, end);
    }

    public void setIntValues(int start, int end) {
        impl.setIntValues(start, end);
    }

    public void setDuration(int duration) {
        impl.setDuration(duration);
    }

    public void start() {
        impl.start();
    }

    public void cancel() {
        impl.cancel();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    public void setRepeatMode(int mode) {
        impl.setRepeatMode(mode);
    }

    public void setRepeatCount(int count) {
        impl.setRepeatCount(count);
    }

    /**
     * Installs one frame listener through setFrameListener; HandlerAnimator keeps only the most
     * recent one, and null clears it.
     */
    public void addUpdateListener(final UpdateListener listener) {
        if (listener != null) {
            impl.setFrameListener(new AnimatorImpl.FrameListener() {
                @Override
                public void onFrame() {
                    listener.onAnimationUpdate(AnimatorCompat.this);
                }
            });
        } else {
            impl.setFrameListener(null);
        }
    }

    /**
     * Same scheme for state callbacks: each of the four backend events is passed to the caller's
     * listener with this wrapper as argument, and null clears it.
     */
    public void addListener(final AnimatorListener listener) {
        if (listener != null) {
            impl.setStateListener(new AnimatorImpl.StateListener() {
                @Override
                public void onAnimationStart() {
                    listener.onAnimationStart(AnimatorCompat.this);
                }

                @Override
                public void onAnimationCancel() {
                    listener.onAnimationCancel(AnimatorCompat.this);
                }

                @Override
                public void onAnimationEnd() {
                    listener.onAnimationEnd(AnimatorCompat.this);
                }

                @Override
                public void onAnimationRepeat() {
                    listener.onAnimationRepeat(AnimatorCompat.this);
                }
            });
        } else {
            impl.setStateListener(null);
        }
    }

}
