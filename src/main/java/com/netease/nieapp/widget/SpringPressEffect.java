/*
 * Gives a view a spring-driven press feel and a delayed click. Builder creates the effect, whose
 * constructor installs the touch listener on the target view, and build() then creates the Rebound
 * spring and attaches the scale listener. build() must run before the first touch, because the
 * touch handler calls the spring. ACTION_DOWN drives the spring toward 1, which shrinks the view.
 * ACTION_UP schedules a release after the minimum press time, then the click after clickDelay. A
 * DOWN within doubleTapWindow of the last click is ignored, along with its UP.
 */
package com.netease.nieapp.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

/**
 * 模拟按钮按下、抬起的 Spring 体验
 */
public class SpringPressEffect {

    // 双击的最短间隔（毫秒）
    private long doubleTapWindow = 500;

    // 按钮按下时，最少保持这么久（毫秒）
    private long minPressDuration = 100;

    // 延时触发点击事件的时长（毫秒），整个按钮按下效果结束后才会执行
    private long clickDelay = 70;

    // 用于模拟按钮按下、抬起的 Spring
    private Spring spring;
    // 监控 spring 位置的 Listener
    private SpringListener springListener;
    // 监听按钮按下、抬起的 Listener
    private View.OnTouchListener touchListener;

    /**
     * Maps the spring value to scale. With the defaults, a value of 1 gives 1 - 1 × 0.5 = 0.5, and
     * with scaleUp true it gives 1.5.
     */
    private boolean scaleUp = false;
    private float scaleAmount = 0.5f;

    private float initialValue = 0;
    private float springTension = 400f;
    private float springFriction = 12f;

    /**
     * Set only when onClick actually runs, to the time of the UP that led to it. It starts at 0,
     * so the first DOWN is never treated as a double tap.
     */
    private long lastClickTime;

    private Runnable releaseRunnable;

    public interface PressListener extends View.OnClickListener {

        /**
         * 按钮开始按下时会被调用
         *
         * @param pressedView 按下的 View
         */
        public void onPress(View pressedView);

        /**
         * 按钮抬起时会被调用
         *
         * @param pressedView 原来被按下的 View
         */
        public void onRelease(View pressedView);

    }

    private Handler handler;
    private long pressStartTime;

    private View.OnClickListener clickListener;

    private View targetView;

    /**
     * Created lazily on first use. new Handler() binds to the calling thread's Looper, so the
     * posted release and click run on the thread that delivers touch events.
     */
    private Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        return this.handler;
    }

    public static class Builder {

        private SpringPressEffect effect;

        public Builder(View targetView) {
            effect = new SpringPressEffect(targetView);
        }

        /**
         * A PressListener is stored as the plain clickListener. The touch handler's instanceof
         * checks then route onPress and onRelease to it.
         */
        public Builder setListener(PressListener listener) {
            if (listener != null) {
                effect.clickListener = listener;
            } else {
                // 防止被人赋值为 null
                effect.clickListener = new PressListener() {
                    @Override
                    public void onClick(View v) {
                    }

                    @Override
                    public void onPress(View v) {
                    }

                    @Override
                    public void onRelease(View v) {
                    }
                };
            }
            return this;
        }

        /**
         * Spring tension 400 and friction 12 are read from the effect's fields here, so values
         * must be in place before build(). The scale listener is attached before the starting
         * value is set to 0, which is scale 1.
         */
        public SpringPressEffect build() {
            SpringSystem springSystem = SpringSystem.create();
            effect.spring = springSystem.createSpring();
            effect.spring.addListener(effect.springListener);
            effect.spring.setCurrentValue(effect.initialValue);
            SpringConfig springConfig = new SpringConfig(effect.springTension, effect.springFriction);
            effect.spring.setSpringConfig(springConfig);
            return effect;
        }

    }

    private SpringPressEffect(View targetView) {
        this.springListener = new SpringListener() {
            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                // The spring value goes from 0 (released) to 1 (pressed). Halfway, a value of 0.5
                // gives a scale of 0.75 with the defaults.
                float value = (float) spring.getCurrentValue();
                float scale;
                if (!scaleUp) {
                    scale = 1 - value * scaleAmount;
                } else {
                    scale = 1 + value * scaleAmount;
                }
                SpringPressEffect.this.targetView.setScaleX(scale);
                SpringPressEffect.this.targetView.setScaleY(scale);
            }

        };

        // A no-op default keeps clickListener non-null even if setListener is never called.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        this.touchListener = new View.OnTouchListener() {
            // Tracks whether the current gesture's DOWN was accepted. UP and CANCEL act only when
            // it is true.
            private boolean pressed = false;

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        long now = SystemClock.elapsedRealtime();
                        // Example: the last click at 2000 ms and a DOWN at 2300 ms gives 300 <
                        // 500, so the press is ignored and pressed stays false. The event is still
                        // consumed.
                        if (now - lastClickTime < doubleTapWindow) {
                            pressed = false;
                        } else {
                            // Drops a release from an earlier tap that has not run yet, so its
                            // onRelease and spring.setEndValue(0) cannot land in the middle of this
                            // press.
                            getHandler().removeCallbacks(releaseRunnable);
                            spring.setEndValue(1);
                            pressStartTime = now;
                            pressed = true;
                            if (SpringPressEffect.this.clickListener instanceof PressListener) {
                                PressListener pressListener = (PressListener) SpringPressEffect.this.clickListener;
                                pressListener.onPress(v);
                            }
                        }
                        // Returning true on DOWN is what makes the view receive the following UP
                        // and CANCEL events.
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!pressed) {
                            // do nothing
                        } else {
                            final long nowTime = SystemClock.elapsedRealtime();
                            // Release order: onRelease, then spring.setEndValue(0), then onClick after
                            // clickDelay. With DOWN at 1000 and UP at 1030 the release waits
                            // max(0, 1000 + 100 - 1030) = 70 ms. An UP at 1250 runs it at once.
                            releaseRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (SpringPressEffect.this.clickListener instanceof PressListener) {
                                        PressListener pressListener = (PressListener) SpringPressEffect.this.clickListener;
                                        pressListener.onRelease(v);
                                    }
                                    spring.setEndValue(0);
                                    // The click is posted clickDelay (70 ms) after the release,
                                    // while the spring heads back to 0, so the view is mostly
                                    // restored when onClick runs.
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lastClickTime = nowTime;
                                            clickListener.onClick(v);
                                        }
                                    }, clickDelay);
                                }
                            };

                            // minPressDuration 的时长是从按下开始计算，而非抬起
                            getHandler().postDelayed(releaseRunnable,
                                    Math.max(0, pressStartTime + minPressDuration - nowTime));
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        if (!pressed) {
                            // do nothing
                        } else {
                            // Cancel only calls spring.setEndValue(0). onRelease and onClick never fire
                            // for a cancelled press.
                            spring.setEndValue(0);
                        }
                        return true;
                }
                // Other actions, such as ACTION_MOVE, are not consumed.
                return false;
            }
        };
        this.targetView = targetView;
        // This replaces any touch listener already set on the view.
        this.targetView.setOnTouchListener(touchListener);
    }

}
