/*
 * Draws a vertical timeline behind the post rows of a list: a line down a left-hand column, a dot
 * under the bubble of the last post, and an icon beside each post chosen by its item type. Post
 * rows are recognised by a Holder tag, and their window positions, shifted by windowOffsetY, place
 * the dot and the icons. setDrawTimeline turns the drawing on; it is off by default.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity.PostsAdapter.Holder;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.ViewUtils2;

public class TimelineListView extends ListView {

	private boolean drawTimeline = false;
	private Paint linePaint;
	private int lineX;
	private int iconX;
	/**
	 * Status bar height subtracted from window y before Lollipop; 0 from Lollipop on.
	 */
	private int windowOffsetY;
	/**
	 * Reused buffer for getLocationInWindow results.
	 */
	private int[] windowLocation = new int[2];
	private int pointRadius;
	private Bitmap replyBitmap;
	private Bitmap askBitmap;
	private Bitmap commentBitmap;
    private Bitmap uploadBitmap;
	private Bitmap postBitmap;

	public TimelineListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	public TimelineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public TimelineListView(Context context) {
		super(context);
		initResources();
	}

	private boolean hasPostChild() {
		int childCount = getChildCount();
		boolean hasPost = false;
		for (int i = 0; i < childCount; i++) {
			hasPost = isPostView(getChildAt(i));
			if (hasPost) {
				break;
			}
		}
		return hasPost;
	}

	/**
	 * Draws the end dot only for the row of the last data item, found as the adapter count minus
	 * header and footer views minus one, and returns the dot's y at the bubble's bottom edge; any
	 * other view returns -1.
	 */
	private int drawLastPointCircle(View view, Canvas canvas) {
		if (isPostView(view)) {
			Holder holder = (Holder) view.getTag();
			if (holder.position == getAdapter().getCount()
                    - getHeaderViewsCount() - getFooterViewsCount() - 1) {
				holder.bubble.getLocationInWindow(windowLocation);
				int offsetY = windowLocation[1] - windowOffsetY;
				offsetY = offsetY + holder.bubble.getHeight();
				canvas.drawCircle(lineX, offsetY, pointRadius, linePaint);
				return offsetY;
			}
		}
		return -1;

	}

	private void initResources() {
		setOverScrollMode(OVER_SCROLL_NEVER);
		replyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_my_reply);
		askBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_my_ask);
		commentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_my_comment);
        uploadBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_my_myupload);
		postBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_my_post);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setStrokeWidth(getResources().getDimensionPixelSize(
				R.dimen.timeline_list_stroke_width));
		linePaint.setColor(getResources().getColor(
				R.color.timeline_list_stroke_color));
		// The line runs down the centre of a spacing_huge wide column, and every icon is centred
		// in that column using the reply bitmap's width.
		lineX = getResources().getDimensionPixelSize(R.dimen.spacing_huge) / 2;
		pointRadius = getResources().getDimensionPixelSize(
				R.dimen.timeline_list_point_radius);
		iconX = (getResources().getDimensionPixelSize(R.dimen.spacing_huge) - replyBitmap
				.getWidth()) / 2;
		windowOffsetY = DeviceUtils.isLollipop() ? 0 : ViewUtils2
				.getStatusBarHeight(getContext());
	}

	private boolean isPostView(View v) {
		return v != null && v.getTag() != null
				&& v.getTag() instanceof Holder;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Nothing extra is drawn unless a post row is on screen, the timeline is enabled, and the
		// adapter has entries besides the headers.
		if (hasPostChild() && drawTimeline && getAdapter() != null && getAdapter().getCount() != getHeaderViewsCount()) {
			int childCount = getChildCount();
			int lineHeight = -1;
			boolean startHasPost = false;
			// The line should end at the last post before the first non-post row that follows a
			// post, such as a footer; if that row is not the last data item, the last child is
			// tried, and failing both the line reaches getBottom().
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (isPostView(child)) {
					startHasPost = true;
				} else {
					if (startHasPost && !isPostView(child)) {
						lineHeight = drawLastPointCircle(getChildAt(i - 1),
								canvas);
						break;
					}
				}
			}
			if (lineHeight == -1) {
				lineHeight = drawLastPointCircle(getChildAt(getChildCount() - 1), canvas);
			}
			if (lineHeight == -1) {
				lineHeight = getBottom();
			}
			// The line and icons are drawn before super.dispatchDraw, so the rows draw over them.
			canvas.drawLine(lineX, 0, lineX, lineHeight, linePaint);
			for (int i = 0; i < childCount; i++) {
				View childAt = getChildAt(i);
				if (isPostView(childAt)) {
					Holder holder = (Holder) childAt.getTag();
					// Each icon's top lines up with the row's type view.
					holder.type.getLocationInWindow(windowLocation);
					int offsetY = windowLocation[1] - windowOffsetY;
					// the item type picks the icon drawn on the timeline
					switch (holder.itemType) {
                        case 0:
                            canvas.drawBitmap(commentBitmap, iconX, offsetY, linePaint);
                            break;
                        case 1:
                            canvas.drawBitmap(askBitmap, iconX, offsetY, linePaint);
                            break;
                        case 2:
                            canvas.drawBitmap(uploadBitmap, iconX, offsetY, linePaint);
                            break;
                        case 3:
                            canvas.drawBitmap(replyBitmap, iconX, offsetY, linePaint);
                            break;
                        case 4:
                            canvas.drawBitmap(postBitmap, iconX, offsetY, linePaint);
                            break;
                        default:
                            break;
                    }
				}
			}
		}
		super.dispatchDraw(canvas);
	}

	public void setDrawTimeline(boolean draw) {
		drawTimeline = draw;
		requestLayout();
	}

}
