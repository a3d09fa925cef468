/*
 * Draws a run of text as a filled rounded tag with its own text color and size, padded on both
 * sides. getSize must run before draw for the same text: it styles the paint, builds the
 * TextRenderer and stores the measured size. draw then uses that renderer and that size for the
 * box width and the text.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.netease.nieapp.R;

public class ExpertTagSpan extends ReplacementSpan {

    private TextRenderer tagBox;

    private int tagColor;
    private int tagRadius;

    private int textColor;
    private int textSize;

    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Filled by measure in getSize; only x is read.
     */
    private Point measureSize;

    private RectF tagRect = new RectF();

    public ExpertTagSpan(Context context) {
        super();
        tagColor = context.getResources().getColor(R.color.tag_expert_color);
        tagRadius = context.getResources().getDimensionPixelSize(R.dimen.expert_help_expert_tag_rounded_radius);
        textColor = context.getResources().getColor(R.color.fg_highlight);
        horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_smaller);
        verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
        measureSize = new Point();
    }

    private void applyTextStyle(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The bottom is inset by verticalPadding only when the font height plus top and that
        // padding still fits. For example, top 0, bottom 60, font height 40 and padding 8 give 48
        // < 60, so the box ends at 52.
        if((fontMetrics.bottom - fontMetrics.top) + top + verticalPadding < bottom) {
            tagRect.set(x, top, x + measureSize.x + 2 * horizontalPadding, bottom - verticalPadding);
        } else {
            tagRect.set(x, top, x + measureSize.x + 2 * horizontalPadding, bottom);
        }
        // The caller's paint is recolored for the box and then restyled for the text, and it stays
        // changed after return.
        paint.setColor(tagColor);
        canvas.drawRoundRect(tagRect, tagRadius, tagRadius, paint);

        applyTextStyle(paint);
        tagBox.draw(canvas, tagRect.left, tagRect.top, tagRect.right, tagRect.bottom, true, true);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        applyTextStyle(paint);
        tagBox = new TextRenderer(text.subSequence(start, end).toString(), paint);
        tagBox.measure(measureSize);
        // Returns the measured text width plus padding on both sides. fm is left untouched, so the
        // tag does not change the line height.
        return measureSize.x + 2 * horizontalPadding;
    }


}
