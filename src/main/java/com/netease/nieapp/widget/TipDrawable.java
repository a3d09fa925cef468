/*
 * Draws a label background: a light-blue band with notched ends behind a darker pill, and reports
 * padding so content sits inside the pill. Sizes are dp values converted with the system display
 * density.
 */
package com.netease.nieapp.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class TipDrawable extends Drawable {
    private float density;
    /**
     * Field initializers run before the constructor and call dpToPx, which reads density lazily
     * because it is still 0 here.
     */
    private int horizontalPadding = dpToPx(13);
    private int rectInset = dpToPx(8);
    private int verticalPadding = dpToPx(3);
    private int tipWidth = dpToPx(3);
    private Paint paint;
    private Path path;
    private RectF rect;

    public TipDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        rect = new RectF();
    }

    private int dpToPx(int dp) {
        if (density == 0) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            density = dm.density;
        }
        return (int) (dp * density);
    }

    @Override
    public void draw(Canvas canvas) {
        // The band covers this fraction of the height, centered: at h = 36 it spans y = 8 to y =
        // 28.
        final float inset = 0.5555556f;
        // Uses getBounds, drawing in a canvas translated to the bounds' origin.
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        paint.setColor(0xff88b2e7);
        path.reset();
        path.moveTo(0, h * (1 - inset) / 2);
        path.lineTo(w, h * (1 - inset) / 2);
        // Each end of the band is a V-notch reaching inward by tipWidth to the vertical midpoint.
        path.lineTo(w - tipWidth, h / 2);
        path.lineTo(w, h * (1 + inset) / 2);
        path.lineTo(0, h * (1 + inset) / 2);
        path.lineTo(tipWidth, h / 2);
        path.close();
        canvas.drawPath(path, paint);
        paint.setColor(0xff5591de);
        // The pill sits horizontalPadding - rectInset from each edge, so it reaches rectInset past
        // the reported padding; radius h / 2 gives fully round ends.
        rect.set(horizontalPadding - rectInset, 0, w - (horizontalPadding - rectInset), h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        return true;
    }
}
