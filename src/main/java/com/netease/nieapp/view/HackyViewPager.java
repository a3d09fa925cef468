/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * while intercepting touches, logs them, and reports no interception instead of letting them
 * propagate.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.nieapp.util.AppLogger;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		try {
			return super.onInterceptTouchEvent(e);
		} catch (IllegalArgumentException ex) {
			// catching the exception avoids crash
			AppLogger.logException(ex);
		} catch (ArrayIndexOutOfBoundsException ex) {
			AppLogger.logException(ex);
		}
		// Reached only after a caught exception; false leaves the event with the children.
		return false;
	}
}
