/*
 * Builds a pager tab from each fragment class by creating it by class name with its args. It tells
 * every added fragment that implements FragmentSelectionListener whether its tab is the selected
 * one. instantiateItem records each tab's tag and stores its fragment by position. When a page is
 * selected, onPageSelected stores that position and polls until every tab that has a tag has its
 * fragment added, then notifies the fragments.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.netease.nieapp.util.PollingTimers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 标签页adapter
 */
public class TabsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    /** 等待激活的标签页索引*/
    private Integer pendingPosition;
    protected Context context;
    protected FragmentManager fragmentManager;
    private ArrayList<TabInfo> tabs;
    /**
     * Filled by instantiateItem and keyed by position; destroyItem does not remove entries.
     */
    private Map<Integer, Fragment> fragments;

    /**
     * Tab info.
     */
    private static final class TabInfo {

        public String title;
        /**
         * Set on the tab's first instantiateItem; a non-null value marks tabs whose fragment
         * areFragmentsAttached must find added.
         */
        public String fragmentTag;
        private Class<?> fragmentClass;
        private Bundle args;
    }

    public interface FragmentSelectionListener {
        void setSelected(boolean selected);
    }

    public TabsPagerAdapter(Context context, FragmentManager fm) {
        super( fm );
        this.context = context;
        this.fragmentManager = fm;
        tabs = new ArrayList<TabInfo>();
        fragments = new HashMap<Integer, Fragment>();
    }

    public void addTab(String title, Class<?> fragmentClass, Bundle args) {
        TabInfo info = new TabInfo();
        // A null title becomes "", so getPageTitle never returns null.
        info.title = title == null ? "" : title;
        info.args = args;
        info.fragmentClass = fragmentClass;
        tabs.add(info);

        notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Shared by every poller, so a later selection overwrites an earlier one that has not yet
        // been delivered.
        pendingPosition = position;
        new PollingTimers.Poller(30L, 10000L) {
            @Override
            public boolean isComplete() {
                return areFragmentsAttached();
            }

            @Override
            public void onComplete() {
                // Checks again before notifying, and clears the pending position so only one
                // poller delivers the latest selection.
                if (areFragmentsAttached() && pendingPosition != null) {
                    updateFragmentSelection(pendingPosition);
                    pendingPosition = null;
                }
            }
        };
    }

    /**
     * With three tabs where tabs 0 and 1 have tags and fragment 1 is not added, this returns
     * false. With no tags at all it also returns false, so polling waits until at least one tab is
     * instantiated.
     */
    private boolean areFragmentsAttached() {
        boolean attached = false;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).fragmentTag != null) {
                attached = true;
                Fragment fragment = fragments.get(i);
                if (fragment == null || !fragment.isAdded()) {
                    return false;
                }
            }
        }
        return attached;
    }

    private void updateFragmentSelection(int currentPosition) {
        // 给每个tab通知当前选中状态
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Fragments that are missing, not added or not listeners are skipped, so no tab is
            // notified while detached.
            if (fragment != null && fragment instanceof FragmentSelectionListener &&
                    fragment.isAdded()) {
                FragmentSelectionListener listener = (FragmentSelectionListener)fragment;
                listener.setSelected(i == currentPosition);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // Creates a new instance on each call, passing the tab's stored args.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 记录fragment的tag
        tabs.get(position).fragmentTag = makeFragmentTag(container.getId(), position);
        Object fragment = super.instantiateItem(container, position);
        fragments.put(position, (Fragment)fragment);
        return fragment;
    }

    private static String makeFragmentTag(int viewId, long index) {
        // For container id 7 and position 2 this gives "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int count = getCount();
        // A fragment is removed only when its position is at or beyond the current count;
        // fragments for other positions stay in the manager.
        if (position >= count) {
            FragmentTransaction trans = ((Fragment) object).getFragmentManager().beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // A NullPointerException from the superclass is swallowed, and restoring the state is
            // skipped.
            super.restoreState(state, loader);
        } catch (NullPointerException e) {
        }
    }
}
