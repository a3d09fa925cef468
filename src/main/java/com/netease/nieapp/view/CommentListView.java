/*
 * Draws a vertical timeline behind the rows of a comment list and a comment icon on top of them.
 * On each draw, findHolderViews scans the visible rows' CommentAdapter.Holder tags for three rows:
 * the first comment, the last comment, and the row whose position equals the size of the "hot"
 * list. The line runs at x = iconMargin between points taken from those rows, and the icon is
 * painted after the children so it stays on top. Nothing extra is drawn unless the unwrapped
 * adapter is a CommentAdapter in mode 0.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import android.support.annotation.NonNull;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;

public class CommentListView extends InterceptTouchListView {


	private Paint dividerPaint;
	private Bitmap commentIcon;
	private int iconMargin;

	public CommentListView(Context context) {
		super(context, null);
		init();
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Resources are read once per construction, and the bitmap is kept at its decoded size for
	 * every later draw.
	 */
	private void init() {
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(getResources().getColor(R.color.divider_light));
		dividerPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.divider_width));
		commentIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_comment_new);
		iconMargin = getResources().getDimensionPixelSize(R.dimen.spacing_larger);
	}


	@Override
	protected void dispatchDraw(@NonNull Canvas canvas) {
		// line
		View[] holderViews = findHolderViews();
		if(holderViews != null){
			// If the first or last comment row is scrolled out of view, the line runs to the
			// view's top or bottom edge instead.
			int lineStart = 0;
			int lineStop = getHeight();

			View firstCommentView = holderViews[1];
			View lastCommentView = holderViews[2];
			if(firstCommentView != null){
				View avatarView = ((CommentAdapter.Holder)firstCommentView.getTag()).tagView;
				// Child offsets are relative to the row, so the row top is added; for example, row
				// top 100, tagView top 20 and height 40 start the line at 140.
				lineStart = firstCommentView.getTop() + avatarView.getTop() + avatarView.getHeight()/2;
			}
			if(lastCommentView != null){
				lineStop = lastCommentView.getTop() + ((CommentAdapter.Holder)lastCommentView.getTag()).user.getTop();
			}
			canvas.drawLine(iconMargin, lineStart, iconMargin, lineStop, dividerPaint);
		}
		// The line is drawn before the children so the rows paint over it.
		super.dispatchDraw(canvas);
		if(holderViews != null){
			View commentIconView = holderViews[0];
			if(commentIconView != null){
				// Centres the bitmap on the point (iconMargin, top of the icon row).
				canvas.drawBitmap(commentIcon, iconMargin - commentIcon.getWidth()/2, commentIconView.getTop()-commentIcon.getHeight()/2, dividerPaint);
			}
		}
	}

	// 0: comment icon
	// 1: first comment
	// 2: last comment
	private View[] findHolderViews(){
		View[] result = null;
		CommentAdapter adapter = getCommentAdapter();
		// Returns null when no rows or no adapter items exist, or when no comment row is visible.
		if(adapter != null && adapter.getMode()==0){
			int childCount = getChildCount();
			if(childCount != 0) {
				int itemCount = adapter.getCount();
				if (itemCount != 0) {
					int lastVisible = getLastVisiblePosition();
					int firstVisible = getFirstVisiblePosition();
					// List positions include header rows, so the visible range is tested against
					// the header count plus the item count.
					if (lastVisible >= getHeaderViewsCount() && firstVisible < getHeaderViewsCount() + adapter.getCount()) {
						boolean hasIconSmall = adapter.peekComments("hot") != null
								&& adapter.peekComments("hot").size() !=0
								&& adapter.getOrCreateComments("new").size() != 0;
						View firstView = null;
						View lastView = null;
						View iconSmallView = null;
						for(int i = 0; i < childCount; i++){
							View v = getChildAt(i);
							Object tag = v.getTag();
							if(tag != null && (tag instanceof CommentAdapter.Holder)){
								CommentAdapter.Holder holder = (CommentAdapter.Holder) tag;
								int position = holder.position;
								if(position == 0){
									firstView = v;
								}
								if(position == itemCount - 1){
									lastView = v;
								}
								if(hasIconSmall && position == adapter.peekComments("hot").size()){
									iconSmallView = v;
								}
								// Stops early once all three rows are found; a row that is never
								// found stays null in the array.
								if(firstView!=null && lastView != null && iconSmallView != null){
									break;
								}
							}
						}
						result = new View[]{iconSmallView, firstView, lastView};
					}
				}
			}
		}
		return result;
	}

	/**
	 * A list with headers wraps its adapter in a HeaderViewListAdapter, so that wrapper is
	 * unwrapped first; any other adapter type yields null.
	 */
	private CommentAdapter getCommentAdapter(){
		CommentAdapter toReturn = null;
		ListAdapter originAdapter = getAdapter();
		if(originAdapter != null) {
			if (originAdapter instanceof HeaderViewListAdapter) {
				originAdapter = ((HeaderViewListAdapter) originAdapter).getWrappedAdapter();
			}
			if (originAdapter != null
					&& (originAdapter instanceof CommentAdapter)) {
				toReturn = (CommentAdapter) originAdapter;
			}
		}
		return toReturn;
	}
}
