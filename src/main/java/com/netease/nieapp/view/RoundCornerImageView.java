/*
 * Image view that paints its image itself: every image setter reduces the image to a bitmap, and
 * updateShader wraps it in a clamped BitmapShader, computes a center-crop matrix and builds a path
 * with a separate radius per corner. onDraw then fills that path with the shader paint, so only
 * the rounded area shows pixels and ImageView's own drawable drawing is bypassed. The paint,
 * matrix and path objects are created lazily by the first call of updateShader or setColorFilter,
 * guarded by the initialized flag. The scale type is pinned to CENTER_CROP, matching the
 * center-crop matrix, and adjustViewBounds cannot be enabled.
 */
package com.netease.nieapp.view;

import com.netease.nieapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;


/**
 * Round corner image view.
 */
public class RoundCornerImageView extends AppCompatImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * bounds, shaderMatrix, paint, clipPath and tempRect stay null until initPaints runs, so code
     * touching them must pass the initialized check first.
     */
    private RectF bounds;
    /**
     * Source pixels for the shader; null when no image is set or conversion failed.
     */
    private Bitmap bitmap;
    private ColorFilter colorFilter;
    private Paint paint;
    private int bitmapWidth;
    private int bitmapHeight;
    private BitmapShader shader;
    private Matrix shaderMatrix;
    private Path clipPath;
    private RectF tempRect;

    private boolean initialized;

    // corner radii in pixels
    private int topLeftRadius = 0;
    private int bottomLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomRightRadius = 0;

    /**
     * This constructor reads no attributes, so all radii stay 0 until setCornerRadii or
     * setCornerRadius is called.
     */
    public RoundCornerImageView(Context context) {
        super(context);
        initScaleType();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices 0 to 3 are read as the top-left, bottom-left, top-right and bottom-right radii,
        // each 0 when absent.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundCornerImageView, defStyle, 0);

        topLeftRadius = a.getDimensionPixelSize(0, 0);
        bottomLeftRadius = a.getDimensionPixelSize(1, 0);
        topRightRadius = a.getDimensionPixelSize(2, 0);
        bottomRightRadius = a.getDimensionPixelSize(3, 0);

        a.recycle();

        // Goes through super.setScaleType, because the override here only validates and stores
        // nothing.
        initScaleType();
    }

    private void updateMatrix() {
        final float scale;
        final float dx;
        final float dy;

        shaderMatrix.set(null);

        // This cross-multiplied aspect comparison avoids division. It is true when the bitmap is
        // relatively wider than the bounds, so the bitmap is scaled to the bounds height and
        // cropped at the sides. E.g. a 200x100 bitmap in 100x100 bounds gives scale 1 and dx -50,
        // showing the middle 100 px.
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            scale = bounds.height() / bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = bounds.width() / bitmapWidth;
            dx = 0;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels by adding 0.5 and truncating, then shifted to
        // the bounds origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + bounds.left,
                (int) (dy + 0.5f) + bounds.top);

        shader.setLocalMatrix(shaderMatrix);
    }

    private void updateShader() {
        // This lazy creation is shared with setColorFilter; whichever runs first creates the
        // objects.
        if (!initialized) {
            initPaints();
            initialized = true;
        }

        // Without a bitmap, the matrix and path are not rebuilt; they are refreshed on the next
        // call that has one.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Uses the current view size. Before layout this is 0x0, which gives a zero scale, and
        // onSizeChanged calls this again once a real size exists.
        bounds.set(0, 0, getWidth(), getHeight());

        updateMatrix();
        updatePath();

        invalidate();
    }

    private void initPaints() {
        bounds = new RectF();
        shaderMatrix = new Matrix();
        paint = new Paint();
        clipPath = new Path();
        tempRect = new RectF();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable is rendered at 2x2, since a solid
     * color stretches without loss. Other drawables are rendered at their intrinsic size. Returns
     * null for a null drawable, a drawable without an intrinsic size, or when out of memory.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // A drawable with no intrinsic size reports -1, which makes createBitmap throw the
                // IllegalArgumentException caught below.
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds span the whole bitmap, so a ColorDrawable fills all 2x2 pixels.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void initScaleType() {
        super.setScaleType(DEFAULT_SCALE_TYPE);
    }

    private void updatePath() {
        int width = getWidth();
        int height = getHeight();

        // Local copies let the clamping below shrink radii for this size without losing the
        // configured values.
        int topLeftRadius = this.topLeftRadius;
        int bottomLeftRadius = this.bottomLeftRadius;
        int topRightRadius = this.topRightRadius;
        int bottomRightRadius = this.bottomRightRadius;

        // When two radii on one edge exceed its length, both drop to 0, e.g. width 100 with top
        // radii 60 and 50. Later checks see radii already zeroed by earlier ones.
        if (width - topLeftRadius - topRightRadius < 0) {
            topRightRadius = topLeftRadius = 0;
        }
        if (width - bottomLeftRadius - bottomRightRadius < 0) {
            bottomRightRadius = bottomLeftRadius = 0;
        }
        if (height - topLeftRadius - bottomLeftRadius < 0) {
            topLeftRadius = bottomLeftRadius = 0;
        }
        if (height - topRightRadius - bottomRightRadius < 0) {
            topRightRadius = bottomRightRadius = 0;
        }

        clipPath.reset();

        int left = 0;
        int top = 0;
        // The path starts on the right edge below the top-right corner and runs counter-clockwise.
        // arcTo with forceMoveTo false joins each arc to the current point with a straight line,
        // and each oval rect is twice the radius on a side.
        clipPath.moveTo(left + width, top + topRightRadius);
        tempRect.set(left + width - 2 * topRightRadius, top, left + width, top + 2 * topRightRadius);
        clipPath.arcTo(tempRect, 0, -90, false);
        clipPath.rLineTo(width - topRightRadius - topLeftRadius, 0);
        tempRect.set(left, top, left + 2 * topLeftRadius, top + 2 * topLeftRadius);
        clipPath.arcTo(tempRect, 270, -90, false);
        clipPath.rLineTo(0, height - topLeftRadius - bottomLeftRadius);
        tempRect.set(left, top + height - 2 * bottomLeftRadius, left + 2 * bottomLeftRadius, top + height);
        clipPath.arcTo(tempRect, 180, -90, false);
        clipPath.rLineTo(width - bottomLeftRadius - bottomRightRadius, 0);
        tempRect.set(left + width - 2 * bottomRightRadius, top + height - 2 * bottomRightRadius,
                left + width, top + height);
        clipPath.arcTo(tempRect, 90, -90, false);
        clipPath.rLineTo(0, height - topRightRadius - bottomRightRadius);
        clipPath.close();
    }

    public void setCornerRadii(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        topLeftRadius = topLeft;
        bottomLeftRadius = bottomLeft;
        topRightRadius = topRight;
        bottomRightRadius = bottomRight;
        // Rebuilds the shader, matrix and path so the new radii show at once, provided a bitmap is
        // set.
        updateShader();
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable there is nothing to paint; super.onDraw is never called, so the
        // ImageView drawable itself is not drawn.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawPath(clipPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The matrix and path depend on the view size, so both are rebuilt on every size change.
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // A value of false is accepted but not passed to super.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The same filter instance is ignored, avoiding a redundant invalidate.
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        // The filter is set on this class's paint because onDraw bypasses the ImageView drawing
        // that would otherwise apply it.
        if (!initialized) {
            initPaints();
            initialized = true;
        }
        paint.setColorFilter(colorFilter);
        invalidate();
    }

    public void setCornerRadius(int radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The bitmap is kept directly, skipping drawableToBitmap.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // super resolves the resource into a drawable, which is read back and converted.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // super loads the URI into a drawable, which is read back and converted.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted but not stored again, because initScaleType already set it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(
                    String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
