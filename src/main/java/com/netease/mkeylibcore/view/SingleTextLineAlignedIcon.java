/*
 * An icon laid out beside a reference text line. The icon's square size, vertical centring and
 * drawable, and the text's font size, all come from one TypedArray read from the XML attributes,
 * which is recycled once every value has been taken.
 */
package com.netease.mkeylibcore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.netease.nieapp.R;

public class SingleTextLineAlignedIcon extends LinearLayout {

    public SingleTextLineAlignedIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.mkeylib__single_line_aligned_icon, this, true);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        TextView refTextView = (TextView) findViewById(R.id.ref_text);

        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.SingleTextLineAlignedIcon, 0, 0);
        // getDimension returns pixels and falls back to 100 when the attribute is unset. For
        // example, 24dp at density 2 gives 48.0, so the icon is 48×48. The int cast drops any
        // fraction, so 47.9 becomes 47.
        float iconSize = styles.getDimension(R.styleable.SingleTextLineAlignedIcon_iconSize, 100);
        LayoutParams iconLayoutParams = new LayoutParams((int) iconSize, (int) iconSize);
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(iconLayoutParams);

        float refFontSize = styles.getDimension(R.styleable.SingleTextLineAlignedIcon_refFontSize, 100);
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        refTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, refFontSize);

        styles.getDrawable(R.styleable.SingleTextLineAlignedIcon_iconDrawable);
        // If the attribute holds no resource id, R.drawable.mkeylib__i is shown instead.
        icon.setImageResource(styles.getResourceId(R.styleable.SingleTextLineAlignedIcon_iconDrawable, R.drawable.mkeylib__i));

        // Recycling must come after the last attribute read, because a recycled TypedArray can no
        // longer be used.
        styles.recycle();
    }
}
