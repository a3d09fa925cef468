package com.netease.nieapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.netease.nieapp.R;
import android.support.v4.widget.ViewDragHelper;

/**
 * A class for presenting a deck of card-like views.<br>
 * The top card can be swiped off in any direction.<br>
 * <br>
 * It needs a {@link com.netease.nieapp.view.StackView.Adapter} to both provide the
 * views for the cards and update the content of the card views. It adds four item
 * views to the view hierarchy and update them individually when
 * {@link #refreshStack()} is called
 */
public class StackView extends ViewGroup {
	/**
	 * Supplies and binds card content. The stack keeps four views and rebinds them as cards leave,
	 * so bindView is called many times on the same view with different indices.
	 */
	public static abstract class Adapter {
		public abstract int getCount();

		/**
		 * Construct a view for a card
		 * @param parent
		 * @return an empty view of arbitrary type
		 */
		public abstract View createView(ViewGroup parent);

		/**
		 * Update the content of a view for the card of specific index
		 * @param index
		 * @param item the view to be updated
		 */
		public abstract void bindView(int index, View item);

		/**
		 * Indicate wether a card is swipeable
		 * @param top is the card at the top of the stack
		 * @return
		 */
		public boolean canSwipe(boolean top) {
			return true;
		}
	}

	/**
	 * A callback for receiving events during swiping
	 */
	public interface OnSwipeListener {
		/**
		 * Be called when a card is being swiped
		 * @param progress a number from 0 to 1 indicating the relative distance the view
		 *                 has been moved from the base position, reaching 1 means totally
		 *                 out of the view bound
		 * @param view the view to be swiped away
		 * @param index the index of the view
		 */
		public void onSwipeProgress(float progress, View view, int index);

		/**
		 * Be called when a card is swiped away
		 * @param view the view that has been swiped away
		 */
		public void onSwiped(View view);
	}

	/**
	 * Each level below the top shrinks a card by this fraction. With four children the bottom card
	 * is scaled to 1 - 0.03 * 3 = 0.91.
	 */
	private static final float CARD_PADDING_RATIO = 0.03F;

	private ViewDragHelper dragHelper;
	private double tiltSin;
	private int flingThreshold;
	private int clipOffset;
	private int childOffset;
	private boolean optimizeDrawClip = true;
	private boolean animating = false;
	private int currentIndex = 0;
	private Adapter adapter;
	private OnSwipeListener swipeListener;

	public StackView(Context context) {
		this(context, null);
	}

	public StackView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lower cards are translated downward and a dragged card leaves the content area, so
		// children must be able to draw into the padding.
		setClipToPadding(false);

		childOffset = getResources().getDimensionPixelSize(R.dimen.stack_child_padding_unit);

