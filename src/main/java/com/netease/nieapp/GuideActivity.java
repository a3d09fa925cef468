/*
 * Shows a guide pager of pageCount pages alongside a web view that plays an HTML animation from
 * the app's assets, with a row of dots marking the current page. The first pageCount-1 pages are
 * GuideImageFragment and the last is a GuideEnterFragment. Each page receives, as "res_id", the
 * drawable looked up by the name guide1, guide2, and so on. The pager's onPageSelected calls
 * updateDots, which moves the highlighted dot using currentPage as its only shared state.
 */
package com.netease.nieapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 新手指导页面
 */
public class GuideActivity extends FragmentActivity {

    // 控件
    private WebView webView;
    private ViewPager viewPager;
    private LinearLayout dotContainer;

    private Fragment[] fragments; // 页面Fragment列表
    private ImageView[] dotViews; // 导航圆点图片View数组
    /**
     * Also the index of the highlighted dot; updateDots keeps the two in step.
     */
    private int currentPage; // 当前页索引
    private int pageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Must be set before setupPages, which sizes the arrays, the dots and the adapter count
        // from it.
        pageCount = 5;

        initViews();
        setupPages();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        viewPager = (ViewPager) findViewById(R.id.pager);
        dotContainer = (LinearLayout) findViewById(R.id.dot_tip_area);
    }

    private void setupPages() {
        // 动画
        webView.clearCache(true);
        // Cache (the true flag includes disk files) and history are cleared before loading the
        // bundled animation page.
        webView.clearHistory();
        webView.loadUrl("file:///android_asset/html/guide_anim.html");

        // 创建页面Fragment
        fragments = new Fragment[pageCount];
        // Stops one short so the last slot can hold the enter page; with pageCount 5, indices 0-3
        // get guide1 to guide4.
        for (int i = 0; i < pageCount - 1; i++) {
            fragments[i] = new GuideImageFragment();
            Bundle bundle = new Bundle();
            // getIdentifier returns 0 when no drawable has that name, and that 0 is passed on
            // unchanged.
            int resId = getResources().getIdentifier("guide" + (i + 1), "drawable", getPackageName());
            bundle.putInt("res_id", resId);
            fragments[i].setArguments(bundle);
        }
        // With pageCount 5 this page is index 4 and uses guide5.
        fragments[pageCount - 1] = new GuideEnterFragment();
        Bundle bundle = new Bundle();
        int resId = getResources().getIdentifier("guide" + pageCount, "drawable", getPackageName());
        bundle.putInt("res_id", resId);
        fragments[pageCount - 1].setArguments(bundle);

        // 生成导航圆点View
        dotViews = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // Inflated without a parent, so the root's layout_ attributes are not applied; addView
            // gives it the container's default params.
            View container = getLayoutInflater().inflate(R.layout.nie_home_pager_dot, null);
            ImageView img = (ImageView) container.findViewById(R.id.page_control_dot);
            // Every dot starts as guide_dim_h, and only the current one is switched to guide_dim
            // below.
            img.setImageResource(R.drawable.guide_dim_h);
            dotViews[i] = img;

            dotContainer.addView(container);
        }
        currentPage = 0;
        dotViews[currentPage].setImageResource(R.drawable.guide_dim);

        // 设置ViewPager
        viewPager.setAdapter(new android.support.v4.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int i) {
                // Returns the prebuilt instances; FragmentPagerAdapter asks for each position only
                // when it first needs that page.
                return fragments[i];
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int arg0) {
                updateDots(arg0);
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {}

            @Override
            public void onPageScrollStateChanged(final int arg0) {}
        });
        // Starts on the page whose dot was highlighted above.
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Ignores an index outside 0..pageCount-1 or the page already shown; otherwise it swaps the
     * two dot images. Example: moving from 2 to 3 sets dot 2 back to guide_dim_h and dot 3 to
     * guide_dim, and currentPage becomes 3.
     */
    private void updateDots(final int newPage) {
        if (newPage < 0 || newPage > pageCount - 1) {
            return;
        }

        if (currentPage == newPage) {
            return;
        }

        if (currentPage >= 0 && currentPage < pageCount) {
            dotViews[currentPage].setImageResource(R.drawable.guide_dim_h);
        }
        dotViews[newPage].setImageResource(R.drawable.guide_dim);
        currentPage = newPage;
    }
}
