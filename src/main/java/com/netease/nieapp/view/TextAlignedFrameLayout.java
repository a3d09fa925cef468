package com.netease.nieapp.view;

import com.netease.nieapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;


/**
 * Adds an invisible one-pixel-wide text view of the configured text size, so that
 * the layout is at least one line of such text tall.
 */
public class TextAlignedFrameLayout extends FrameLayout {
	protected int textSize;

	public TextAlignedFrameLayout(Context context) {
		this(context, null);
	}

	public TextAlignedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		readStyle(context, attrs);
	}

	private void readStyle(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextAlignedFrameLayout, 0, 0);
		// This reads index 0 of the styleable; without the attribute the size is 0.
		textSize = a.getDimensionPixelSize(0, 0);
		a.recycle();

		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setLayoutParams(new LayoutParams(1, LayoutParams.WRAP_CONTENT));
		// INVISIBLE rather than GONE, so the view still takes part in layout and holds the
		// one-line height.
		textView.setVisibility(INVISIBLE);

		addView(textView);
	}
}
