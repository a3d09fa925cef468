/*
 * Dims everything outside a circle of fixed radius and strokes a thin white ring on that circle,
 * marking a crop window. onSizeChanged rebuilds the circle path for the new size, and onDraw clips
 * that path out, fills the rest with translucent black, then draws the ring; the center leaves out
 * the bottom padding.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.R;

// used to display a crop window
public class CropOverlayView extends View {

    private static final int LAYER_TYPE_SOFTWARE = 1;
    private int cropRadius;
    private Path cropPath;
    private Paint borderPaint;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CropOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // From API 11 up to API 17, clipPath is not supported on hardware-accelerated canvases, so
        // the view draws in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        cropRadius = getResources().getDimensionPixelOffset(R.dimen.head_icon_crop_display_radius);
        // One density-independent pixel rounded to whole pixels: density 2.0 gives 2 px, density
        // 1.5 gives 2 px.
        final int borderRadius = (int) (1 * context.getResources().getDisplayMetrics().density + 0.5f);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cropPath = new Path();
        cropPath.addCircle(w / 2, (h - getPaddingBottom()) / 2, cropRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // DIFFERENCE leaves only the area outside the circle drawable; onDraw needs onSizeChanged
        // to have built the path first.
        canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.argb(0xbf, 0, 0, 0));
        canvas.restore();
        canvas.drawCircle(getWidth() / 2, (getHeight() - getPaddingBottom()) / 2, cropRadius, borderPaint);
    }
}
