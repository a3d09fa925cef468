package com.netease.nieapp.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pages the given fragments in the given pager (it sets itself as the pager's adapter) and tells
 * the screen which page got selected, so the screen can move its tab highlight.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final List<Fragment> fragments;
    private OnPageSelectedListener listener;

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /** {@link OnPageSelectedListener} under the name some screens use. */
    public interface PageChangeListener extends OnPageSelectedListener {
    }

    public TabPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setPageChangeListener(OnPageSelectedListener listener) {
        setOnPageSelectedListener(listener);
    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        setOnPageSelectedListener(listener);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
