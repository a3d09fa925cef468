/*
 * TextView that draws a second string over its first line in its own colour, reusing the view's
 * paint and restoring its colour afterwards.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class OverlapTextView extends BaseTextView {
    /**
     * Default is opaque black.
     */
    private int overlapTextColor = 0xff000000;
    private String overlapText;

    public OverlapTextView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public OverlapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public OverlapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public void initView(Context context, AttributeSet attrs, int defStyle) {
        setIncludeFontPadding(false); // 去掉文字上下间距，让文字边界更贴近View边界。
    }

    /**
     * The overlay is one drawText call, so it never wraps and is drawn even if longer than the
     * line below it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Layout layout = getLayout();
        if (layout.getLineCount() == 0) {
            return;
        }

        if (TextUtils.isEmpty(overlapText)) {
            return;
        }

        // Same baseline as the first line of the normal text, and the same left edge including the
        // horizontal scroll offset.
        int lineBaseline = getTotalPaddingTop() + layout.getLineBaseline(0);
        int startPadding = getScrollX() + getPaddingLeft();

        TextPaint textPaint = getPaint();
        // The view's own TextPaint is borrowed for size and typeface, so its colour is put back
        // after drawing.
        int originalColor = textPaint.getColor();
        textPaint.setColor(overlapTextColor);
        canvas.drawText(overlapText, startPadding, lineBaseline, textPaint);
        textPaint.setColor(originalColor);
    }

    public void setOverlapText(String overlapText) {
        this.overlapText = overlapText;
        invalidate();
    }

    /**
     * Redraws only when overlay text exists, since otherwise the new colour changes nothing on
     * screen.
     */
    public void setOverlapTextColor(int overlapTextColor) {
        this.overlapTextColor = overlapTextColor;
        if (!TextUtils.isEmpty(overlapText)) {
            invalidate();
        }
    }
}
