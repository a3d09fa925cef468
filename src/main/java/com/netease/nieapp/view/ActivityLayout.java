/*
 * Builds a full-screen frame that stacks a toolbar at the top, a shadow strip just below it, and
 * caller content between them in drawing order. init creates the two fixed children. The addView
 * override inserts every other child at index 1, after the toolbar and before the shadow, so the
 * shadow is always drawn over content. addBelowToolbar also pushes content down by one toolbar
 * height.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nieapp.R;

/**
 * 统一管理Activity元素的容器
 * 一个Toolbar一个阴影View和用户指定的Content View
 */
public class ActivityLayout extends FrameLayout{

    public ToolbarView toolbar;
    private View shadowView;

    public ActivityLayout(Context context){
        super(context);
        init(context, null, 0, 0);
    }

    public ActivityLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);
        // The toolbar field is assigned before addView so the override below recognises it and
        // appends it at its requested index.
        toolbar = new ToolbarView(context, attrs, defStyleAttr);
        toolbar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,toolbarHeight));
        addView(toolbar);
        shadowView = new View(context, attrs, defStyleAttr);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.toolbar_shadow_height)
        );
        // A top margin equal to the toolbar height places the shadow exactly at the toolbar's
        // bottom edge.
        layoutParams.setMargins(0, toolbarHeight, 0, 0);
        shadowView.setBackgroundResource(R.drawable.toolbar_shadow);
        addView(shadowView, layoutParams);
    }

    public void addBelowToolbar(View child){
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.setMargins(0,getResources().getDimensionPixelSize(R.dimen.toolbar_default_height),0,0);
        // The index passed here is 1 anyway, and the override would force it to 1 regardless.
        addView(child,1,params);
    }

    // 除Toolbar和阴影外，其余子View都插入到位置1
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params){
        // Because each new content child goes to index 1, the most recently added one is drawn
        // beneath earlier ones: toolbar, newest, older, shadow.
        if (child != toolbar && child != shadowView) {
            super.addView(child, 1, params);
        } else {
            super.addView(child, index, params);
        }
    }

}
