/*
 * Measures twice to trim one line's worth of extra line spacing from the height. The second pass
 * runs only on Jelly Bean or later, when the spacing differs from the default and either the text
 * has more lines than the limit or the device is below Jelly Bean MR2.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.nieapp.util.DeviceUtils;

public class MultilineSpacedTextView extends TextView {
    public MultilineSpacedTextView(Context context) {
        super(context);
    }

    public MultilineSpacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilineSpacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (DeviceUtils.isJellyBean()) {
            if ((getLineCount() > getMaxLines() || !DeviceUtils.isJellyBeanMr2())
                    && (getLineSpacingExtra() != 0 || getLineSpacingMultiplier() != 1)) {

                int fontLineHeight = getPaint().getFontMetricsInt(null);

                // Drop the extra line spacing from the measured height
                int lineHeightWithoutSpacing = getLineHeight() - fontLineHeight;
                int measuredHeightWithoutSpacing = getMeasuredHeight() - lineHeightWithoutSpacing;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeightWithoutSpacing, MeasureSpec.AT_MOST));
            }
        }
    }
}
