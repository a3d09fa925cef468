/*
 * A ViewPager that decides per gesture whether a horizontal drag belongs to a child view under the
 * finger. canScroll checks the touched view in order: a tag that forces true, a nested
 * HScrollViewPager that is not on its first or last page, a LoopViewPager with two or more pages,
 * or an HScrollView that is not at the matching edge. For any other ViewGroup it recurses into the
 * children under the point, and the last step asks the view itself. Children cannot stop this
 * pager from intercepting.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.R;

public class HScrollViewPager extends ViewPager {

	public HScrollViewPager(Context context) {
		super(context);
	}

	public HScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// A view tagged true under tag_can_scroll always claims the drag.
		final Object canScrollTag = v.getTag(R.id.tag_can_scroll);
		if(canScrollTag != null && (Boolean)canScrollTag)
			return true;

		// For a nested pager, a negative dx means a drag toward the next page, which it allows
		// unless it is on its last page. A dx of 0 falls through to the later checks.
		if(v instanceof HScrollViewPager && !v.equals(this)){
			HScrollViewPager vp = (HScrollViewPager) v;
			if(vp.getAdapter() == null)
				return false;
			else if(dx < 0)
				return vp.getCurrentItem() != vp
						.getAdapter().getCount() - 1;
			else if(dx > 0)
				return vp.getCurrentItem() != 0;
		}
		// A LoopViewPager with no adapter still claims the drag; otherwise it needs at least two
		// pages.
		if(v instanceof LoopViewPager) {
			PagerAdapter adapter = ((LoopViewPager) v).getAdapter();
			if(adapter == null)
				return true;
			else
				return adapter.getCount() >= 2;
		}
		if(v instanceof HScrollView) {
			HScrollView vp = (HScrollView) v;
			// At the right edge (state 1) a leftward drag is given up to this pager; at the left
			// edge (-1) a rightward one is.
			if(dx < 0)
				return vp.getScrollPositionState()!=1;
			else if(dx > 0)
				return vp.getScrollPositionState()!=-1;
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; --i) {
				View child = group.getChildAt(i);
				// Children are checked from last to first, with the point moved into each child's
				// coordinates including the parent's scroll offset.
				if (x + scrollX >= child.getLeft()
						&& x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop()
						&& y + scrollY < child.getBottom()
						&& canScroll(child, true, dx,
						x + scrollX - child.getLeft(), y
								+ scrollY - child.getTop()))
					return true;
			}
		}
		// The direction is negated because a negative dx (finger moving left) asks whether the
		// content can scroll further right.
		return checkV && ViewCompat.canScrollHorizontally(v, -dx);
	}

	// Children may not stop this pager from intercepting touch events
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