		ViewConfiguration config = ViewConfiguration.get(context);
		int minFlingSpeed = config.getScaledMinimumFlingVelocity();
		int maxFlingSpeed = config.getScaledMaximumFlingVelocity();
		// A release faster than this counts as a fling. For example, a minimum of 50 and a maximum
		// of 8000 px/s give a threshold of 2012 px/s.
		flingThreshold = (maxFlingSpeed + minFlingSpeed) / 4;
		// Off-screen targets are pushed further out by the card's other side times sin 15°, giving
		// room for a tilted card to clear the edge.
		tiltSin = Math.sin(Math.toRadians(15));
		clipOffset = getResources().getDimensionPixelOffset(R.dimen.stack_clip_offset);

		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}

	private static float clamp(float v, float min, float max) {
		return Math.min(Math.max(v, min), max);
	}

	private static int clamp(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	/**
	 * Indicate whether the stack view are being reset or performing a swipe out
	 * animation
	 * @return true if no animation is running, false otherwise
	 */
	public boolean isIdle() {
		return dragHelper.getViewDragState() == 0;
	}

	/**
	 * Indicate whether the last item has been swipe out
	 * @return true if the last item has been or is being swipe out
	 */
	public boolean isOutOfItems() {
		// currentIndex advances as soon as a swipe-out starts, so this is already true while the
		// last card is still settling off screen.
		return adapter == null || currentIndex > adapter.getCount() - 1;
	}

	/**
	 * Update the contents of the views and reset all the views to the base position.
	 * Always use this method instead of {@link #populateViews} if only the data set in
	 * the adapter has been changed
	 */
	public void refreshStack() {
		if (adapter != null) {

			// While this is set, DragCallback ignores state changes and releases, so the abort
			// below neither recycles nor settles the top card.
			animating = true;

			dragHelper.abort();

			requestLayout();

			// Child 3 is the top card and shows currentIndex; children 2 and 1 show the next two
			// items. Child 0 is the transparent spare and stays unbound.
			for (int i = 0; i < 4; i++) {
				View view = getChildAt(i);

				if (i == 0) {
					view.setAlpha(0);
				}

				if (currentIndex < adapter.getCount()) {
					if (i == 3 && adapter.getCount() > currentIndex) {
						adapter.bindView(currentIndex, view);
					} else if (i == 2 && adapter.getCount() > currentIndex + 1) {
						adapter.bindView(currentIndex + 1, view);
					} else if (i == 1 && adapter.getCount() > currentIndex + 2) {
						adapter.bindView(currentIndex + 2, view);
					}
				}
			}

			// Hides one view for each position past the last item. For example, 5 items with
			// currentIndex 3 hide children 1 and 0.
			for (int i = 0; i < 4; i++) {
				if (currentIndex + i > adapter.getCount() - 1) {
					getChildAt(3 - i).setVisibility(GONE);
				} else {
					getChildAt(3 - i).setVisibility(VISIBLE);
				}
			}

			animating = false;
		}
	}

	/**
	 * Construct and setup the views
	 */
	public void populateViews() {
		removeAllViews();

		this.currentIndex = 0;

		if (adapter != null) {
			for (int i = 0; i < 4; i++) {
				View view = adapter.createView(this);
				view.setClickable(true);

				if (i == 0) {
					view.setAlpha(0);
				}

				if (currentIndex < adapter.getCount()) {
					if (i == 3 && adapter.getCount() > currentIndex) {
						adapter.bindView(currentIndex, view);
					} else if (i == 2 && adapter.getCount() > currentIndex + 1) {
						adapter.bindView(currentIndex + 1, view);
					} else if (i == 1 && adapter.getCount() > currentIndex + 2) {
						adapter.bindView(currentIndex + 2, view);
					}
				}

				addView(view);
			}

			for (int i = 0; i < 4; i++) {
				if (currentIndex + i > adapter.getCount() - 1) {
					getChildAt(3 - i).setVisibility(GONE);
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		// Keeps posting animation frames until the helper finishes settling the released card.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(StackView.this);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		int index = indexOfChild(child);

		// The top card is always drawn whole, and so is every card when the optimization is off.
		if (index == getChildCount() - 1 || !optimizeDrawClip) {
			return super.drawChild(canvas, child, drawingTime);
		} else {
			canvas.save();

			View exposed = getChildAt(index + 1);

			// The card just under the top one is drawn whole because dragging the top card
			// uncovers it. Deeper cards draw only the strip below the card above them, plus
			// clipOffset.
			if (exposed != null && index != getChildCount() - 2) {
				canvas.clipRect(getLeft(), exposed.getBottom() + clipOffset, getRight(), getBottom());
			}

			boolean rtv = super.drawChild(canvas, child, drawingTime);
			canvas.restore();

			return rtv;
		}
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * Get the card index relative to the deck.<br>
	 * At the beginning, the top card is at index 0, if it is swipe out, the next card will be at index 1
	 * until the last card is swipe out
	 *
	 * @return
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no items left and nothing animating, touches pass through to whatever lies beneath.
		if (isOutOfItems() && isIdle()) {
			return false;
		}

		return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// hardware layers for the scale and rotation transforms
			child.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			// Every card is laid out at the same origin; the stacked look comes only from the
			// scale and translation below.
			int childLeft = getPaddingLeft();
			int childTop = getPaddingTop();

			if (child.getVisibility() != GONE) {
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			}

			child.setPivotX(child.getWidth() / 2);
			child.setPivotY(child.getHeight() / 2);

			float scaleRatio = 1.0F - CARD_PADDING_RATIO * (count - i - 1);

			if (child.getScaleX() != scaleRatio && child.getScaleY() != scaleRatio) {
				child.setScaleX(scaleRatio);
				child.setScaleY(scaleRatio);
			}

			// Scaling about the centre lifts the bottom edge by (1 - scale) * height / 2. Adding
			// that back places each card's bottom 2 * childOffset lower per level. For example,
			// height 1000 at depth 1 gives scale 0.97 and translation 2 * childOffset + 15.
			float margin = 2 * childOffset * (count - i - 1) + (1 - scaleRatio) * child.getHeight() / 2;

			if (child.getTranslationY() != margin) {
				child.setTranslationY(margin);
			}

			child.setRotation(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == GONE)
				continue;

			// Width always fills the content area. An explicit height is honoured, while
			// MATCH_PARENT and WRAP_CONTENT both fill the content height.
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
							child.getLayoutParams().height != LayoutParams.MATCH_PARENT && child.getLayoutParams().height != LayoutParams.WRAP_CONTENT ?
									getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height)
									: MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isOutOfItems() && isIdle()) {
			return false;
		}

		dragHelper.processTouchEvent(ev);

		return true;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// Replaces all card views and restarts from the first item; a null adapter leaves the
		// stack empty.
		populateViews();
	}

	public void setOnSwipeListener(OnSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	/**
	 * An optimization that disable unnecessary drawing if there is view below the top
	 * card.<br>
	 * This can evidently boost performance, but may lead to view repainting problems.
	 * You may have to turn it off if this happens, but generally, leave it on is a
	 * good choice
	 * @param on
	 */
	public void setOptimizeDrawClip(boolean on) {
		optimizeDrawClip = on;
		invalidate();
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public int getViewVerticalDragRange(View child) {
			return (StackView.this.getHeight() + child.getHeight());
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Allows positions from fully above the stack (top = -height) to fully below it.
			return clamp(top, -child.getHeight(), StackView.this.getHeight());
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return (StackView.this.getWidth() + child.getWidth());
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return clamp(left, -child.getWidth(), StackView.this.getWidth());
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (animating) {
				return;
			}

			switch (state) {
				case 0: {
					final View lastChild = StackView.this.getChildAt(StackView.this.getChildCount() - 1);
					int left = lastChild.getLeft();
					int top = lastChild.getTop();

					// These are the same off-screen targets swipeOut settles to; a card stopped on
					// one of them has left the stack.
					int leftEdge = -lastChild.getWidth() - (int) (lastChild.getHeight() * tiltSin);
					int topEdge = -lastChild.getHeight() - (int) (lastChild.getWidth() * tiltSin);
					int rightEdge = StackView.this.getWidth() + (int) (lastChild.getHeight() * tiltSin);
					int bottomEdge = StackView.this.getHeight() + (int) (lastChild.getWidth() * tiltSin);

					// a card resting at its base position stays on top
					if (left == leftEdge || left == rightEdge || top == topEdge || top == bottomEdge ||
									(left != StackView.this.getPaddingLeft() && top != StackView.this.getPaddingTop())) {
						// Posted so the reordering runs after this callback returns, rather than
						// changing children inside it.
						StackView.this.post(new Runnable() {
							@Override
							public void run() {
								dragHelper.cancel();

								StackView.this.removeView(lastChild);

								lastChild.setRotation(0);
								lastChild.setAlpha(0);

								// At the bottom this view would later show item currentIndex + 3,
								// so it is hidden when no such item exists.
								if (adapter != null && currentIndex + 3 > adapter.getCount() - 1) {
									lastChild.setVisibility(GONE);
								}

								// Index 0 is the transparent spare, which onViewPositionChanged
								// fades in during the next drag.
								StackView.this.addView(lastChild, 0);
							}
						});
					}
				}
			}
		}

		/**
		 * @param toSide 0 left, 1 top, 2 right, 3 bottom, anything else back to the base position
		 */
		private void swipeOut(int toSide, View child) {
			int left;
			int top;
			int d = 0;

			switch (toSide) {
				case 0: {
					left = -child.getWidth() - (int) (child.getHeight() * tiltSin);
					// Continues the drag direction: top = -dy * width / dx, with dx and dy
					// measured from the base. For example, dx = -100, dy = -50 and width 800 give
					// top = -400. A zero dx would divide by zero, so the base top is used instead.
					top = child.getLeft() - StackView.this.getPaddingLeft() == 0 ?
									StackView.this.getPaddingTop() :
									(StackView.this.getPaddingTop() - child.getTop()) * child.getWidth() / (child.getLeft() - StackView.this.getPaddingLeft());
					d = 1;

					break;
				}

				case 1: {
					// This is the vertical counterpart: left = -dx * height / dy, falling back to
					// the base left when dy is 0.
					left = child.getTop() - StackView.this.getPaddingTop() == 0 ?
									StackView.this.getPaddingLeft() :
									(StackView.this.getPaddingLeft() - child.getLeft()) * child.getHeight() / (child.getTop() - StackView.this.getPaddingTop());
					top = -child.getHeight() - (int) (child.getWidth() * tiltSin);
					d = 1;

					break;
				}

				case 2: {
					left = StackView.this.getWidth() + (int) (child.getHeight() * tiltSin);
					// This mirrors the left side: top = dy * width / dx.
					top = child.getLeft() - StackView.this.getPaddingLeft() == 0 ?
									StackView.this.getPaddingTop() :
									(child.getTop() - StackView.this.getPaddingTop()) * child.getWidth() / (child.getLeft() - StackView.this.getPaddingLeft());
					d = 1;

					break;
				}

				case 3: {
					// This mirrors the top side: left = dx * height / dy.
					left = child.getTop() - StackView.this.getPaddingTop() == 0 ?
									StackView.this.getPaddingLeft() :
									(child.getLeft() - StackView.this.getPaddingLeft()) * child.getHeight() / (child.getTop() - StackView.this.getPaddingTop());
					top = StackView.this.getHeight() + (int) (child.getWidth() * tiltSin);
					d = 1;

					break;
				}

				// Any other side settles the card back at its base, and the index does not change.
				default: {
					left = StackView.this.getPaddingLeft();
					top = StackView.this.getPaddingTop();

					break;
				}
			}

			dragHelper.settleCapturedViewAt(left, top);
			invalidate();

			if (d == 1) {
				// The index advances at release, before the settle finishes, and onSwiped fires at
				// that same moment.
				currentIndex++;

				// The swiped card is still last here, so count - 4 is the spare view that moves up
				// into the third slot. Hidden views have no item and are skipped.
				View nextTopView = StackView.this.getChildAt(StackView.this.getChildCount() - 4);

				if (nextTopView.getVisibility() != GONE && adapter != null) {
					adapter.bindView(currentIndex + 2, nextTopView);
				}

				if (swipeListener != null) {
					swipeListener.onSwiped(child);
				}
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			if (animating) {
				return;
			}

			if (adapter != null && !adapter.canSwipe(true)) {
				swipeOut(4, releasedChild);
			} else {
				// Above the threshold the fling decides: within each quadrant, the larger velocity
				// component picks the side.
				if (Math.sqrt(xvel * xvel + yvel * yvel) > flingThreshold) {
					if (xvel < 0 && yvel < 0) {
						if (xvel < yvel) {
							// left
							swipeOut(0, releasedChild);
						} else {
							// top
							swipeOut(1, releasedChild);
						}
					} else if (xvel > 0 && yvel < 0) {
						if (xvel > -yvel) {
							// right
							swipeOut(2, releasedChild);
						} else {
							// top
							swipeOut(1, releasedChild);
						}
					} else if (xvel > 0 && yvel > 0) {
						if (xvel > yvel) {
							// right
							swipeOut(2, releasedChild);
						} else {
							// bottom
							swipeOut(3, releasedChild);
						}
					} else if (xvel < 0 && yvel > 0) {
						if (-xvel > yvel) {
							// left
							swipeOut(0, releasedChild);
						} else {
							// bottom
							swipeOut(3, releasedChild);
						}
					} else {
						// A velocity with a zero component matches no quadrant, so the card
						// returns to base.
						swipeOut(4, releasedChild);
					}
				} else {
					// fling too slow, decide by position
					if (releasedChild.getLeft() < -(releasedChild.getWidth() - StackView.this.getWidth() / 2)) {
						// left
						swipeOut(0, releasedChild);
					} else if (releasedChild.getLeft() > StackView.this.getWidth() / 2) {
						// right
						swipeOut(2, releasedChild);
					} else if (releasedChild.getTop() < -(releasedChild.getHeight()) / 2 + StackView.this.getPaddingTop()) {
						// top
						swipeOut(1, releasedChild);
					} else if (releasedChild.getTop() > StackView.this.getPaddingTop() + releasedChild.getHeight() / 2) {
						// bottom
						swipeOut(3, releasedChild);
					} else {
						// Without a fling, the card leaves only if its right edge passed the
						// stack's centre, its left edge passed half the stack width, or its top
						// moved more than half a card height from the base.
						swipeOut(4, releasedChild);
					}
				}
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Progress is the distance from the base divided by the stack's shorter side, capped
			// at 1. For example, 540 px on a 1080 x 1920 stack gives 0.5.
			int viewWidth = Math.min(StackView.this.getWidth(), StackView.this.getHeight());

			// calculate the progress
			int diffX = left - StackView.this.getPaddingLeft();
			int diffY = top - StackView.this.getPaddingTop();
			float progress = clamp((float) (Math.sqrt(diffX * diffX + diffY * diffY) / viewWidth), 0, 1);

			if (swipeListener != null) {
				swipeListener.onSwipeProgress(progress, changedView, currentIndex);
			}

			// Tilt grows with horizontal offset: a shift of half the stack width gives 15°.
			changedView.setRotation((float) diffX / StackView.this.getWidth() * 2 * 15F);

			// changing the other views below
			int count = StackView.this.getChildCount();

			for (int i = 0; i < count - 1; i++) {
				View child = StackView.this.getChildAt(i);
				// This skips the dragged top card. Lower cards rise one level as progress goes
				// from 0 to 1; for example, depth 1 at progress 0.5 is scaled 1 - 0.03 * 0.5 =
				// 0.985.
				float ratio = 1.0F - CARD_PADDING_RATIO * (count - i - 1 - progress);
				float margin = 2 * childOffset * (count - i - 1 - progress) + child.getHeight() * (1 - ratio) / 2;

				child.setScaleX(ratio);
				child.setScaleY(ratio);
				child.setTranslationY(margin);

				// The spare bottom card fades in as progress grows.
				if (i == 0) {
					child.setAlpha(progress);
				} else if (i != count - 1) {
					child.setAlpha(1);
				}
			}
		}

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			if (isOutOfItems() && isIdle()) {
				return false;
			}

			// Only the visible top card can be captured, and only when an adapter allows it.
			return indexOfChild(child) == StackView.this.getChildCount() - 1 &&
							child.getVisibility() != GONE && adapter != null && adapter.canSwipe(true);
		}
	}
}
