/*
 * An EditText that counts the code points of its processed text and, once the count exceeds the
 * limit, draws a pill-shaped label with the negative overflow at the bottom-right corner.
 * Processing optionally trims outer whitespace and then applies an optional preprocessor. Input is
 * never blocked; the label is the only signal. Styled attributes set the label's text size and
 * colours, the limit, trimming and the vertical padding ratio.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.netease.nieapp.R;
import com.netease.nieapp.util.EmojiTypefaces;
import com.netease.nieapp.util.StringUtils;

public class LimitedEditText extends AppCompatEditText {
    private Paint textPaint, bgPaint;
    private Rect textBounds;
    /**
     * Integer.MAX_VALUE means the label can never appear.
     */
    private int maxLength = Integer.MAX_VALUE;
    private Path path;
    private RectF rect;
    private boolean trimWhitespace = false;
    /**
     * Fraction of the label text height used as padding above and below it.
     */
    private float overflownPaddingVerticalRatio;

    /**
     * Runs after trimming and before counting.
     */
    public interface TextPreprocessor {
        public String process(String text);
    }

    private TextPreprocessor preprocessor;

    public LimitedEditText(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public LimitedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LimitedEditText,
                defStyle, 0);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textBounds = new Rect();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
		// Skipped in the layout editor.
		if(!isInEditMode())
		EmojiTypefaces.applyTypeface(this);
        try {
            // The size is read as a float, with a default taken from a dimension resource.
            textPaint.setTextSize(a.getFloat(0, getResources().getDimensionPixelSize(R.dimen.text_smallest)));
            textPaint.setColor(a.getColor(1, ContextCompat.getColor(context, R.color.fg_critical)));
            bgPaint.setColor(a.getColor(2, ContextCompat.getColor(context, R.color.bg_label_translucent)));
            maxLength = a.getInteger(3, Integer.MAX_VALUE);
            trimWhitespace = a.getBoolean(4, false);
            overflownPaddingVerticalRatio = a.getFloat(5, .1f);
        } finally {
            a.recycle();
        }
        // Reused on every draw instead of being allocated in onDraw.
        path = new Path();
        rect = new RectF();
    }

    public void setTrimWhitespace(boolean b) {
        trimWhitespace = b;
    }

    public int getCodePoints() {
        // Counts the processed text, so trimming and the preprocessor both affect the limit.
        return StringUtils.codePointLength(getProcessedText());
    }

    public String getProcessedText() {
        String text = super.getText().toString();
        if (trimWhitespace)
            text = text.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
        return preprocessor != null ? preprocessor.process(text) : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recounted on every draw, so limit or text changes show up on the next frame.
        int cp = getCodePoints();
        // Draws the negative overflow count in a rounded label at the bottom right
        if (cp > maxLength) {
            canvas.save();
            // Offsetting by the scroll keeps the label fixed at the visible corner while the text
            // scrolls.
            canvas.translate(getScrollX(), getScrollY());
            // Always negative here: with a limit of 140 and 145 code points this gives "-5".
            String str = "" + (maxLength - cp);
            textPaint.getTextBounds(str, 0, str.length(), textBounds);
            // With a text height of 20 and a ratio of .1, the padding is 2 and the cap diameter
            // (radius) is 20+4 = 24.
            int verticalPadding = (int) Math.ceil(textBounds.height() * overflownPaddingVerticalRatio);
            int bottom = getHeight() - getPaddingBottom();
            int radius = textBounds.height() + verticalPadding * 2;
            // Where the text starts; the left cap is centred on this x, half its diameter to the
            // left.
            int left = getWidth() - getPaddingRight() - textBounds.width() - radius / 2;
            path.reset();
            path.moveTo(left, bottom + verticalPadding);
            rect.set(left - radius / 2, bottom - textBounds.height() - verticalPadding, radius / 2 + left, bottom + verticalPadding);
            // A half circle from 90 to 270 degrees draws the left cap from bottom to top.
            path.arcTo(rect, 90, 180);
            path.lineTo(textBounds.width() + left, bottom - verticalPadding - textBounds.height());
            rect.set(textBounds.width() + left - radius / 2, bottom - textBounds.height() - verticalPadding, textBounds.width() + left + radius / 2, bottom + verticalPadding);
            // The right cap is centred at the text's right end; forceMoveTo starts that arc as a
            // new contour.
            path.arcTo(rect, 270, 180, true);
            path.lineTo(left, bottom + verticalPadding);
            path.close();
            canvas.drawPath(path, bgPaint);
            // Subtracting the bounds' left and bottom places the glyph box flush with left and
            // bottom.
            canvas.drawText(str, left - textBounds.left, bottom - textBounds.bottom, textPaint);
            canvas.restore();
        }
    }

    /**
     * Does not invalidate, so a new limit shows on the next redraw.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setOverflownPaddingVerticalRatio(float overflownPaddingVerticalRatio) {
        this.overflownPaddingVerticalRatio = overflownPaddingVerticalRatio;
    }

    /**
     * Passing null removes the preprocessor.
     */
    public void setTextPreprocessor(TextPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }
}
