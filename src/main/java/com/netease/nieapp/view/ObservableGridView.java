/*
 * Keeps an estimated vertical scroll offset for a GridView and reports it to a SwipeListener. It
 * caches the height of each visible adapter position, then adds or subtracts the heights of
 * positions that pass the top edge. On ACTION_DOWN it resets the gesture flags, and on release or
 * cancel it reports the last scroll direction. While the grid sits at its top edge, it can hand
 * the rest of a drag to a parent ViewGroup if that parent wants to intercept it. The offset, its
 * bookkeeping fields and the height cache survive state saving through SavedState.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.netease.nieapp.widget.ScrollDirection;
import com.netease.nieapp.widget.SwipeListener;

public class ObservableGridView extends GridView {

    private int previousFirstPosition;
    /**
     * Stays -1 until a first child height is recorded; updateScrollPosition clamps it to at least
     * 0 before it is used again.
     */
    private int previousFirstItemHeight = -1;
    /**
     * Running total of the heights that lie above the current first visible position; the reported
     * offset is this total minus the first child's top.
     */
    private int accumulatedScrollY;
    private int previousScrollY;
    private int currentScrollY;
    private boolean firstScroll;
    private boolean dragging;
    private boolean interceptingTouch;
    private AbsListView.OnScrollListener userScrollListener;
    private SwipeListener scrollViewCallbacks;
    /**
     * Maps adapter position to the last child height seen there, so positions skipped between two
     * scroll callbacks can still be counted.
     */
    private SparseIntArray itemHeights;
    private ScrollDirection scrollDirection;
    /**
     * Reference event for the vertical delta of the next ACTION_MOVE.
     */
    private MotionEvent previousMotionEvent;
    private ViewGroup touchInterceptionViewGroup;

    /**
     * Given to super in init, so the overridden setOnScrollListener cannot replace it. It calls
     * the user listener first and then recomputes the scroll position.
     */
    private AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updateScrollPosition();
        }
    };

    public ObservableGridView(Context context) {
        super(context);
        init();
    }

    public ObservableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects a state built by onSaveInstanceState. Fields are restored before the
        // superclass state.
        SavedState ss = (SavedState) state;
        previousFirstPosition = ss.previousFirstPosition;
        previousFirstItemHeight = ss.previousFirstItemHeight;
        accumulatedScrollY = ss.accumulatedScrollY;
        previousScrollY = ss.previousScrollY;
        currentScrollY = ss.currentScrollY;
        itemHeights = ss.itemHeights;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.previousFirstPosition = previousFirstPosition;
        ss.previousFirstItemHeight = previousFirstItemHeight;
        ss.accumulatedScrollY = accumulatedScrollY;
        ss.previousScrollY = previousScrollY;
        ss.currentScrollY = currentScrollY;
        // The height map is later written entry by entry in writeToParcel.
        ss.itemHeights = itemHeights;
        return ss;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollViewCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture begins: the next onScrolled reports firstScroll and dragging
                    // as true, and the reference event is dropped.
                    dragging = true;
                    firstScroll = true;
                    previousMotionEvent = null;
                    scrollViewCallbacks.onReset();
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollViewCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // On the first move of a gesture the event serves as its own reference, so
                    // diffY is 0.
                    if (previousMotionEvent == null) {
                        previousMotionEvent = ev;
                    }
                    float diffY = ev.getY() - previousMotionEvent.getY();
                    // A copy is kept as the reference for the next move.
                    previousMotionEvent = MotionEvent.obtainNoHistory(ev);
                    // The grid is at or above its top edge for this move, e.g. currentScrollY 0
                    // with the finger moving down 12px gives 0 - 12 <= 0.
                    if (getCurrentScrollY() - diffY <= 0) {
                        // Can't scroll anymore.

                        if (interceptingTouch) {
                            // The parent has already taken over this gesture.
                            return false;
                        }

                        // Find the parent that may take over the touch events
                        ViewGroup parent;
                        if (touchInterceptionViewGroup == null) {
                            parent = (ViewGroup) getParent();
                        } else {
                            parent = touchInterceptionViewGroup;
                        }

                        // Translate the event into the parent's coordinate space
                        float offsetX = 0;
                        float offsetY = 0;
                        // Walks up from this view to the chosen parent, adding each view's
                        // position and subtracting its scroll, to move the event into the parent's
                        // coordinates.
                        for (View v = this; v != null && v != parent; v = (View) v.getParent()) {
                            offsetX += v.getLeft() - v.getScrollX();
                            offsetY += v.getTop() - v.getScrollY();
                        }
                        final MotionEvent interceptionEvent = MotionEvent.obtainNoHistory(ev);
                        interceptionEvent.offsetLocation(offsetX, offsetY);

                        // Asks the parent whether it would take this translated event.
                        if (parent.onInterceptTouchEvent(interceptionEvent)) {
                            interceptingTouch = true;

                            // Start a new gesture in the parent with this event as its ACTION_DOWN
                            interceptionEvent.setAction(MotionEvent.ACTION_DOWN);

                            final ViewGroup target = parent;
                            // The dispatch is posted so it runs after this event is handled.
                            // Returning false, together with interceptingTouch, makes later moves
                            // return false until ACTION_UP or ACTION_CANCEL.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    target.dispatchTouchEvent(interceptionEvent);
                                }
                            });
                            return false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending a gesture clears the handoff flag and reports the last direction,
                    // which stays null if no scroll update has happened yet.
                    interceptingTouch = false;
                    dragging = false;
                    scrollViewCallbacks.onDirectionChanged(scrollDirection);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Only stored here; super keeps the internal listener, which forwards each call to this
        // one.
        userScrollListener = listener;
    }

    /**
     * Set a {@link com.netease.nieapp.widget.SwipeListener} instance to listen for view scrolls.
     *
     * @param scrollViewCallbacks the view's callback recipient
     */
    public void setScrollViewCallbacks(SwipeListener scrollViewCallbacks) {
        this.scrollViewCallbacks = scrollViewCallbacks;
    }

    /**
     * Set the parent which may receive this view's touch events.
     * The default parent is the direct parent of this view.
     * The parent only gets the events once this view can't scroll any further
     * and the parent wants to intercept them.
     *
     * @param viewGroup the parent view
     */
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }

    /**
     * Scrolls the view to the given y position at once.
     *
     * @param y vertical location to scroll to
     */
    public void scrollToY(int y) {
        // This does not itself update currentScrollY; that value changes only in
        // updateScrollPosition.
        scrollTo(0, y);
    }

    /**
     * @return Current vertical scroll position
     */
    public int getCurrentScrollY() {
        // Returns the estimate built by updateScrollPosition, not View.getScrollY().
        return currentScrollY;
    }

    private void init() {
        itemHeights = new SparseIntArray();
        super.setOnScrollListener(internalScrollListener);
    }

    private void updateScrollPosition() {
        // Without callbacks or children nothing is computed and all tracking fields stay as they
        // are.
        if (scrollViewCallbacks == null || getChildCount() <= 0) {
            return;
        }

        final int firstVisiblePosition = getFirstVisiblePosition();
        int pos = getFirstVisiblePosition();
        // i indexes the children and pos the adapter positions; a cache entry is written only when
        // it is missing or its height has changed.
        for (int i = 0; pos <= getLastVisiblePosition(); pos++, i++) {
            if (itemHeights.indexOfKey(pos) < 0 || getChildAt(i).getHeight() != itemHeights.get(pos)) {
                itemHeights.put(pos, getChildAt(i).getHeight());
            }
        }
        final View firstVisibleChild = getChildAt(0);
        if (firstVisibleChild != null) {
            // Scrolling down: previousFirstPosition 2 to position 5, with positions 3 and 4 cached
            // at 100 each and previousFirstItemHeight 100, gives 200 skipped and adds 300.
            // Uncached positions add nothing.
            if (previousFirstPosition < firstVisiblePosition) {
                // scroll down
                int skippedCount = 0;
                if (firstVisiblePosition - previousFirstPosition != 1) {
                    for (int i = firstVisiblePosition - 1; i > previousFirstPosition; i--) {
                        if (itemHeights.indexOfKey(i) >= 0) {
                            skippedCount += itemHeights.get(i);
                        }
                    }
                }
                accumulatedScrollY += skippedCount + previousFirstItemHeight;
                previousFirstItemHeight = firstVisibleChild.getHeight();
            } else if (firstVisiblePosition < previousFirstPosition) {
                // scroll up
                int skippedCount = 0;
                if (previousFirstPosition - firstVisiblePosition != 1) {
                    for (int i = previousFirstPosition - 1; i > firstVisiblePosition; i--) {
                        if (itemHeights.indexOfKey(i) >= 0) {
                            skippedCount += itemHeights.get(i);
                        }
                    }
                }
                accumulatedScrollY -= skippedCount + firstVisibleChild.getHeight();
                previousFirstItemHeight = firstVisibleChild.getHeight();
            } else if (firstVisiblePosition == 0) {
                // While resting at position 0, the first child's height is refreshed so that a
                // later downward step adds the right amount.
                previousFirstItemHeight = firstVisibleChild.getHeight();
            }
            if (previousFirstItemHeight < 0) {
                previousFirstItemHeight = 0;
            }
            // For example, accumulatedScrollY 300 and a first child top of -40 give an offset of
            // 340.
            currentScrollY = accumulatedScrollY - firstVisibleChild.getTop();

            previousFirstPosition = firstVisiblePosition;

            // firstScroll is true only for the first report after ACTION_DOWN.
            scrollViewCallbacks.onScrolled(currentScrollY, firstScroll, dragging);
            if (firstScroll) {
                firstScroll = false;
            }

            // The direction comes from comparing this report with the previous one; equal offsets
            // give STOP.
            if (previousScrollY < currentScrollY) {
                scrollDirection = ScrollDirection.UP;
            } else if (currentScrollY < previousScrollY) {
                scrollDirection = ScrollDirection.DOWN;
            } else {
                scrollDirection = ScrollDirection.STOP;
            }
            previousScrollY = currentScrollY;
        }
    }

    /**
     * Holds the same fields as the view. previousFirstItemHeight defaults to -1 to match the
     * view's initial value.
     */
    static class SavedState extends BaseSavedState {
        int previousFirstPosition;
        int previousFirstItemHeight = -1;
        int accumulatedScrollY;
        int previousScrollY;
        int currentScrollY;
        SparseIntArray itemHeights;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads follow the exact order used by writeToParcel: five ints, then a size followed
            // by key and value pairs.
            previousFirstPosition = in.readInt();
            previousFirstItemHeight = in.readInt();
            accumulatedScrollY = in.readInt();
            previousScrollY = in.readInt();
            currentScrollY = in.readInt();
            itemHeights = new SparseIntArray();
            int size = in.readInt();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = in.readInt();
                    int value = in.readInt();
                    itemHeights.put(key, value);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(previousFirstPosition);
            out.writeInt(previousFirstItemHeight);
            out.writeInt(accumulatedScrollY);
            out.writeInt(previousScrollY);
            out.writeInt(currentScrollY);
            // A null map is written with size 0 and is read back as an empty map.
            final int size = itemHeights == null ? 0 : itemHeights.size();
            out.writeInt(size);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    out.writeInt(itemHeights.keyAt(i));
                    out.writeInt(itemHeights.valueAt(i));
                }
            }
        }

        /**
         * Android uses this to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
