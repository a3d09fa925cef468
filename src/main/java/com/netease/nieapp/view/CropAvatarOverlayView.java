/*
 * Covers the whole view with a translucent black mask except for a circular hole, and draws a thin
 * white ring around the hole. The circle path is built in onSizeChanged and used by onDraw, so the
 * view must be sized before it draws.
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

public class CropAvatarOverlayView extends View {

    /**
     * Same value as View.LAYER_TYPE_SOFTWARE.
     */
    private static final int LAYER_TYPE_SOFTWARE = 1;

    private Paint borderPaint;
    private Path overlayPath;
    private int radius;

    public CropAvatarOverlayView(Context context) {
        this(context, null);
    }

    public CropAvatarOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CropAvatarOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On API 11 to 17, hardware-accelerated canvases do not support clipPath, so the view is
        // drawn in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        radius = getResources().getDimensionPixelOffset(R.dimen.head_icon_crop_display_radius);
        // One density-independent pixel, rounded: density 1.5 gives 2 px, and density 3 gives 3
        // px.
        int borderWidth = (int) (context.getResources().getDisplayMetrics().density * 1 + 0.5f);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        overlayPath = new Path();
        // The centre sits at mid-width and halfway down the area above the bottom padding. For
        // example, 1080x1200 with 200 padding gives (540, 500).
        overlayPath.addCircle(w / 2, (h - getPaddingBottom()) / 2, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipPath(overlayPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.argb(191, 0, 0, 0));
        // Restoring before the ring is drawn keeps the stroke whole; under the DIFFERENCE clip its
        // inner half would be cut away.
        canvas.restore();
        canvas.drawCircle(getWidth() / 2, (getHeight() - getPaddingBottom()) / 2, radius, borderPaint);
    }
}
