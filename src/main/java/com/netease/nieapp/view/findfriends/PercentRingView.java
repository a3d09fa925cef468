/*
 * Draws a stroked ring split into a progress arc, which runs clockwise from the top, and a
 * background arc that covers the rest. The stroke width comes from index 0 of the view's styleable
 * and falls back to a dimension resource. onSizeChanged computes the ring bounds inside the
 * padding, and onDraw depends on those bounds already being set. setPercent clamps the value to
 * 0–100 and invalidates the content area.
 */
package com.netease.nieapp.view.findfriends;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.util.MathUtils;

public class PercentRingView extends View {

    private RectF ringBounds;
    private int percent = 0;
    private float strokeWidth;
    private Paint paint;
    private int backgroundColor;
    private int progressColor;

    public PercentRingView(Context context) {
        this(context, null);
    }

    public PercentRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentRingView);
        strokeWidth = typedArray.getDimension(0, getResources().getDimension(R.dimen.percent_ring_size));
        typedArray.recycle();

        progressColor = getResources().getColor(R.color.accent_secondary);
        backgroundColor = getResources().getColor(R.color.percent_ring_background);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        if(isInEditMode()){
            // In the layout editor, a third of the ring is shown as progress for preview.
            percent  = 33;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(progressColor);
        // The sweep uses integer math: 33% gives 33*360/100 = 11880/100, truncated to 118 degrees,
        // starting from -90 (twelve o'clock).
        canvas.drawArc(ringBounds, -90, percent*360/100, false, paint);

        // Remaining part of the ring, from the end of the progress arc back to the top
        paint.setColor(backgroundColor);
        // The background arc starts where the progress arc ends and sweeps back to 270 degrees,
        // which is the top. For 33%, the start is 118-90 = 28 and the sweep is 270-28 = 242. At
        // 100%, the start is 270 and the sweep is 0.
        int startAngle = percent * 360 / 100 - 90;
        canvas.drawArc(ringBounds, startAngle, 270 - startAngle, false, paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bounds are inset by the whole stroke width on each side, so the stroke, which
        // straddles the arc path, stays within the padded area.
        ringBounds = new RectF(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth, w - getPaddingRight() - strokeWidth, h - getPaddingBottom() - strokeWidth);

    }

    public void setPercent(int percent) {
        // Values outside 0–100 are clamped, for example 150 becomes 100 and -3 becomes 0.
        this.percent = MathUtils.clampInt(percent, 0, 100);
        invalidate(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }
}
