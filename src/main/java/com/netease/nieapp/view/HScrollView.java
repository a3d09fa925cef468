/*
 * Tracks where the horizontal scroll sits: at the left edge (-1), at the right edge (1) or in
 * between (0). The state is recomputed on every scroll change and read by HScrollViewPager to
 * decide whether a drag belongs to this view. The last child is measured, so the view expects at
 * least one child.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class HScrollView extends HorizontalScrollView
{
	private static final String TAG = HScrollView.class.getName();
	// -1: at the left edge, 1: at the right edge, 0: in between
	private int scrollPositionState = -1;

	public HScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private void setScrollPositionState(int state)
	{
		scrollPositionState = state;
	}

	public int getScrollPositionState()
	{
		return scrollPositionState;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		View view = getChildAt(getChildCount()-1);
		// Zero when the child's right edge lines up with the visible right edge plus padding: a
		// child spanning 0..1000, width 400, scrollX 600 and no padding give 1000-(400+600+0) = 0,
		// so the state becomes 1.
		int diff = (view.getRight()-(getWidth()+getScrollX()+view.getLeft())+getPaddingLeft()+getPaddingRight());
		if(diff == 0)
		{
			setScrollPositionState(1);
			super.onScrollChanged(l, t, oldl, oldt);
		}else if(getScrollX()==0)
		{
			setScrollPositionState(-1);
			super.onScrollChanged(l, t, oldl, oldt);
		}else if(getScrollPositionState()!=0)
		{
			setScrollPositionState(0);
			super.onScrollChanged(l, t, oldl, oldt);
		}else
		{
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
