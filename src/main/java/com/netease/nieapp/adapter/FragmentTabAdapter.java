/*
 * Pages a ViewPager through fragments registered with addTab. It tells each page that implements
 * OnSelectedChangeListener whether it is the selected one. instantiateItem sets a tag for each tab
 * and caches its fragment by position. When a page is selected, a poller waits until every tagged
 * tab's fragment is cached and added, then sends true to the selected page and false to the rest.
 * pendingPosition holds the latest selection and is cleared once it has been sent, so only the
 * newest selection is dispatched. getItem only builds a new fragment from the stored class name
 * and arguments.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.netease.nieapp.util.PollingTimers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentTabAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public interface OnSelectedChangeListener {
        public void onSelectedChanged(boolean selected);
    }

    private static final class FragmentItem {
        private Class<?> fragmentClass;
        private Bundle args;
        public String title;
        public String tag;
    }

    protected Context context;
    protected FragmentManager fragmentManager;
    private ArrayList<FragmentItem> items;
    private Map<Integer, Fragment> fragments; // 按位置缓存 Fragment
    private Integer pendingPosition;

    public FragmentTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        items = new ArrayList<>();
        fragments = new HashMap<>();
    }

    /**
     * Positions with no cached fragment, or whose fragment is not added, are skipped; the others
     * get true only at the selected position.
     */
    private void dispatchSelection(int position) {
        for (int i = 0; i < items.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                if (fragment instanceof OnSelectedChangeListener && fragment.isAdded())
                    ((OnSelectedChangeListener) fragment).onSelectedChanged(i == position);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentItem item = items.get(position);
        return item.title;
    }

    // Fragment 名字的生成规则
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Only tabs whose tag was set by instantiateItem are checked. The result is true only when
     * there is at least one such tab and each of them has a cached, added fragment; with no tagged
     * tab it is false.
     */
    public boolean areFragmentsReady() {
        boolean result = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).tag != null) {
                result = true;
                Fragment fragment = fragments.get(i);
                if (fragment == null || !fragment.isAdded())
                    return false;
            }
        }
        return result;
    }

    @Override
    public Fragment getItem(int position) {

        FragmentItem item = items.get(position);

        return Fragment.instantiate(
                context,
                item.fragmentClass.getName(),
                item.args
        );

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pendingPosition = position;
        // onComplete checks readiness again and dispatches only when the fragments are ready and a
        // position is still pending. The first poller to dispatch clears pendingPosition, so
        // pollers left from earlier selections do nothing.
        new PollingTimers.Poller(30, 10 * 1000) {
            @Override
            public boolean isComplete() {
                return areFragmentsReady();
            }

            @Override
            public void onComplete() {
                if (areFragmentsReady() && pendingPosition != null) {
                    dispatchSelection(pendingPosition);
                    pendingPosition = null;
                }
            }
        };
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentItem item = items.get(position);
        // The tag is recorded before super creates or finds the fragment. This marks the tab as
        // one that areFragmentsReady must wait for.
        item.tag = makeFragmentTag(container.getId(), position);
        Object result = super.instantiateItem(container, position);
        // The cache entry for this position is replaced each time the pager instantiates it.
        fragments.put(position, (Fragment) result);
        return result;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (NullPointerException e) {
            // state that cannot be restored is ignored
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only positions at or past the current count are removed. super.destroyItem is not called,
      // so pages still within the count keep their fragments in the manager and in the cache.
      if (position >= getCount()) {
        FragmentTransaction qd = ((Fragment)object).getFragmentManager().beginTransaction();
        qd.remove((Fragment) object);
        qd.commit();
      }
    }

    /**
     * A null title becomes an empty string, so getPageTitle returns no null for tabs added here.
     * notifyDataSetChanged lets the pager see the new count.
     */
    public void addTab(
            String title,
            Class<?> fragmentClass,
            Bundle args
    ) {
        FragmentItem item = new FragmentItem();
        if (title == null) {
            title = "";
        }
        item.title = title;
        item.args = args;
        item.fragmentClass = fragmentClass;

        items.add(item);
        notifyDataSetChanged();
    }

}
