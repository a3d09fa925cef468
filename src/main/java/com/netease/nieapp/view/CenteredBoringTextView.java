/*
 * Text view whose onDraw skips TextView's own text drawing. It instead passes the current text,
 * paint and padded bounds to a TextRenderer that is reused across frames. A font asset path may be
 * given in XML. Because BaseTextView's constructor sets the emoji typeface first, a non-empty
 * asset path replaces that typeface.
 */
package com.netease.nieapp.view;

import com.netease.nieapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nieapp.widget.TextRenderer;

/**
 * 将文本居中绘制的TextView，可通过属性指定assets中的字体
 */
public class CenteredBoringTextView extends BaseTextView {

    private TextRenderer textLayout;

    public CenteredBoringTextView(Context context) {
        super(context);
        loadTypefaceFromAttrs(context, null, 0);
    }

    public CenteredBoringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypefaceFromAttrs(context, attrs, 0);
    }

    public CenteredBoringTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadTypefaceFromAttrs(context, attrs, defStyle);
    }

    private void loadTypefaceFromAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CenteredBoringTextView,
                0,
                0
        );
        // Index 0 is the styleable's first attribute. With no attribute or an empty value, the
        // typeface from BaseTextView stays.
        String typefaceAsset = typedArray.getString(0);
        typedArray.recycle();
        if(!TextUtils.isEmpty(typefaceAsset)) {
            // The font file is loaded from assets for each view constructed, with no caching in
            // this class.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), typefaceAsset);
            setTypeface(tf);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        Paint paint = getPaint();
        // Resolving the color against the drawable state lets pressed or disabled colors apply. 0,
        // fully transparent, is the fallback.
        int textColor = getTextColors().getColorForState(getDrawableState(), 0);
        paint.setColor(textColor);
        // The renderer is created on the first draw and updated on later ones, so text or paint
        // changes since the last frame are picked up.
        if (textLayout == null) {
            textLayout = new TextRenderer(getText().toString(), paint);
        } else {
            textLayout.setTextAndPaint(getText().toString(), paint);
        }
        // The bounds are shifted by the scroll offset so drawing stays within the visible padded
        // box.
        textLayout.draw(
                canvas,
                scrollX + getPaddingLeft(),
                scrollY + getPaddingTop(),
                scrollX + getWidth() - getPaddingRight(),
                scrollY + getHeight() - getPaddingBottom(),
                true,true
        );
    }

}
