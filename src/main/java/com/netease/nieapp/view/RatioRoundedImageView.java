/*
 * Draws one image, clipped to rounded corners, behind its children, and sizes itself so that
 * height follows width through a ratio. An image arrives as a bitmap or a drawable and is only
 * held as pending until the next dispatchDraw. That pass turns it into a RoundedBitmapDrawable
 * once the view has a size to rasterize a drawable at. Corner radius, ratio and an initial
 * drawable come from XML in initAttributes, which every constructor calls; on Lollipop and later
 * the same radius also shapes the view outline.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.netease.nieapp.R;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.ImageUtils;

/**
 * {@link FrameLayout} that draws a rounded-corner image behind its children and keeps a fixed
 * aspect ratio.
 */
public class RatioRoundedImageView extends FrameLayout {

    /**
     * Built lazily from whichever pending image is set; null until the first draw after an image
     * arrives.
     */
    private RoundedBitmapDrawable roundedDrawable;
    /**
     * pendingBitmap and pendingDrawable are exclusive: each image setter clears the other and
     * drops the built drawable.
     */
    private Bitmap pendingBitmap;
    private Drawable pendingDrawable;
    private int cornerRadius = 100;
    private float aspectRatio = 1.0f;

    public RatioRoundedImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RatioRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RatioRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyRoundOutline() {
        setOutlineProvider(new ViewOutlineProvider() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the current view size each time the outline is queried, so the rounded
                // outline follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RatioRoundedImageView, 0, 0);
        try {
            // -1 marks the attribute as absent, since a real offset is never negative; the dimen
            // resource then supplies the radius, replacing the field default of 100.
            cornerRadius = a.getDimensionPixelOffset(0, -1);
            if (cornerRadius < 0) {
                cornerRadius = getResources().getDimensionPixelSize(R.dimen.big_image_button_corner);
            }
            aspectRatio = a.getFloat(1, aspectRatio);
            // A missing drawable attribute passes null, which leaves no image pending.
            setImageDrawable(a.getDrawable(2));
        } finally {
            a.recycle();
        }
        if (DeviceUtils.isLollipop()) {
            applyRoundOutline();
        }
    }

    private void drawRoundedImage(Canvas canvas) {
        // Radius and bounds are applied on every draw, so padding and size changes made after the
        // drawable was built still take effect; the bitmap itself is only rescaled to the new
        // bounds.
        roundedDrawable.setCornerRadius(cornerRadius);
        roundedDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        roundedDrawable.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (roundedDrawable == null) {
            // A bitmap is wrapped directly, while a drawable is first rasterized at the view's
            // current width and height, which is why conversion waits until drawing. Each pending
            // field is cleared after use, so conversion runs once per setter call.
            if (pendingBitmap != null) {
                roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                        pendingBitmap);
                pendingBitmap = null;
            } else if (pendingDrawable != null) {
                roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                        ImageUtils.drawableToBitmap(pendingDrawable, getWidth(), getHeight()));
                pendingDrawable = null;
            }
        }
        if (roundedDrawable != null) {
            drawRoundedImage(canvas);
        }
        // Children are drawn after the image so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is replaced with an EXACTLY spec: a 300 px width with ratio 1.5 always
        // gives a 200 px height, whatever the parent offers for height.
        int height = (int) (width / aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setImageBitmap(Bitmap bitmap) {
        // The old drawable is detached before it is dropped; invalidate then makes dispatchDraw
        // build the new one.
        if (roundedDrawable != null) {
            roundedDrawable.setCallback(null);
        }
        roundedDrawable = null;
        pendingDrawable = null;
        pendingBitmap = bitmap;
        invalidate();
    }

    public void setImageDrawable(Drawable drawable) {
        if (roundedDrawable != null) {
            roundedDrawable.setCallback(null);
        }
        roundedDrawable = null;
        pendingBitmap = null;
        pendingDrawable = drawable;
        invalidate();
    }
}
