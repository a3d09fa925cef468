/*
 * Builds its two parts in code: a ViewPager of banners and a weighted row of columns, both filled
 * by setData whenever data arrives. Each banner or column opens its jumper through a throttled
 * click listener. The host drives the carousel's auto scrolling through resume and pause.
 */
package com.netease.nieapp.view.region;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.region.Banner;
import com.netease.nieapp.model.region.Column;
import com.netease.nieapp.view.AutoScrollViewPager;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * The part of the region header that the server fills: a carousel of banners (2:1, auto
 * scrolling) and a row of columns (icon over title). Each opens its jumper; an empty part hides.
 */
public class RegionDynamicHeaderView extends LinearLayout {

    private final AutoScrollViewPager pager;
    private final LinearLayout columnRow;

    public RegionDynamicHeaderView(Context context) {
        this(context, null);
    }

    public RegionDynamicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new AutoScrollViewPager(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Height is half the screen width, so a screen-wide pager shows banners at 2:1.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, width / 2));
        columnRow = new LinearLayout(context);
        addView(columnRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each call replaces the pager's adapter and rebuilds the column row from scratch; a null or
     * empty array hides that part.
     */
    public void setData(final Banner[] banners, Column[] columns) {
        if (banners == null || banners.length == 0) {
            pager.stopAutoScroll();
            pager.setVisibility(GONE);
        } else {
            pager.setVisibility(VISIBLE);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // The adapter reads the banners array passed to this call; a later setData
                    // installs a new adapter rather than changing this one.
                    return banners.length;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView image = new ImageView(container.getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    AppImageLoader.getInstance().displayImage(banners[position].coverUrl, image);
                    image.setOnClickListener(jumpTo(banners[position].jumper));
                    container.addView(image);
                    // The image itself is the page key, which isViewFromObject compares by
                    // identity and destroyItem removes.
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            // A single banner does not scroll.
            if (banners.length == 1) {
                pager.stopAutoScroll();
            }
        }
        // Cleared first so repeated calls do not stack old columns.
        columnRow.removeAllViews();
        columnRow.setVisibility(columns == null || columns.length == 0 ? GONE : VISIBLE);
        // An empty array is already hidden above and adds nothing in the loop.
        if (columns == null) {
            return;
        }
        // Square icons an eighth of the screen width; a 1080 px wide screen gives 135 px icons.
        int iconSize = getResources().getDisplayMetrics().widthPixels / 8;
        for (Column column : columns) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            AppImageLoader.getInstance().displayImage(column.iconUrl, icon);
            item.addView(icon, iconSize, iconSize);
            TextView title = new TextView(getContext());
            title.setText(column.title);
            item.addView(title);
            item.setOnClickListener(jumpTo(column.jumper));
            // Zero width with weight 1 gives every column an equal share of the row, e.g. a
            // quarter each for four columns.
            columnRow.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Host hooks for the carousel: resume defers to resumeIfIdle, and pause stops auto scrolling.
     */
    public void resume() {
        pager.resumeIfIdle();
    }

    public void pause() {
        pager.stopAutoScroll();
    }

    private OnClickListener jumpTo(final Jumper jumper) {
        return new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The view's context must be a FragmentActivity, or the cast fails on click.
                jumper.jump((FragmentActivity) v.getContext());
            }
        };
    }
}
