/*
 * Shows the discovery page banners as an auto-scrolling pager with a circle indicator, inside a
 * frame whose aspect ratio is set to 1.8. setBanners installs a fresh BannerPagerAdapter over a
 * page's banners and decides whether the header, indicator and auto-scroll stay active; the
 * adapter builds one image page per banner when the pager asks for it. A page click logs an
 * analytics event and then opens the banner's entry. stopAutoScroll and resumeAutoScroll pass
 * pause and resume requests through to the pager.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.model.discovery.BannerItem;
import com.netease.nieapp.model.discovery.DiscoveryPage;
import com.netease.nieapp.R;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.view.AutoScrollViewPager;
import com.netease.nieapp.view.CirclePagerIndicator;
import com.netease.nieapp.view.RatioFrameLayout;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ThrottledClickListener;

public class DiscoveryHeaderView extends RatioFrameLayout {
    @Bind(R.id.pager) AutoScrollViewPager mPager;
    @Bind(R.id.pager_indicator) CirclePagerIndicator mPagerIndicator;
    private FadeInImageListener imageListener;
    /**
     * Shared with imageListener by every page the adapter creates.
     */
    public final DisplayImageOptions imageOptions;

    public DiscoveryHeaderView(Context context) {
        // Delegates with null attrs so all setup happens in one constructor.
        this(context, null);
    }

    public DiscoveryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(1.8f);
        inflate(context, R.layout.header_discovery, this);
        ButterKnife.bind(this);

        imageListener = new FadeInImageListener();
        imageOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
    }

    /**
     * The null check covers calls made while mPager is unset, such as after unbinding.
     */
    public void stopAutoScroll() {
        if (mPager != null) {
            mPager.stopAutoScroll();
        }
    }

    public void resumeAutoScroll() {
        if (mPager != null) {
            mPager.resumeIfIdle();
        }
    }

    /**
     * @param discoveryPage            page holding the banners to show.
     * @param forceUpdateBannersOnSame if true, the pager is only filled while it has no adapter yet
     */
    public void setBanners(DiscoveryPage discoveryPage, boolean forceUpdateBannersOnSame) {
        // Returns early only when the pager already has an adapter and the flag is true; with
        // false the adapter is replaced on every call, even for the same banners.
        if (mPager.getAdapter() != null && forceUpdateBannersOnSame) {
            return;
        }
        // An empty array hides the whole header and leaves any earlier adapter in place.
        if (discoveryPage.banners.length == 0) {
            setVisibility(View.GONE);
        } else {
            mPager.setAdapter(new BannerPagerAdapter(discoveryPage.banners));
            mPagerIndicator.setViewPager(mPager);
            // One banner stops auto-scroll and hides the indicator; two or more show it.
            if (discoveryPage.banners.length == 1) {
                mPager.stopAutoScroll();
                mPagerIndicator.setVisibility(GONE);
            } else {
                mPagerIndicator.setVisibility(VISIBLE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private BannerItem[] banners;

        public BannerPagerAdapter(BannerItem[] banners) {
            this.banners = banners;
        }

        /**
         * The clicked view's context is cast to FragmentActivity without a check, so the pager
         * must sit in one.
         */
        private OnClickListener createClickListener(final BannerItem item) {
            return new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    AnalyticsTracker.trackEntryEvent("DISCOVERY_BANNER", item.entry.getGameCode(), item.entry.type, item.entry.title);
                    item.entry.jump((FragmentActivity) v.getContext());
                }
            };
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return banners[position].title;
        }

        @Override
        public int getCount() {
            return banners.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a frame with the item_light_bg foreground over a full-width
            // RatioImageView.
            FrameLayout item = new FrameLayout(container.getContext());
            item.setForeground(container.getResources().getDrawable(R.drawable.item_light_bg));

            RatioImageView imageView = new RatioImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAspectRatio(1.8f);
            int screenWidth = ViewUtils2.getScreenWidth(container.getContext());
            // Height is width / 1.8 rounded to nearest, while the image request below truncates;
            // e.g. a 1000 px screen gives a 556 px tall view and an image asked for at 555.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.8f + 0.5));
            imageView.setLayoutParams(params);
            item.addView(imageView);
            container.addView(item);

            int w = ViewUtils2.getScreenWidth(imageView.getContext());
            String url = ImageUrls.jpegUrl(banners[position].coverUrl, w, (int) (w / 1.8f));
            AppImageLoader.getInstance().displayImage(url, imageView, imageOptions, imageListener);

            item.setOnClickListener(createClickListener(banners[position]));

            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the frame instantiateItem returned; isViewFromObject works because the page
            // key is that same view.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
