/*
 * A drawable that animates a progress button through a shared state field, which the animator
 * callbacks and setActive both read and change. start sets state 1 and runs the morph. The morph's
 * end callback moves to state 2 and starts the endless spin. setActive(false) cancels both
 * animators and jumps to state 3. draw chooses its shape from state alone, and both animators only
 * call invalidateSelf to redraw.
 */
package com.netease.ps.circularprogressbutton;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The button's progress: the shape morphs from the button's rounded rectangle to a circle
 * (state 1), then an arc spins inside it (state 2) until setActive(false) shows the success icon
 * (state 3). State 0 is idle.
 */
public class CircularProgressDrawable extends Drawable {

    /**
     * Callbacks are made synchronously from setActive and from the morph's end callback.
     */
    public interface OnAnimationListener {
        /** The progress is finished and the success icon is shown. */
        void onStopAnimation();

        /** The progress was stopped before it ran: the button shows itself again at once. */
        void onResetState();

        /** The morph is over: a setActive call held back meanwhile may run now. */
        void runPendingAnimation();
    }

    /**
     * Public and written directly here: 0 idle, 1 morphing, 2 spinning, 3 success. State 0 draws
     * nothing.
     */
    public int state = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int strokeSize;
    private final OnAnimationListener listener;
    /**
     * The morph runs from 0 to 1 over 300 ms and feeds the shape blend in draw. The spin gives the
     * arc's start angle in degrees.
     */
    private final AnimatorCompat morph = AnimatorCompat.create();
    private final AnimatorCompat spin = AnimatorCompat.create();
    private final RectF shape = new RectF();
    private int cornerRadius;
    private Drawable successIcon;

    public CircularProgressDrawable(int strokeSize, int color, OnAnimationListener listener) {
        this.strokeSize = strokeSize;
        this.listener = listener;
        paint.setColor(color);
        paint.setStrokeWidth(strokeSize);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // One update listener, shared by both animators, only requests a redraw; all geometry is
        // computed in draw.
        AnimatorCompat.UpdateListener redraw = new AnimatorCompat.UpdateListener() {
            @Override
            public void onAnimationUpdate(AnimatorCompat animation) {
                invalidateSelf();
            }
        };
        morph.setFloatValues(0f, 1f);
        morph.setDuration(300);
        morph.addUpdateListener(redraw);
        morph.addListener(new AnimatorCompat.ListenerAdapter() {
            @Override
            public void onAnimationEnd(AnimatorCompat animation) {
                // The guard stops a morph that ends after stop or setActive(false) have already
                // changed state from starting the spin.
                if (state == 1) {
                    state = 2;
                    spin.start();
                    // The listener is told only after state is 2, so a held-back setActive(false)
                    // now takes the cancel branch and reaches state 3.
                    CircularProgressDrawable.this.listener.runPendingAnimation();
                }
            }
        });
        spin.setFloatValues(0f, 360f);
        spin.setDuration(1000);
        // The linear interpolator makes the rotation speed constant: one full turn per second,
        // restarting without end.
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatMode(ValueAnimator.RESTART);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.addUpdateListener(redraw);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setSuccessIcon(Drawable successIcon) {
        this.successIcon = successIcon;
    }

    /**
     * Calling start while the morph is running does not restart it, because the animator ignores
     * start when it is already running.
     */
    public void start() {
        state = 1;
        morph.start();
        invalidateSelf();
    }

    /**
     * No invalidateSelf here, so the last frame stays until something else redraws.
     */
    public void stop() {
        state = 0;
        morph.cancel();
        spin.cancel();
    }

    /** Keeps spinning while active; when not, ends with the success icon. */
    public void setActive(boolean active) {
        if (active) {
            // Activating while already morphing or spinning (states 1 and 2) changes nothing.
            if (state == 0 || state == 3) {
                start();
            }
        } else if (state == 0) {
            // From idle there is nothing to finish, so the owner is told to reset instead of
            // showing success.
            listener.onResetState();
        } else {
            morph.cancel();
            spin.cancel();
            // Both animators are cancelled before state 3 is set, so neither redraws the progress
            // afterwards.
            state = 3;
            invalidateSelf();
            listener.onStopAnimation();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The circle's diameter is the shorter side of the bounds.
        float side = Math.min(bounds.width(), bounds.height());
        if (state == 1) {
            float fraction = morph.getAnimatedFloatValue();
            // Example with 200x60 bounds, cornerRadius 10 and fraction 0.5: side is 60, width is
            // 200 - 140 * 0.5 = 130 and radius is 10 + 20 * 0.5 = 20. At fraction 1 this gives 60
            // wide with radius 30, a full circle.
            float width = bounds.width() - (bounds.width() - side) * fraction;
            float radius = cornerRadius + (side / 2 - cornerRadius) * fraction;
            shape.set(bounds.exactCenterX() - width / 2, bounds.exactCenterY() - side / 2,
                    bounds.exactCenterX() + width / 2, bounds.exactCenterY() + side / 2);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(shape, radius, radius, paint);
        } else if (state == 2) {
            // Insetting by half the stroke keeps the whole stroke inside the circle of diameter
            // side.
            float inset = strokeSize / 2f;
            shape.set(bounds.exactCenterX() - side / 2 + inset, bounds.exactCenterY() - side / 2 + inset,
                    bounds.exactCenterX() + side / 2 - inset, bounds.exactCenterY() + side / 2 - inset);
            paint.setStyle(Paint.Style.STROKE);
            // The arc covers 270 of 360 degrees; the 90-degree gap rotates with the spin's start
            // angle.
            canvas.drawArc(shape, spin.getAnimatedFloatValue(), 270f, false, paint);
        } else if (state == 3) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), side / 2, paint);
            if (successIcon != null) {
                // The icon is a square half the circle's diameter, centred: with side 60 it is
                // 30x30.
                int half = (int) (side / 4);
                successIcon.setBounds(bounds.centerX() - half, bounds.centerY() - half,
                        bounds.centerX() + half, bounds.centerY() + half);
                successIcon.draw(canvas);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha also reaches the success icon; the colour filter below applies to the paint only.
        paint.setAlpha(alpha);
        if (successIcon != null) {
            successIcon.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the shapes leave the corners of the bounds
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
