/*
 * Draws a vertical timeline line through the comment rows of a list and overlays a section bitmap
 * where each comment section begins. Each dispatchDraw asks getVisibleTagViews for the relevant
 * on-screen rows and computes where the line starts and ends from them. The line is drawn before
 * the children, so rows paint over it. The bitmaps are drawn after the children, so they sit on
 * top. getCommentAdapter unwraps a header/footer wrapper so the CommentAdapter is still found. The
 * paint, bitmaps and spacing are prepared once by initDrawables in every constructor.
 */
package com.netease.nieapp.view.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;
import com.netease.nieapp.view.InterceptTouchListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListView extends InterceptTouchListView {
    /**
     * Shared by the line and the bitmaps; its colour is switched between them on every draw.
     */
    private Paint dividerPaint;
    private Map<String, Bitmap> tagBitmaps;
    private int spacing;

    public CommentListView(Context context) {
        super(context, null);

        initDrawables();
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDrawables();
    }

    public CommentListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        initDrawables();
    }

    /**
     * Returns null when there is nothing to draw: no CommentAdapter, adapter mode other than 0, no
     * children, no comments, or only headers or footers visible. Otherwise slot 0 is the row of
     * comment 0 and slot 1 the row of the last comment (each null if off-screen), followed by the
     * rows that start a section.
     */
    private List<View> getVisibleTagViews() {
        CommentAdapter adapter = getCommentAdapter();

        if (adapter == null)
            return null;

        if (adapter.getMode() != 0)
            return null;

        int count = getChildCount();
        if (count == 0)
            return null;

        int commentCount = adapter.getCount();
        if (commentCount == 0) // empty
            return null;

        // With 1 header and 10 comments, list positions are 0 for the header, 1 to 10 for comments
        // and 11 onward for footers; lastVisible 0 or firstVisible 11 means no comment is on
        // screen.
        if (getLastVisiblePosition() < getHeaderViewsCount() || // last item is header
                getFirstVisiblePosition() >= getHeaderViewsCount() + adapter.getCount()) // first item is footer
        {
            return null;
        }

        List<View> tagViews = new ArrayList<View>();
        View firstView = null, lastView = null;
        View childView;
        for (int i = 0; i < count; ++i) {
            childView = getChildAt(i);

            Object tag = childView.getTag();
            // Only rows tagged with a Holder are comment rows; header and footer views are
            // skipped.
            if (tag == null || !(tag instanceof CommentAdapter.Holder))
                continue;

            CommentAdapter.Holder holder = (CommentAdapter.Holder) tag;
            if (holder.position == commentCount - 1)
                lastView = childView;
            // Comment 0 never goes into tagViews, because the line starts at its tag instead of
            // getting a bitmap.
            if (holder.position == 0)
                firstView = childView;
            else
                for (String tag1 : CommentAdapter.tagOrder)
                    if (holder.position == adapter.getFirstPositionOfType(tag1))
                        tagViews.add(childView);
        }

        List<View> result = new ArrayList<View>();
        // Both slots are added even when null so dispatchDraw can read them by fixed index.
        result.add(firstView);
        result.add(lastView);
        result.addAll(tagViews);

        return result;
    }

    private void initDrawables() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(
                getResources().getDimensionPixelSize(R.dimen.divider_width));

        tagBitmaps = new HashMap<String, Bitmap>();
        tagBitmaps.put("new", BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_comment_new));
        tagBitmaps.put("hot", BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_comment_hot));

        // The x coordinate of the line and the horizontal centre of every bitmap.
        spacing = getResources().getDimensionPixelSize(R.dimen.spacing_larger);
    }

    private CommentAdapter getCommentAdapter() {
        ListAdapter adapter;

        adapter = getAdapter();
        if (adapter == null)
            return null;

        // ListView wraps its adapter in this type once headers or footers are added.
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();

        if (adapter == null)
            return null;

        if (!(adapter instanceof CommentAdapter))
            return null;

        return (CommentAdapter) adapter;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Reset on every draw because the same paint is set to white further down.
        dividerPaint.setColor(ContextCompat.getColor(
                getContext(), R.color.divider_light));

        List<View> tagViews = getVisibleTagViews();

        if (tagViews != null) {
            int from, to;
            int h = getHeight();

            View firstView = tagViews.get(0);
            View lastView = tagViews.get(1);

            // Starts at the vertical centre of comment 0's tag view: a row top of 100, a tag view
            // top of 20 and a height of 30 give 135; the line starts at 0 if comment 0 is scrolled
            // away.
            if (firstView != null) {
                from = firstView.getTop();
                from += ((CommentAdapter.Holder) firstView.getTag()).tagView.getTop();
                from += ((CommentAdapter.Holder) firstView.getTag()).tagView.getHeight() / 2;
            } else {
                from = 0;
            }

            // Ends at the top of the last comment's user view, or runs to the bottom of the list
            // if that row is off-screen.
            if (lastView != null) {
                to = lastView.getTop();
                to += ((CommentAdapter.Holder) lastView.getTag()).user.getTop();
            } else {
                to = h;
            }

            canvas.drawLine(spacing, from, spacing, to, dividerPaint);
        }

        // Children are drawn here, between the line and the bitmaps.
        super.dispatchDraw(canvas);

        dividerPaint.setColor(Color.WHITE);

        Bitmap tagBitmap;
        View tagView;
        String tag;
        if (tagViews != null) {
            // Index 2 onward holds section-start rows. For a 40×40 bitmap with spacing 32 and a
            // row top of 300, the bitmap is drawn at x 12, y 280, centred on the line and on the
            // row's top edge.
            for (int i = 2; i < tagViews.size(); ++i) {
                tagView = tagViews.get(i);
                tag = ((CommentAdapter.Holder) tagView.getTag()).sectionType;
                tagBitmap = tagBitmaps.get(tag);

                canvas.drawBitmap(tagBitmap, spacing - tagBitmap.getWidth() / 2,
                        tagView.getTop() - tagBitmap.getHeight() / 2, dividerPaint);
            }
        }
    }
}
