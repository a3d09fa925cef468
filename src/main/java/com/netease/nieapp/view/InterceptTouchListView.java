/*
 * A ListView whose touch interception can be switched off so that child views keep whole touch
 * streams; while it is allowed, which is the default, the ListView handles interception as usual.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InterceptTouchListView extends ListView {

	private boolean canIntercept = true;

	public InterceptTouchListView(Context context) {
		super(context);
	}

	public InterceptTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptTouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When disabled, this always returns false and never calls the ListView logic.
		return canIntercept && super.onInterceptTouchEvent(event);
	}

	public void setCanInterceptTouchEvent(boolean can) {
		canIntercept = can;
	}

}
