/*
 * Adds a pull-down refresh header as the list's first header view and drives it from touch events.
 * onInterceptTouchEvent takes over a vertical move past the touch slop when the list cannot scroll
 * upward. onTouchEvent then tracks the active pointer, sets the header to half the drag distance
 * and marks it ready once past refreshingHeight. On release the header either snaps to refresh
 * height, firing the listener 400 ms later, or collapses. Both handlers share the pointer fields,
 * where -1 means nothing is tracked, and isRefreshing holds until onRefreshComplete.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class NiePullToRefreshListView extends ListView {

    public static interface OnRefreshListener {

        void onRefresh();

    }

    /**
     * The header grows by one pixel for every PULL_FACTOR pixels the finger moves.
     */
    private static final int PULL_FACTOR = 2;

    private NiePullToRefreshHeaderView headerView;

    /**
     * Y where the current drag began; dy is always measured from here, not from lastMotionY.
     */
    private float initialMotionY;

    /**
     * Last y that counted as a drag, or -1 when no gesture is tracked.
     */
    private float lastMotionY;

    private int touchSlop;

    private int refreshingHeight;

    private final int noPointerId = -1;

    private int activePointerId = -1;

    /**
     * True from a release past the threshold until onRefreshComplete; while it is set, a further
     * pull adds to refreshingHeight and any downward pull snaps back to it.
     */
    private boolean isRefreshing = false;

    private boolean isDragging = false;

    private boolean pullToRefreshEnabled = true;

    private OnRefreshListener onRefreshListener;

    public NiePullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public NiePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiePullToRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        headerView = new NiePullToRefreshHeaderView(context);
        refreshingHeight = headerView.getRefreshingHeight();
        // The header is added as not selectable, and overscroll effects at the list edges are
        // turned off.
        addHeaderView(headerView, null, false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * When the tracked finger lifts, tracking moves to index 1 if that finger was index 0,
     * otherwise to index 0; initialMotionY is left unchanged.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * Both touch handlers fall back to plain ListView behaviour until this holds; the layout
     * params check guards setCurrentHeight, which writes into them.
     */
    public boolean isReadyForPull() {
        return headerView != null && getAdapter() != null
                && headerView.getLayoutParams() != null;
    }

    /**
     * Does nothing unless a refresh is running. RESET blanks the header while it collapses for 200
     * ms, and the animation then sets IDLE.
     */
    public void onRefreshComplete() {
        if (isRefreshing) {
            isRefreshing = false;
            headerView.setState(NiePullToRefreshHeaderView.STATE_RESET);
            headerView.animateToHidden();
        }
    }

    public boolean isListAtTop() {
        // True while the list can still scroll upwards
        boolean topReached = false;
        // Before ICS the list can scroll up when the first visible row is past 0 or the first
        // child's top is above the top padding; a list with no children gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (getChildCount() > 0) {
                if (getFirstVisiblePosition() > 0
                        || getChildAt(0).getTop() < getPaddingTop()) {
                    topReached = true;
                } else {
                    topReached = false;
                }
            } else {
                topReached = false;
            }
        } else {
            // A direction of -1 asks whether the content can scroll toward its start.
            if (ViewCompat.canScrollVertically(this, -1)) {
                topReached = true;
            } else {
                topReached = false;
            }
        }

        return topReached;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled || !isReadyForPull()) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
        case MotionEvent.ACTION_MOVE: {
            final int activePointerId = this.activePointerId;
            final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
            if (activePointerId != -1 && lastMotionY != -1
                    && pointerIndex >= 0) {
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float dy = y - initialMotionY;
                // Takes over the gesture once movement either way exceeds the slop while the list
                // cannot scroll upward; the rest of the gesture then reaches onTouchEvent.
                if (Math.abs(dy) > touchSlop && !isListAtTop()) {
                    return true;
                }
            }
            break;
        }

        case MotionEvent.ACTION_DOWN: {
            // A press while the list can still scroll up clears tracking, so normal scrolling is
            // not taken for a pull.
            if (isListAtTop()) {
                lastMotionY = -1f;
                activePointerId = noPointerId;
            } else {
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
            }
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            activePointerId = noPointerId;
            lastMotionY = -1f;
            break;
        }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled || !isReadyForPull()) {
            return super.onTouchEvent(ev);
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
        case MotionEvent.ACTION_DOWN: {
            if (isListAtTop()) {
                activePointerId = noPointerId;
                lastMotionY = -1f;
            } else {
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastMotionY = initialMotionY = ev.getY();
            }
            break;
        }

        // A new finger takes over tracking, but initialMotionY stays, so its dy is still measured
        // from the first finger's start.
        case MotionEvent.ACTION_POINTER_DOWN: {
            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
            final float y = MotionEventCompat.getY(ev, pointerIndex);
            lastMotionY = y;
            activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
            break;
        }

        case MotionEvent.ACTION_POINTER_UP:
            onPointerUp(ev);
            break;

        case MotionEvent.ACTION_MOVE: {
            final int activePointerId = this.activePointerId;
            final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);

            // Without a valid pointer, restart tracking from this event
            if (activePointerId == noPointerId || lastMotionY == -1
                    || pointerIndex < 0) {
                if (!isListAtTop()) {
                    lastMotionY = initialMotionY = ev.getY();
                    this.activePointerId = MotionEventCompat.getPointerId(ev, 0);
                } else {
                    lastMotionY = -1f;
                    this.activePointerId = noPointerId;
                }
                break;
            }

            final float y = MotionEventCompat.getY(ev, pointerIndex);
            final float dy = y - initialMotionY;
            // Whether a drag was already under way before this event decides below if ListView
            // also gets the event.
            boolean dragging = isDragging;
            // Only a downward pull beyond the slop at the top counts. Example with
            // refreshingHeight 140: a 300 px pull gives a 150 px header and READY, while 260 px
            // gives 130 and IDLE.
            if (dy > touchSlop && !isListAtTop()) {
                isDragging = true;
                lastMotionY = y;
                // On the first drag event, we need to make sure we make
                // the
                // View appear in an unpressed state
                setPressed(false);

                // Also clear the pressed state of all children
                final int childCount = getChildCount();
                for (int i = 0; childCount > i; i++) {
                    getChildAt(i).setPressed(false);
                }

                // Update the header height
                if (isRefreshing) {
                    // While refreshing, the header starts from refreshingHeight and grows by half
                    // the drag.
                    headerView.setCurrentHeight((int) (lastMotionY - initialMotionY)
                            / PULL_FACTOR + refreshingHeight);
                } else {
                    headerView.setCurrentHeight((int) (lastMotionY - initialMotionY)
                            / PULL_FACTOR);
                    if ((lastMotionY - initialMotionY) / (float) PULL_FACTOR > refreshingHeight) {
                        headerView
                                .setState(NiePullToRefreshHeaderView.STATE_READY_FOR_REFRESH);
                    } else {
                        headerView
                                .setState(NiePullToRefreshHeaderView.STATE_IDLE);
                    }
                }
            }

            // Let the list handle the event unless a drag was already under way
            if (!dragging) {
                // ListView still gets ordinary moves and the move that starts a drag; after that
                // it gets no moves, so the list does not scroll along.
                super.onTouchEvent(ev);
            }
            if (isDragging) {
                return true;
            }
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // lastMotionY was last updated by the most recent move past the slop.
            float deltaY = lastMotionY - initialMotionY;
            boolean handled = false;
            // A release past the threshold, or any downward pull while refreshing, snaps the
            // header to refreshingHeight, e.g. deltaY 300 gives 150 > 140. The listener runs only
            // when a new refresh starts, 400 ms later on the view's thread through postDelayed.
            if (deltaY / PULL_FACTOR > refreshingHeight
                    || (isRefreshing && deltaY / PULL_FACTOR > 0)) {
                headerView.animateToRefreshHeight();
                if (!isRefreshing) {
                    isRefreshing = true;
                    if (onRefreshListener != null) {
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onRefreshListener.onRefresh();
                            }
                        }, 400);
                    }
                }
                handled = true;
            } else if (!isRefreshing
                    && deltaY / PULL_FACTOR <= refreshingHeight
                    && deltaY / PULL_FACTOR > 0) {
                // A short pull when no refresh is running collapses the header without starting
                // one.
                headerView.animateToHidden();
                handled = true;
            }
            // Every release or cancel clears tracking, whether or not it was handled.
            activePointerId = noPointerId;
            lastMotionY = -1f;
            isDragging = false;
            // A handled release is consumed here and never passed to ListView.
            if (handled) {
                return true;
            }
            break;
        }
        }

        return super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * When false, both handlers defer to ListView and the header keeps its current height and
     * state.
     */
    public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        this.pullToRefreshEnabled = pullToRefreshEnabled;
    }

}
