/*
 * Makes a ViewPager wrap around from its last page to its first and back. It does this by wrapping
 * any adapter of two or more pages in a LoopAdapter that adds one extra page at each end. Callers
 * see only real positions, because getAdapter, getCurrentItem and setCurrentItem translate to and
 * from the virtual positions the base pager uses. An internal listener, registered by both
 * constructors, jumps silently off the extra pages once the pager rests there and forwards events
 * in real positions to the single outer listener.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.util.AppLogger;

public class LoopViewPager extends ViewPager {

    private static final boolean DEBUG = false;

    private LoopAdapter mLoopAdapter;

    /**
     * The caller's listener, which gets events only through mInternalPageListener after they have
     * been translated to real positions.
     */
    ViewPager.OnPageChangeListener mOuterPageListener;

    /**
     * Kept here so that a value set before setAdapter is still applied to the LoopAdapter created
     * there.
     */
    private boolean mBoundaryCaching = false;

    public LoopViewPager(Context context) {
        super(context);
        registerInternalListener();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerInternalListener();
    }

    /** wrap up previous index for python-styled loop */
    public static int wrapPrevious(int index, int count) {
        // Steps one back and wraps into 0..count-1. For example, index 0 with count 5 gives -1 and
        // then 4, while index 3 gives 2.
        index--;
        if (index < 0) {
            index += count;
        } else {
            index %= count;
        }
        return index;
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        mBoundaryCaching = boundaryCaching;
        if(mLoopAdapter != null) {
            mLoopAdapter.setBoundaryCaching(boundaryCaching);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {

        // With fewer than two pages there is nothing to loop, so the adapter is used as it is. A
        // null mLoopAdapter then marks this unwrapped mode.
        if (adapter.getCount() < 2) {
            mLoopAdapter = null;
            super.setAdapter(adapter);
        } else {
            mLoopAdapter = new LoopAdapter(adapter);
            mLoopAdapter.setBoundaryCaching(mBoundaryCaching);
            super.setAdapter(mLoopAdapter);
            // Moves off virtual page 0, which is a copy of the last page, onto virtual page 1, the
            // first real page.
            setCurrentItem(0, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        if (mLoopAdapter != null) {
            return mLoopAdapter.getRealAdapter();
        } else {
            return super.getAdapter();
        }
    }

    @Override
    public int getCurrentItem() {
        if (mLoopAdapter != null) {
            return mLoopAdapter.toRealPosition(super.getCurrentItem());
        } else {
            // In unwrapped mode the current item is always reported as 0.
            return 0;
        }
    }

    @Override
    public void setCurrentItem(int position, boolean animated) {
        super.setCurrentItem(mLoopAdapter != null ? mLoopAdapter.toVirtualPosition(position) : position, animated);
    }

    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Stored rather than passed to the base class, so that the internal listener stays the one
        // registered with the pager.
        mOuterPageListener = listener;
    }

    private void registerInternalListener() {
        super.setOnPageChangeListener(mInternalPageListener);
    }

    private ViewPager.OnPageChangeListener mInternalPageListener = new ViewPager.OnPageChangeListener() {

        // Starts at -1 so that the first scroll callback cannot count as a second zero offset in a
        // row.
        private float lastPositionOffset = -1;
        private float lastSelectedPosition = -1;

        @Override
        public void onPageSelected(int index) {

            int realIndex = mLoopAdapter.toRealPosition(index);
            // The real index is reported only once even when the pager selects two virtual pages
            // that map to it. With three real pages, jumping from virtual 4 to virtual 1 gives
            // real 0 both times and produces one call.
            if(lastSelectedPosition != realIndex) {
                lastSelectedPosition = realIndex;
                if (mOuterPageListener != null) {
                    mOuterPageListener.onPageSelected(realIndex);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(mLoopAdapter != null) {
                int realPosition = mLoopAdapter.toRealPosition(position);

                // Two zero offsets in a row at virtual 0 or at the last virtual page mean the
                // pager is resting on an extra page. It is then moved, without animation, to the
                // real page that the extra page copies.
                if (positionOffset == 0 && lastPositionOffset == 0 && (position == 0 || position == mLoopAdapter.getCount() - 1)) {
                    LoopViewPager.this.setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }

            lastPositionOffset = positionOffset;

            if (mOuterPageListener != null) {
                if (mLoopAdapter != null) {
                    // On the last real page the outer listener gets no offset: past halfway it is
                    // told page 0, otherwise the last page. Without a LoopAdapter no scroll event
                    // is forwarded at all.
                    if (position != mLoopAdapter.getRealCount() -1) {
                        mOuterPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    } else {
                        if (positionOffset > .5) {
                            mOuterPageListener.onPageScrolled(0, 0, 0);
                        } else {
                            mOuterPageListener.onPageScrolled(position, 0, 0);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(mLoopAdapter != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mLoopAdapter.toRealPosition(position);

                // Makes the same jump as onPageScrolled, but when scrolling stops. With three real
                // pages, coming to rest at virtual 4 gives real 0, so the pager moves to virtual
                // 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == mLoopAdapter.getCount() - 1)) {
                    LoopViewPager.this.setCurrentItem(realPosition, false);
                }
            }
            if (mOuterPageListener != null) {
                mOuterPageListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * Presents the real adapter's N pages as N+2 virtual pages, 0..N+1, where virtual 0 repeats
     * real N-1 and virtual N+1 repeats real 0. The remaining PagerAdapter calls go straight to the
     * real adapter.
     */
    public class LoopAdapter extends PagerAdapter {

        private PagerAdapter mRealAdapter;

        private boolean mBoundaryCaching;
        /**
         * Pages held back from destroyItem, keyed by virtual position, until instantiateItem asks
         * for that same position again.
         */
        private SparseArray<PageHolder> mScrapViews = new SparseArray<PageHolder>();

        LoopAdapter(PagerAdapter adapter) {
            mRealAdapter = adapter;
        }

        void setBoundaryCaching(boolean boundaryCaching) {
            mBoundaryCaching = boundaryCaching;
        }

        @Override
        public void notifyDataSetChanged() {
            // A fresh cache means instantiateItem cannot hand out a page that was held from before
            // the data change.
            mScrapViews = new SparseArray<LoopAdapter.PageHolder>();
            super.notifyDataSetChanged();
        }

        int toRealPosition(int position) {
            int realCount = getRealCount();
            if (realCount == 0) {
                return 0;
            }
            // Shifts past the leading extra page and wraps. With three real pages, virtual 0 gives
            // -1, which is corrected to 2, and virtual 4 gives 0.
            int realPosition = (position-1) % realCount;
            if (realPosition < 0) {
                realPosition += realCount;
            }
            return realPosition;
        }

        public int toVirtualPosition(int realPosition) {
            int virtualPosition = realPosition + 1;
            return virtualPosition;
        }

        private int getFirstRealPosition() {
            return 1;
        }

        private int getLastRealPosition() {
            return getFirstRealPosition() + getRealCount() - 1;
        }

        @Override
        public int getCount() {
            // 2 for virtual left and right element
            return mRealAdapter.getCount() + 2;
        }

        public int getRealCount() {
            return mRealAdapter.getCount();
        }

        public PagerAdapter getRealAdapter() {
            return mRealAdapter;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object r;

            int realPosition = position;
            // Fragment adapters are given the virtual position unchanged, while other adapters get
            // the real one.
            if (mRealAdapter instanceof FragmentPagerAdapter || mRealAdapter instanceof FragmentStatePagerAdapter) { // hack
            } else {
                realPosition = toRealPosition(position);
            }
            // A page cached at this exact virtual position is reused and taken out of the cache,
            // instead of asking the real adapter for a new one.
            if(mBoundaryCaching) {
                PageHolder holder = mScrapViews.get(position);
                if (holder != null) {
                    r = holder.mObject;
                    mScrapViews.remove(position);
                    return r;
                }
            }
            r = mRealAdapter.instantiateItem(container, realPosition);
            return r;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            int firstRealPosition = getFirstRealPosition();
            int lastRealPosition = getLastRealPosition();

            int realPosition = position;
            if (mRealAdapter instanceof FragmentPagerAdapter || mRealAdapter instanceof FragmentStatePagerAdapter) { // hack
            } else {
                realPosition = toRealPosition(position);
            }

            // With caching on, the pages at virtual 1 and at virtual N, the first and last real
            // pages, are kept for reuse rather than destroyed.
            if (mBoundaryCaching && (position == firstRealPosition || position == lastRealPosition)) {

                mScrapViews.put(position, new PageHolder(container, realPosition, object));
            } else {
                // An IllegalStateException from the real adapter is logged and not rethrown, so
                // paging carries on.
                try {
                    mRealAdapter.destroyItem(container, realPosition, object);
                } catch (IllegalStateException e) {
                    AppLogger.logException(e);
                }
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mRealAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mRealAdapter.isViewFromObject(view, object);
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
            mRealAdapter.restoreState(bundle, classLoader);
        }

        @Override
        public Parcelable saveState() {
            return mRealAdapter.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mRealAdapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if(mRealAdapter != null) {
                mRealAdapter.setPrimaryItem(container, position, object);
            }
        }

        class PageHolder {
            ViewGroup mContainer;
            int mPosition;
            Object mObject;

            public PageHolder(ViewGroup container, int position, Object object) {
                mContainer = container;
                mPosition = position;
                mObject = object;
            }
        }
    }
}
