package com.netease.nieapp.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import android.support.annotation.NonNull;
import text.codec.StringDecoder;

public final class ExpertTagText {

    @NonNull
    private String text;
    @NonNull
    private Paint paint;
    @NonNull
    private Rect bounds;
    @NonNull
    private Point size;

    /**
     * The text with all matches of a pattern removed; used to measure the height.
     */
    private String strippedText;

    /**
     * Distance from the bottom of the measured bounds to the baseline, i.e. {@code -bounds.bottom}.
     */
    private int baselineOffset = 0;

    /**
     * Horizontal shift of {@code -bounds.left}, so that chars with a negative left bearing
     * are drawn inside the box.
     */
    private int leftOffset = 0;

    /**
     * Height used for vertical centering, measured on {@link #strippedText} when it is not empty.
     */
    private int textHeight = 0;

    public ExpertTagText(@NonNull String text, @NonNull Paint paint) {
        bounds = new Rect();
        size = new Point();

        this.text = text;
        this.strippedText = "";
        this.paint = paint;

        setTextAndPaint(text, paint);
    }

    /**
     * Set a text string for display.
     * @param text String to display
     */
    public void setText(@NonNull String text) {
        this.text = text;
        strippedText = text.replaceAll(StringDecoder.decode(""), "");
        size.x = -1;
        size.y = -1;
        measure(size);
    }

    /**
     * Set the paint used to measure and draw the text.
     * @param paint Paint for the text
     */
    public void setPaint(@NonNull Paint paint) {
        this.paint = paint;
        this.setText(this.text);
    }

    /**
     * Set a text string for display and the paint used for it.
     * @param text String to display
     * @param paint Paint for the text
     */
    public void setTextAndPaint(@NonNull String text, @NonNull Paint paint) {
        this.text = text;
        this.setPaint(paint);
    }

    /* Get measured size of this text */
    public void measure(@NonNull Point measuredSize) {
        if (size.x != -1 && size.y != -1) {
            measuredSize.x = size.x;
            measuredSize.y = size.y;
        }

        // Measure the entire text.
        paint.getTextBounds(text, 0, text.length(), bounds);

        size.x = measuredSize.x = bounds.width();
        size.y = measuredSize.y = bounds.height();

        leftOffset = -bounds.left;

        // Measure the stripped text when there is one.
        if (strippedText.equals("")) {
            baselineOffset = -bounds.bottom;
            textHeight = size.y;
        } else {
            paint.getTextBounds(strippedText, 0, strippedText.length(), bounds);
            baselineOffset = -bounds.bottom;
            textHeight = bounds.height();
        }
    }

    /**
     * Draw this text on canvas with specific layout.
     * @param canvas Canvas on which to draw the text (as from View onDraw)
     * @param left x location for text's bounding box
     * @param top y location for text's bounding box
     * @param right right location for text's bounding box
     * @param bottom bottom y location for text's bounding box
     * @param horizontalCenter whether to center the text horizontally in the box
     * @param verticalCenter whether to center the text vertically in the box
     */
    public void draw(Canvas canvas, float left, float top, float right, float bottom, boolean horizontalCenter, boolean verticalCenter) {
        float x = horizontalCenter ? (int) ((right - left - size.x) / 2 + left + leftOffset) : (int) (leftOffset + left);
        float y = verticalCenter ? (int) (bottom - (bottom - top - textHeight) / 2 + baselineOffset) : (int) (baselineOffset + top);
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, x, y, paint);
        paint.setTextAlign(align);
    }
}
