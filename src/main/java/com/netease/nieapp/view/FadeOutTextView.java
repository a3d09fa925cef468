/*
 * Draws a fade drawable over the end of the last visible text line, either when the text has more
 * lines than the line limit or, if the always flag is set, whenever a drawable is present. Styled
 * attributes are read once at construction and supply the drawable, the fade width, the line limit
 * (default 3) and the always flag. setMaxLines keeps its own copy of the limit because onDraw
 * needs it to pick the line. onDraw finds the last visible line that holds a non-whitespace
 * character and draws the drawable so that it ends at that character's x position.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import com.netease.nieapp.R;

public class FadeOutTextView extends BaseTextView {

	private Drawable fadeDrawable;
	/**
	 * Field initializers run after the super constructor returns, so any value stored here during
	 * super() is replaced by 1 until initAttributes calls setMaxLines.
	 */
	private int maxLines = 1;
	private int fadeWidth;
	private boolean fadeAlways;

	public FadeOutTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public FadeOutTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public FadeOutTextView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	@Override
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		super.setMaxLines(maxLines);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FadeOutTextView);
		fadeDrawable = a.getDrawable(0);
		fadeWidth = a.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.text_fadeout_width));
		// Goes through the override so this copy and the TextView limit agree.
		setMaxLines(a.getInteger(2, 3));
		fadeAlways = a.getBoolean(3, false);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Layout layout = getLayout();
		if(fadeDrawable != null && (maxLines < layout.getLineCount() || fadeAlways)) {
			// Index of the last visible line: with 5 laid-out lines and maxLines 3 this is 2; with
			// 2 lines and maxLines 3 it is 1.
			int line = Math.min(layout.getLineCount(), maxLines) - 1;
			int end = -1;
			final CharSequence text = layout.getText();
			// Find the last visible line that ends with a non-whitespace character
			while(line >= 0) {
				final int start = layout.getLineStart(line);
				for(int i=layout.getLineEnd(line) - 1;i>=start;--i)
					if(!Character.isWhitespace(text.charAt(i))) {
						// end is exclusive, one past the last non-whitespace character, which is
						// the offset getPrimaryHorizontal expects.
						end = i + 1;
						break;
					}
				if(end != -1)
					break;
				--line;
			}
			// Every visible line is whitespace, so there is no text edge to fade.
			if(line == -1)
				return;
			int top = layout.getLineTop(line);
			float right = layout.getPrimaryHorizontal(end);
			// A position of 0 falls back to the rounded-up width of the line.
			if(right == 0)
				right = (float)Math.ceil(layout.getLineMax(line));
			canvas.save();
			canvas.translate(right + (getScrollX() + getPaddingLeft()), top + getTotalPaddingTop());
			// The bounds run leftward from the translated origin, so the fade covers the fadeWidth
			// pixels just before the character edge and spans that line's height.
			fadeDrawable.setBounds(-fadeWidth, 0, 0, layout.getLineBottom(line) - top);
			fadeDrawable.draw(canvas);
			canvas.restore();
		}
	}

}
