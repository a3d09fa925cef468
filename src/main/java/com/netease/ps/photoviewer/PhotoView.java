/*
 * Computes the crop frame in one place, getFrame, so the outline onDraw draws and the region
 * getCroppedBitmap cuts match for the same view size. Photos go in through setPhoto, which
 * refreshes the attacher's display rectangle that the crop is mapped against. setOutputSize takes
 * effect only if it is called before getCroppedBitmap.
 */
package com.netease.ps.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A photo that can be moved and zoomed (through PhotoViewAttacher) under a crop frame centred in
 * the view (a square when no size is set, as for avatars); getCroppedBitmap returns the part of the photo inside the frame, at the output size.
 */
public class PhotoView extends ImageView {

    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PhotoViewAttacher attacher;
    private int frameWidth;
    private int frameHeight;
    private int outputWidth;
    private int outputHeight;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        // 2 dp in pixels: at density 3 the border is 6 px wide.
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        attacher = new PhotoViewAttacher(this);
    }

    public void setCropFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        invalidate();
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setPhoto(Drawable photo) {
        setImageDrawable(photo);
        attacher.update();
    }

    /** The frame in view coordinates, no larger than the view; without a size, the largest square. */
    private Rect getFrame() {
        int side = Math.min(getWidth(), getHeight());
        // A set size is clamped to the view. Example: a 1080x1920 view with no size gives a 1080
        // px square at left 0, top 420.
        int width = frameWidth > 0 ? Math.min(frameWidth, getWidth()) : side;
        int height = frameHeight > 0 ? Math.min(frameHeight, getHeight()) : side;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** The photo under the frame, scaled to the output size; null without a bitmap photo. */
    public Bitmap getCroppedBitmap() {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap photo = ((BitmapDrawable) getDrawable()).getBitmap();
        RectF shown = attacher.getDisplayRect();
        if (photo == null || shown == null || shown.width() <= 0) {
            return null;
        }
        // Screen pixels per bitmap pixel, taken from the widths only and reused for the heights.
        // Example: a 2000 px wide bitmap shown 1000 px wide gives 0.5.
        float scale = shown.width() / photo.getWidth();
        Rect frame = getFrame();
        // Moves the frame corners into bitmap pixels by taking their offset from the shown photo's
        // corner and dividing by the scale. Example: frame.left 0, shown.left -200 and scale 0.5
        // give a source left of 400.
        Rect source = new Rect(Math.round((frame.left - shown.left) / scale), Math.round((frame.top - shown.top) / scale),
                Math.round((frame.right - shown.left) / scale), Math.round((frame.bottom - shown.top) / scale));
        // Clips source in place to the bitmap where the frame reaches past the photo; a frame that
        // does not overlap the photo at all gives null.
        if (!source.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(photo, source.left, source.top, source.width(), source.height());
        if (outputWidth > 0 && outputHeight > 0) {
            // Stretches to the output size, so the aspect ratio changes whenever it differs from
            // the frame's.
            cropped = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true);
        }
        return cropped;
    }

    public void release() {
        attacher.cleanup();
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = getFrame();
        // The top and bottom bands span the full width and the side strips only the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }
}
