/*
 * Draws one circle per page of an attached ViewPager in a horizontally centered row. The current
 * page's circle is filled and the rest are outlined. setViewPager registers the view as a
 * page-change listener, so each selection repaints it. It also observes the adapter, so data
 * changes trigger a new layout pass and remeasure the row. Page count and current index are read
 * from the pager on every measure and draw rather than stored. Spacing and radius default to
 * dimension resources and can be overridden through two styleable attributes.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nieapp.R;

/**
 * 指定{@link ViewPager}之后会不断渲染指定的个数
 *
 */
public class CirclePagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private int indicatorRadius;
    private int itemSpacing;
    private int strokeWidth;
    private Paint fillPaint;
    private Paint outlinePaint;
    private ViewPager viewPager;

    private int getPagerCurrentItemIndex() {
        // Without a pager the count is also 0, so index 0 never highlights anything.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    /**
     * With no pager or adapter the count is 0, so nothing is drawn and the measured width is just
     * the padding and the negative spacing term.
     */
    private int getPagerItemCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public CirclePagerIndicator(Context context) {
        this(context, null);
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stroke width is counted twice per circle in both the measure and draw sums, once for
        // each side.
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.shape_stroke_width);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(R.color.default_circle_indicator_fill_color));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(context.getResources().getColor(R.color.circle_indicator_stroke_color));
        outlinePaint.setStrokeWidth(strokeWidth);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CirclePagerIndicator);
        try {
            // Index 0 sets spacing and index 1 sets radius. Both are read as integers, so an XML
            // value is used directly as pixels with no density scaling.
            itemSpacing = styledAttrs.getInteger(
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen.cpi_default_item_spacing)
            );
            indicatorRadius = styledAttrs.getInteger(
                    1,
                    context.getResources().getDimensionPixelSize(R.dimen.cpi_default_indicator_radius)
            );
        } finally {
            // The finally block recycles the attributes even if reading them throws.
            styledAttrs.recycle();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPagerItemCount();
        canvas.save();
        // Total row width is count*2r + (count-1)*spacing + count*2*stroke. For 3 items with
        // r=4, spacing=6 and stroke=1 this is 24+12+6 = 42.
        int radiusOffset = indicatorRadius * 2 * getPagerItemCount() +
                (getPagerItemCount() - 1) * itemSpacing +
                getPagerItemCount() * strokeWidth * 2;
        // With the existing example, width 100 gives (100 - 42) / 2 = 29, plus r + stroke = 5, for
        // a first center at 34. Each step adds 8 + 2 + 6 = 16, giving centers at 34, 50 and 66.
        // Padding is not used here; the full view width is centered.
        canvas.translate((getWidth() - radiusOffset) / 2 + indicatorRadius + strokeWidth, getHeight() / 2);
        for(int i = 0;i < count;i ++){
            if(i == getPagerCurrentItemIndex()){
                canvas.drawCircle(0, 0, indicatorRadius, fillPaint);
            }else{
                canvas.drawCircle(0, 0, indicatorRadius, outlinePaint);
            }
            canvas.translate(indicatorRadius * 2 + strokeWidth * 2 + itemSpacing, 0);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY uses the given size. AT_MOST and UNSPECIFIED both take the content size,
        // even when it exceeds an AT_MOST limit.
        if(widthMode == MeasureSpec.EXACTLY){
            width = MeasureSpec.getSize(widthMeasureSpec);
        }else{
            width = getPaddingLeft() + getPaddingRight() +
                    (indicatorRadius * 2) * getPagerItemCount() +
                    (getPagerItemCount() - 1) * itemSpacing +
                    getPagerItemCount() * strokeWidth * 2;
        }
        if(heightMode == MeasureSpec.EXACTLY){
            height = MeasureSpec.getSize(heightMeasureSpec);
        }else{
            // With r = 4 and stroke = 1, the content height is 8 + 2 = 10 pixels plus vertical
            // padding.
            height = getPaddingTop() + getPaddingBottom() +
                    (indicatorRadius * 2) + strokeWidth * 2;
        }
        setMeasuredDimension(width, height);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager must already have its adapter, since getAdapter() is dereferenced without a
        // check.
        viewPager.addOnPageChangeListener(this);
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Remeasuring picks up the new page count in the width computed by onMeasure.
                requestLayout();
            }
        });
        // Lays the view out again for the new pager's page count.
        requestLayout();
    }

}
