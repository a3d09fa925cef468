/*
 * Gives a view press feedback: a touch listener drives a spring toward 1 on press and back to 0 on
 * release, and each spring update scales the view down, or up when inverted, by value times
 * scaleRatio. A release is delayed so the press shows for at least releaseDelay, and the click
 * follows clickDelay later. Presses that come too soon after the previous click are ignored.
 * Builder sets the fields and build() creates the spring, which must happen before the view is
 * touched because the touch handler uses it.
 */
package com.netease.nieapp.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

import android.support.annotation.NonNull;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringConfig;

public class PressFeedbackHelper {
    /**
     * Milliseconds after a dispatched click's release during which a new press is ignored.
     */
    private static final long DEFAULT_MIN_PRESS_DURATION = 500;
    /**
     * Minimum time in ms from press to the start of the release animation.
     */
    private static final long DEFAULT_RELEASE_DELAY = 100;
    /**
     * Delay in ms between the start of the release animation and the click.
     */
    private static final long DEFAULT_CLICK_DELAY = 70;

    private Handler handler;
    /**
     * Release scheduled by the last ACTION_UP; a new press cancels it if it has not run yet.
     */
    private Runnable pendingRelease;

    /**
     * Release time of the last press whose click has been dispatched; it is set only when the
     * click runs.
     */
    private long lastReleaseTime;

    /**
     * Whether the current gesture was accepted; UP and CANCEL do nothing for a gesture ignored on
     * DOWN.
     */
    private boolean pressed;

    @NonNull
    private View target;
    @NonNull
    private Spring scaleAnimator;

    private long pressTime;

    private long minPressDuration = DEFAULT_MIN_PRESS_DURATION;
    private long releaseDelay = DEFAULT_RELEASE_DELAY;
    private long clickDelay = DEFAULT_CLICK_DELAY;
    /**
     * stiffness and dampingRatio are passed to SpringConfig as tension and friction in build().
     */
    private float stiffness = 400;
    private float dampingRatio = 12;
    private float initialVelocity = 0;
    private boolean inverted = false; // scale up instead of down while pressed

    @NonNull
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Fraction of scale change at spring value 1; the default 0.5 shrinks the view to half size
     * while fully pressed.
     */
    private float scaleRatio = 0.5f;

    /**
     * Created lazily, so it binds to the looper of the thread that first handles a touch.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    final long pressTime = SystemClock.elapsedRealtime();
                    // With the default 500 ms, a click for a release at 1000 followed by a press
                    // at 1300 gives 300 < 500, so the press is ignored.
                    if (pressTime - lastReleaseTime < minPressDuration) {
                        // Treat the new press as void
                        pressed = false;
                        return true;
                    }

                    // Cancels a release that has not started; a click already scheduled by an
                    // earlier release is not removed and still fires.
                    getHandler().removeCallbacks(pendingRelease);
                    scaleAnimator.setEndValue(1);
                    // The local variable shadows the field, so the field is set explicitly for use
                    // by ACTION_UP.
                    PressFeedbackHelper.this.pressTime = pressTime;

                    pressed = true;

                    if (clickListener instanceof PressListener) {
                        ((PressListener)clickListener).onPressDown(v);
                    }

                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    if (!pressed) {
                        return true;
                    }

                    final long releaseTime = SystemClock.elapsedRealtime();

                    pendingRelease = new Runnable() {
                        @Override
                        public void run() {
                            if (clickListener instanceof PressListener) {
                                ((PressListener)clickListener).onPressUp(v);
                            }

                            scaleAnimator.setEndValue(0);

                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Recorded only when the click fires, so the minPressDuration
                                    // window counts from the release of a completed click.
                                    lastReleaseTime = releaseTime;
                                    clickListener.onClick(v);
                                }
                            }, clickDelay);
                        }
                    };

                    // Keeps the pressed state visible for at least releaseDelay from the press.
                    // Pressed at 1000 and released at 1030 gives 100 + 1000 - 1030 = 70 ms; a 150
                    // ms hold gives -50, clamped to 0.
                    long delay = releaseDelay + pressTime - releaseTime;
                    delay = Math.max(0, delay);
                    getHandler().postDelayed(pendingRelease, delay);

                    return true;
                }

                case MotionEvent.ACTION_CANCEL: {
                    if (!pressed) {
                        return true;
                    }

                    // Cancel only springs the view back; neither onPressUp nor the click runs.
                    scaleAnimator.setEndValue(0);

                    return true;
                }
            }
            // Other actions, such as moves, return false and are left to the view's own touch
            // handling.
            return false;
        }
    };

    private SpringListener animationListener = new SpringListener() {
        @Override
        public void onSpringUpdate(Spring animation) {
            float value = (float) animation.getCurrentValue();
            float scale;
            if (!inverted) {
                // Spring value 1 with the default ratio 0.5 gives scale 0.5; when inverted it
                // gives 1.5.
                scale = 1 - value * scaleRatio;
            } else {
                scale = 1 + value * scaleRatio;
            }
            target.setScaleX(scale);
            target.setScaleY(scale);
        }

        @Override
        public void onSpringAtRest(Spring animation) {
        }

        @Override
        public void onSpringActivate(Spring animation) {
        }

        @Override
        public void onSpringEndStateChange(Spring animation) {
        }
    };

    /**
     * The touch listener is attached here, but the spring exists only after Builder.build().
     */
    private PressFeedbackHelper(@NonNull View target) {
        this.target = target;
        this.target.setOnTouchListener(touchListener);
    }

