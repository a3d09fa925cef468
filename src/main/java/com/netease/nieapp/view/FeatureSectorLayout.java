package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (the region's feature buttons) out as a fan: spread evenly across the width,
 * with each child's top on a circular arc that is highest at the ends and lowest in the middle
 * by half a child's height.
 */
public class FeatureSectorLayout extends ViewGroup {

    public FeatureSectorLayout(Context context) {
        this(context, null);
    }

    public FeatureSectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        int height = childHeight + childHeight / 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        int width = r - l - getPaddingLeft() - getPaddingRight();
        float slot = (float) width / count;
        float half = width / 2f;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float centerX = slot * index + slot / 2;
            // 0 at the ends, 1 in the middle, following a circle through the three points
            float d = half == 0 ? 0 : (centerX - half) / half;
            float depth = (float) Math.sqrt(Math.max(0, 1 - d * d));
            int left = getPaddingLeft() + (int) (centerX - w / 2f);
            int top = getPaddingTop() + (int) (depth * h / 2);
            child.layout(left, top, left + w, top + h);
            index++;
        }
    }
}
