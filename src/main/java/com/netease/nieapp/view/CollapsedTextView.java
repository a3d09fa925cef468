/*
 * Shows text that, once its layout runs past maxLines, is cut down to the first collapsed lines by
 * shrinking the measured height, and then paints over the last visible line either a tappable
 * expansion label with a fade or a fade gradient alone. onMeasure works out visibleLineCount from
 * the layout, and onDraw then uses it to choose between drawExpansion and drawFade. drawExpansion
 * stores the label's hit rectangle in expansionTextBounds and sets expansionDrawn, which
 * onTouchEvent reads to turn a tap on the label into applyExpanded. The setters request layout or
 * a redraw, so new values take effect on the next measure or draw pass.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;

@SuppressWarnings("deprecation")
public class CollapsedTextView extends BaseTextView {

	/**
	 * -1 means no limit; collapsing happens only when the layout has more lines than this.
	 */
	private int maxLines;
	/**
	 * -1 falls back to maxLines, through getCollapsedLines.
	 */
	private int collapsedLines;
	private int fadeBackgroundColor;
	private int fadeGradientWidth;
	/**
	 * Gradient from a fully transparent copy of fadeBackgroundColor to the opaque color; it is
	 * rebuilt whenever that color changes.
	 */
	private GradientDrawable fadeDrawable;
	private boolean expanded = false;
	private int expandTextColor;
	private String expansionText;
	private boolean showExpansion;
	private boolean expansionDrawn;
	/**
	 * Reused on every draw; after drawExpansion it holds the label's rectangle, grown by
	 * expansionClickExtension, for hit testing.
	 */
	private Rect expansionTextBounds;
	private boolean pressedExpansion;
	/**
	 * Set in onMeasure; -1 means no visible line could be found.
	 */
	private int visibleLineCount = -1;
	private int expansionClickExtension;

	private OnExpandStateChangedListener expandStateListener;

	public CollapsedTextView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public CollapsedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * Ends the gradient at the last non-whitespace character of the last visible line, walking
	 * back over lines that are blank, so the fade covers the text and not empty space.
	 */
	private void drawFade(Canvas canvas) {
		Layout layout = getLayout();

		if (maxLines != -1 && maxLines < layout.getLineCount()) {
			int firstCollapsedLine = visibleLineCount - 1;

			CharSequence text = layout.getText();
			int lineEnd = -1;

			// find the last visible line with non-whitespace text and the offset after its last such character
			for (; firstCollapsedLine >= 0; firstCollapsedLine--) {
				int lineStart = layout.getLineStart(firstCollapsedLine);

				for (int charIndex = layout.getLineEnd(firstCollapsedLine) - 1; charIndex >= lineStart; charIndex--) {
					char c = text.charAt(charIndex);
					if (!Character.isWhitespace(c)) {
						lineEnd = charIndex + 1;
						break;
					}
				}

				if (lineEnd != -1) {
					break;
				}
			}

			if (firstCollapsedLine != -1) {
				int collapseLineTop = layout.getLineTop(firstCollapsedLine);
				float x = layout.getPrimaryHorizontal(lineEnd);
				// An x of 0 is treated as no usable position, and the line's full width is used
				// instead.
				if (x == 0f) {
					x = (float) Math.ceil(layout.getLineMax(firstCollapsedLine));
				}

				// The left edge is clamped to the padding; for example, x 30 with a gradient width
				// of 48 starts the fade at 0 rather than at -18.
				fadeDrawable.setBounds(
						getScrollX() + getPaddingLeft() + Math.max((int) x - fadeGradientWidth, 0),
						collapseLineTop + getScrollY() + getPaddingTop(),
						(int) x + getScrollX() + getPaddingLeft(),
						getScrollY() + getPaddingTop() + layout.getLineBottom(firstCollapsedLine));
				fadeDrawable.draw(canvas);
			}
		}
	}

	/**
	 * Gets the latest line number at or before <code>beforeLine</code> that isn't blank (only contains whitespace).
	 * 
	 * @return The line number, or -1 if no line at or before <code>beforeLine</code> is valid.
	 */
	private int findLastNonBlankLine(int beforeLine) {
		Layout layout = getLayout();
		CharSequence text = getText();

		for (int i = beforeLine; i >= 0; i--) {
			for (int lineI = layout.getLineStart(i); lineI < layout.getLineEnd(i); lineI++) {
				char c = text.charAt(lineI);
				if (!Character.isWhitespace(c)) {
					return i;
				}
			}
		}

		return -1;
	}
	
	/**
	 * Collapses text longer than 10 lines to 8 visible lines, with the expand label shown.
	 */
	public static CollapsedTextView create(BaseActivity activity) {
		CollapsedTextView text = new CollapsedTextView(activity);
		text.setMaxLines(10);
		text.setCollapsedLines(8);
		text.setExpandTextColor(activity.getResources().getColor(R.color.text_expansion));
		text.setExpansionClickExtensionSize(activity.getResources().getDimensionPixelOffset(R.dimen.spacing_normal));
		text.setExpansionText(activity.getResources().getString(R.string.expand));
		text.setFadeBackgroundColor(activity.getResources().getColor(R.color.background_light));
		text.setFadeGradientWidth(activity.getResources().getDimensionPixelOffset(R.dimen.spacing_large));
		text.setTextColor(activity.getResources().getColor(R.color.fg_light_normal));
		text.setShowExpansion(true);
		return text;
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsedTextView);
		// Attributes are read by index, and both line counts default to -1.
		maxLines = a.getInt(0, -1);
		collapsedLines = a.getInt(1, -1);
		fadeBackgroundColor = a.getColor(2, -1);
		fadeGradientWidth = a.getDimensionPixelSize(3, 0);
		expandTextColor = a.getColor(4, getResources().getColor(R.color.text_expansion));
		showExpansion = a.getBoolean(5, true);
		expansionText = a.getString(6);
		expansionClickExtension = a.getDimensionPixelOffset(7, 0);
		a.recycle();

		// Masking off the alpha byte keeps the RGB, so the gradient fades from transparent into
		// the opaque background.
		fadeDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
				fadeBackgroundColor & 0x00ffffff,
				fadeBackgroundColor
		});

		expansionTextBounds = new Rect();

		// Values of 0 or below -1 are rejected; for example, maxLines 0 throws.
		if (!(maxLines > 0 || maxLines == -1) || !(collapsedLines > 0 || collapsedLines == -1)) {
			throw new IllegalArgumentException("positive integer max line/collapsed line values are expected");
		}
	}

	/**
	 * Draws, at the right end of the last visible line, an opaque rectangle of the label's width,
	 * a fade of fadeGradientWidth to its left, and then the label itself.
	 */
	private void drawExpansion(Canvas canvas) {
		Layout layout = getLayout();

		if (maxLines != -1 && expansionText != null && maxLines < layout.getLineCount()) {
			expansionDrawn = true;
			int firstCollapsedLine = visibleLineCount - 1;

			int scrollX = getScrollX();
			int scrollY = getScrollY();

			TextPaint tp = getPaint();
			// The paint is shared with the text, so its color is saved here and restored at the
			// end.
			int color = tp.getColor();

			tp.getTextBounds(expansionText, 0, expansionText.length(), expansionTextBounds);

			tp.setColor(fadeBackgroundColor);
			canvas.drawRect(
					getWidth() - getPaddingRight() - (expansionTextBounds.right - expansionTextBounds.left) + scrollX,
					getPaddingTop() + scrollY + layout.getLineTop(firstCollapsedLine),
					getWidth() + scrollX - getPaddingRight(),
					getPaddingTop() + scrollY + layout.getLineBottom(firstCollapsedLine), tp);

			fadeDrawable.setBounds(
					getWidth() - getPaddingRight() - (expansionTextBounds.right - expansionTextBounds.left) - fadeGradientWidth + scrollX,
					getPaddingTop() + scrollY + layout.getLineTop(firstCollapsedLine),
					getWidth() - getPaddingRight() - (expansionTextBounds.right - expansionTextBounds.left) + scrollX,
					getPaddingTop() + scrollY + layout.getLineBottom(firstCollapsedLine));

			fadeDrawable.draw(canvas);

			tp.setColor(expandTextColor);
			// Subtracting bounds.left lines the label's ink up with the right padding; for
			// example, width 400, padding 16 and bounds 2..62 give left = 400 - 16 - 60 - 2 = 322.
			int left = getWidth() - getPaddingRight() - (expansionTextBounds.right - expansionTextBounds.left) - expansionTextBounds.left;
			int baseline = getPaddingTop() + layout.getLineBaseline(firstCollapsedLine);
			canvas.drawText(expansionText, 0, expansionText.length(), scrollX + left, scrollY + baseline, tp);

			// Moves the baseline-relative text bounds to the drawn position, then grows them on
			// every side by the click extension to enlarge the touch target.
			expansionTextBounds.offset(left, baseline);
			expansionTextBounds.set(expansionTextBounds.left - expansionClickExtension, expansionTextBounds.top - expansionClickExtension,
					expansionTextBounds.right + expansionClickExtension, expansionTextBounds.bottom + expansionClickExtension);

			tp.setColor(color);
		}
	}

	/**
	 * Notifies the listener, then requests layout so that onMeasure recomputes visibleLineCount as
	 * the full line count.
	 */
	private void applyExpanded(boolean expanded) {
		this.expanded = expanded;
		if (this.expandStateListener != null) {
			expandStateListener.onExpandStateChanged(expanded);
		}
		requestLayout();
	}

	private Integer getCollapsedLines() {
		return collapsedLines != -1 ? collapsedLines : maxLines;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Whether the laid-out text runs past maxLines, so that it shows collapsed. False before the
	 * first layout and when maxLines is unset.
	 */
	public boolean isOverflowing() {
		Layout layout = getLayout();
		return maxLines != -1 && layout != null && maxLines < layout.getLineCount();
	}

	/**
	 * These getters exist only from Jelly Bean; older versions report the defaults of 0 and 1, so
	 * onMeasure treats line spacing as unset.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public float getLineSpacingExtraCompat() {
		return DeviceUtils.isJellyBean() ? super.getLineSpacingExtra() : 0.0f;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public float getLineSpacingMultiplierCompat() {
		return DeviceUtils.isJellyBean() ? super.getLineSpacingMultiplier() : 1.0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Cleared before each draw so that touches are only captured when the label is actually
		// painted in this pass.
		expansionDrawn = false;
		if (visibleLineCount != -1 && visibleLineCount > 0) {
			if (showExpansion) {
				if (!expanded) {
					drawExpansion(canvas);
				}
			} else {
				drawFade(canvas);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Layout layout = getLayout();
		boolean collapseLines = false;

		if (expanded) {
			visibleLineCount = layout.getLineCount();
		} else {
			if (maxLines == -1 || layout.getLineCount() <= maxLines) {
				visibleLineCount = layout.getLineCount();
			} else {
				int firstCollapsedLine = getCollapsedLines() - 1;
				firstCollapsedLine = findLastNonBlankLine(firstCollapsedLine);
				// Every candidate line is blank; the resize branch below then shows one line.
				if (firstCollapsedLine == -1) {
					visibleLineCount = -1;
				} else {
					visibleLineCount = firstCollapsedLine + 1;
				}
				collapseLines = true;
			}
		}

		// on Jelly Bean before KitKat, always resize; on KitKat or later, only if we are collapsing lines
		if ((DeviceUtils.isJellyBean() && (!DeviceUtils.isKitKat() || collapseLines)) && getLineCount() != 0) {
			if (visibleLineCount == -1) {
				visibleLineCount = 1;
			}

			// re-measure when line spacing is set or not all lines are visible
			if (getLineSpacingMultiplierCompat() != 1 || getLineSpacingExtraCompat() != 0
					|| visibleLineCount != layout.getLineCount()) {
				// The line height beyond the font's own spacing; it is subtracted so that the last
				// visible line's trailing gap is left out.
				int fontSpacing = getLineHeight() - getPaint().getFontMetricsInt(null);

				// Example: padding 8 and 8, a bottom of 240 for the last visible line, and line
				// height 40 against font spacing 34 give 8 + 8 + 240 - 6 = 250.
				int height = getPaddingTop() + getPaddingBottom() + layout.getLineBottom(visibleLineCount - 1) - fontSpacing;
				// AT_MOST caps the height at the collapsed size, and the second super.onMeasure
				// applies it.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (!expansionDrawn) {
			result = super.onTouchEvent(ev);
		} else {
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// A press that starts on the label is consumed without reaching the
					// superclass.
					if (expansionTextBounds.contains(x, y)) {
						pressedExpansion = true;
					} else {
						pressedExpansion = false;
						result = super.onTouchEvent(ev);
					}
					break;
				case MotionEvent.ACTION_UP:
					// Expands only when both the down and the up land inside the label bounds; any
					// other up goes to the superclass.
					if (pressedExpansion && expansionTextBounds.contains(x, y)) {
						applyExpanded(true);
						break;
					}
					// falls through
				default:
					result = super.onTouchEvent(ev);
					break;
			}
		}

		return result;
	}

	public void setCollapsedLines(int collapsedLines) {
		// Layout is only requested while collapsed, because the expanded view shows every line
		// anyway.
		if (this.collapsedLines != collapsedLines) {
			this.collapsedLines = collapsedLines;
			if (!expanded) {
				requestLayout();
			}
		}
	}

	public void setExpandTextColor(int expandTextColor) {
		this.expandTextColor = expandTextColor;
		invalidate();
	}

	public void setExpanded(boolean expanded) {
		// Drops the registered listener and does not call it, so later taps notify no one until a
		// listener is set again.
		this.expandStateListener = null;
		this.expanded = expanded;
		requestLayout();
	}

	/**
	 * Takes effect on the next drawExpansion, which applies it to the hit bounds.
	 */
	public void setExpansionClickExtensionSize(int expansionClickExtension) {
		this.expansionClickExtension = expansionClickExtension;
	}

	public void setExpansionText(String expansionText) {
		this.expansionText = expansionText;
		invalidate();
	}

	public void setFadeBackgroundColor(int fadeBackgroundColor) {
		// Also the opaque color painted behind the label.
		this.fadeBackgroundColor = fadeBackgroundColor;
		this.fadeDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
				fadeBackgroundColor & 0x00ffffff,
				fadeBackgroundColor
		});
		invalidate();
	}

	public void setFadeGradientWidth(int fadeGradientWidth) {
		this.fadeGradientWidth = fadeGradientWidth;
		invalidate();
	}

	@Override
	public void setMaxLines(int maxLines) {
		if (this.maxLines != maxLines) {
			this.maxLines = maxLines;
			if (!expanded) {
				requestLayout();
			}
		}
	}

	public void setOnExpandStateChangedListener(OnExpandStateChangedListener onExpandStateChanged) {
		this.expandStateListener = onExpandStateChanged;
	}

	public void setShowExpansion(boolean showExpansion) {
		this.showExpansion = showExpansion;
		requestLayout();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Requests layout so that visibleLineCount is recomputed for the new text.
		super.setText(text, type);
		requestLayout();
	}


	/**
	 * Called from applyExpanded, with true after a tap on the label.
	 */
	public interface OnExpandStateChangedListener {
		void onExpandStateChanged(boolean isExpanded);
	}
}
