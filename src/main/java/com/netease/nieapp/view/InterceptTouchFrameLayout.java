/*
 * A FrameLayout whose touch interception can be forced on. While the flag is set it takes every
 * touch event away from its children; otherwise it behaves as a plain FrameLayout.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchFrameLayout extends FrameLayout {

	private boolean intercepting = false;

	public InterceptTouchFrameLayout(Context context) {
		super(context);
	}

	public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When forced, the default logic is not consulted at all.
		return intercepting || super.onInterceptTouchEvent(event);
	}

	public void setInterceptTouchEvent(boolean can) {
		intercepting = can;
	}

}
