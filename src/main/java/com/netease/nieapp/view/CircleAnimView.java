/*
 * Draws concentric stroked rings around the view center. startAnimation records a start time, and
 * onDraw invalidates itself each frame, so redrawing continues until stopAnimation clears the
 * flag. During the first 3000 ms the rings grow outward from startRadius. After that they cycle,
 * drifting outward and wrapping by ringSpacing. Ring alpha fades from 128 at dismissRadius toward
 * 0 at half the larger side.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.R;

/**
 * 从中心往外辐射的圆环动画
 */
public class CircleAnimView extends View {

    private int startRadius;
    private int ringSpacing;
    private int alpha;
    private Paint strokePaint;
    private int viewWidth;
    private int viewHeight;
    private int maxDiameter;
    private long nowMillis;
    private long startTimeMillis;
    private long elapsedMillis;
    private int animOffset;
    private int currentRadius;
    private int dismissRadius;
    private int circleColor;

    /**
     * Used as a flag: 0 stops drawing, 1 runs the animation.
     */
    private int animating = 0;

    public CircleAnimView(Context context) {
        super(context);
        initResources();
    }

    public CircleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public CircleAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void initResources() {
        circleColor = getResources().getColor(R.color.accent);
        startRadius = getResources().getDimensionPixelSize(R.dimen.record_audio__start_circle_radius);
        ringSpacing = getResources().getDimensionPixelSize(R.dimen.record_audio__circle_distance);
        dismissRadius = getResources().getDimensionPixelSize(R.dimen.record_audio__circle_dismiss_radius);
        animating = 0;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    private int colorForRadius(int radius) {
        // Outside the fade band the alpha is a flat 128. Inside it, with half = 200, dismissRadius
        // = 50 and radius = 125, alpha = 128 * 75 / 150 = 64.
        if (radius <= dismissRadius || radius > maxDiameter / 2) {
            return ColorUtils.combineAlphaAndColor(128, circleColor);
        } else {
            //alpha begins from 128
            alpha = 128 * (maxDiameter / 2 - radius) / (maxDiameter / 2 - dismissRadius);
            return ColorUtils.combineAlphaAndColor(alpha, circleColor);
        }
    }

    public void stopAnimation() {
        // The frame already queued by the last onDraw returns early and draws nothing, so the
        // rings disappear.
        animating = 0;
    }

    public void startAnimation() {
        animating = 1;
        startTimeMillis = System.currentTimeMillis();
        // This invalidate triggers the first onDraw; from then on onDraw keeps re-invalidating
        // itself.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating == 0) {
            return;
        }
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The larger side sets the ring limit, so on non-square views the rings reach past the
        // shorter side and are cut off at the view bounds.
        maxDiameter = Math.max(viewWidth, viewHeight);
        nowMillis = System.currentTimeMillis();
        elapsedMillis = nowMillis - startTimeMillis;
        // The offset grows linearly and reaches the edge at 3000 ms. With half = 200 and
        // startRadius = 20, it is 180 * 1500 / 3000 = 90 at 1500 ms.
        animOffset = (int)((maxDiameter / 2 - startRadius) * elapsedMillis / 3000);
        if(elapsedMillis > 3000){
            // Taking the growing offset modulo ringSpacing shifts the first ring by 0 up to
            // spacing - 1. This makes the rings drift outward and repeat seamlessly.
            for(currentRadius = startRadius + animOffset % ringSpacing;currentRadius < maxDiameter / 2;currentRadius += ringSpacing){
                strokePaint.setColor(colorForRadius(currentRadius));
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, currentRadius, strokePaint);
            }
        }else{
            // The outermost ring is at startRadius + offset. With spacing 30 and offset 90, rings
            // are drawn at 110, 80 and 50; startRadius itself is excluded by the strict
            // comparison.
            for(currentRadius = startRadius + animOffset;currentRadius > startRadius;currentRadius -= ringSpacing){
                strokePaint.setColor(colorForRadius(currentRadius));
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, currentRadius, strokePaint);
            }
        }
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        // No invalidate is issued; the new color appears on the next frame drawn.
        this.circleColor = circleColor;
    }

}