    /**
     * A click listener that also hears the visual press and release; the touch handler checks for
     * it with instanceof at each event.
     */
    public static interface PressListener extends OnClickListener {
        void onPressUp(View view);
        void onPressDown(View view);
    }

    public static class Builder {
        private PressFeedbackHelper target;

        public Builder(View target) {
            this.target = new PressFeedbackHelper(target);
        }

        public Builder setMinPressDuration(long duration) {
            target.minPressDuration = duration;
            return this;
        }

        public Builder setReleaseDelay(long delay) {
            target.releaseDelay = delay;
            return this;
        }

        public Builder setClickDelay(long delay) {
            target.clickDelay = delay;
            return this;
        }

        public Builder setStiffness(float stiffness) {
            target.stiffness = stiffness;
            return this;
        }

        public Builder setDampingRatio(float dampingRatio) {
            target.dampingRatio = dampingRatio;
            return this;
        }

        public Builder setInitialVelocity(float initialVelocity) {
            target.initialVelocity = initialVelocity;
            return this;
        }
        public Builder setInverted(boolean inverted) {
            target.inverted = inverted;
            return this;
        }

        /**
         * A null listener is replaced by a no-op, so clickListener is never null. This setter and
         * setOnPressListener share one field, so the later call wins.
         */
        public Builder setOnClickListener(OnClickListener clickListener) {
            if (clickListener != null) {
                target.clickListener = clickListener;
            } else {
                target.clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
            }
            return this;
        }

        public Builder setOnPressListener(PressListener clickListener) {
            if (clickListener != null) {
                target.clickListener = clickListener;
            } else {
                target.clickListener = new PressListener() {
                    @Override
                    public void onPressDown(View view) {
                    }

                    @Override
                    public void onPressUp(View view) {
                    }

                    @Override
                    public void onClick(View v) {
                    }
                };
            }
            return this;
        }

        public Builder setScaleRatio(float scaleRatio) {
            target.scaleRatio = scaleRatio;
            return this;
        }

        /**
         * Applies the configured values to a new spring. Setters called after build() still change
         * the delays, ratio and inversion, but not the spring's config or velocity.
         */
        public PressFeedbackHelper build() {
            SpringSystem animatorPool = SpringSystem.create();
            target.scaleAnimator = animatorPool.createSpring();
            target.scaleAnimator.addListener(target.animationListener);
            target.scaleAnimator.setVelocity(target.initialVelocity);

            SpringConfig springConfig = new SpringConfig(
                    target.stiffness,
                    target.dampingRatio
            );
            target.scaleAnimator.setSpringConfig(springConfig);

            return target;
        }
    }
}
