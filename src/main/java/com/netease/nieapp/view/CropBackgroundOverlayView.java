/*
 * Draws the same mask-and-border overlay, but the uncovered area is a full-width rectangle. Its
 * height is the width divided by ASPECT_RATIO, and it is centred vertically in the space above the
 * bottom padding. The rectangle is rebuilt on every size change and reused by onDraw for both the
 * clip and the border.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.R;

public class CropBackgroundOverlayView extends View {
    /**
     * Width-to-height ratio of the crop rectangle.
     */
    private final static float ASPECT_RATIO = 1.1217948F;
    private Paint borderPaint;
    private Path clipPath = new Path();
    private RectF cropRect = new RectF();

    public CropBackgroundOverlayView(Context context) {
        this(context, null);
    }

    public CropBackgroundOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CropBackgroundOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software drawing on API 11 to 17, where hardware-accelerated canvases do not support
            // clipPath; LAYER_TYPE_SOFTWARE here is the View constant.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.spacing_tiniest));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.reset();
        // Example: w = 1080 gives a height of about 962.7. With h = 1400 and 200 bottom padding,
        // startYPos is about 118.6. If the height exceeds the space left, startYPos goes negative
        // and the rectangle extends past the top.
        float height = w / ASPECT_RATIO;
        float startYPos = (h - getPaddingBottom() - height) / 2;
        cropRect.set(0, startYPos, w, startYPos + height);
        clipPath.addRect(cropRect, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.argb(191, 0, 0, 0));
        canvas.restore();
        // Drawn after restore so the mask's clip does not cut into the border.
        canvas.drawRect(cropRect, borderPaint);
    }
}
