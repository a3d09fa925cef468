/*
 * Draws one line of text in a single color and size, centered horizontally in its bounds, and
 * reports a text-sized intrinsic width and height.
 */
package com.netease.nieapp.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private CharSequence text;

    private Paint paint;

    public TextDrawable(CharSequence text, int color, float textSize) {
        this.text = text;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        // The baseline sits one descent above the bottom so descenders end at the edge: bottom 40
        // and descent 5 put it at 35.
        canvas.drawText(text, 0, text.length(),
                getBounds().centerX(),
                getBounds().bottom - paint.getFontMetrics().descent,
                paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicHeight() {
        // Uses the font's recommended line spacing as the height.
        return paint.getFontMetricsInt(null);
    }

    @Override
    public int getIntrinsicWidth() {
        // Adding 0.5 rounds the measured width, so 37.6 becomes 38.
        return (int)(paint.measureText(text, 0, text.length()) + 0.5);
    }
}
