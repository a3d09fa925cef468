/*
 * Draws a bitmap rotated about its centre by an angle taken from the time since start. While
 * running it redraws itself about every 16 ms by scheduling itself as a Runnable through the
 * drawable's callback. start records the start time and schedules the first run. stop clears the
 * flag and unschedules the pending run.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

public class RotatingBitmapDrawable extends Drawable implements Animatable, Runnable {
    public RotatingBitmapDrawable(Bitmap bitmap, long duration) {
        this.bitmap = bitmap;
        this.duration = duration;
    }

    public RotatingBitmapDrawable(Context context, int resourceId, int duration) {
        this(BitmapFactory.decodeResource(context.getResources(), resourceId), duration);
    }

    private Bitmap bitmap;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean running = false;
    private long startTime;
    private long duration;

    /**
     * Example: duration 1000 and 250 ms elapsed give 90 degrees; the angle keeps growing past 360,
     * which the rotation treats as whole turns. duration must be nonzero, since the long division
     * would throw.
     */
    @Override
    public void draw(Canvas canvas) {
        // startTime+x=NOW
        // 旋转角度 x*360/duration

        long angle = ((AnimationUtils.currentAnimationTimeMillis() - startTime) * 360L) / duration;

        // Saving and restoring keeps this rotation from affecting anything drawn on the canvas
        // afterwards.
        int sc = canvas.save();
        canvas.rotate(angle, getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restoreToCount(sc);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Each run invalidates and books the next run 16 ms later, so the loop continues until stop
     * unschedules it.
     */
    @Override
    public void run() {
        invalidateSelf();
        scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + 16);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        // The guard keeps a repeat start from resetting startTime and jumping the angle.
        if (!isRunning()) {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            scheduleSelf(this, 0);
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            running = false;
            unscheduleSelf(this);
        }
    }
}
