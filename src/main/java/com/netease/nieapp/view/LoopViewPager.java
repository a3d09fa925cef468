package com.netease.nieapp.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.s_2;
import android.support.v4.app.t_2;
import android.support.v4.view.ViewPager;
import android.support.v4.view.af_2;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.util.LogUtils;

public class LoopViewPager extends ViewPager {

    private static final boolean DEBUG = false;

    private LoopAdapter mLoopAdapter;

    ViewPager.e_2 mOuterPageListener;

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
            mLoopAdapter.setBoundaryCaching2(boundaryCaching);
        }
    }

    @Override
    public void setAdapter(af_2 adapter) {

        if (adapter.b() < 2) {
            super.setAdapter(adapter);
        } else {
            mLoopAdapter = new LoopAdapter(adapter);
            mLoopAdapter.setBoundaryCaching2(mBoundaryCaching);
            super.setAdapter(mLoopAdapter);
            a(0, false);
        }
    }

    @Override
    public af_2 getAdapter() {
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
            return 0;
        }
    }

    @Override
    public void a(int position, boolean animated) {
        super.a(mLoopAdapter.toVirtualPosition(position), animated);
    }

    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            a(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.e_2 listener) {
        mOuterPageListener = listener;
    }

    private void registerInternalListener() {
        super.setOnPageChangeListener(mInternalPageListener);
    }

    private ViewPager.e_2 mInternalPageListener = new ViewPager.e_2() {

        private float lastPositionOffset = -1;
        private float lastSelectedPosition = -1;

        @Override
        public void b_(int index) {

            int realIndex = mLoopAdapter.toRealPosition(index);
            if(lastSelectedPosition != realIndex) {
                lastSelectedPosition = realIndex;
                if (mOuterPageListener != null) {
                    mOuterPageListener.b_(realIndex);
                }
            }
        }

        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
            if(mLoopAdapter != null) {
                int realPosition = mLoopAdapter.toRealPosition(position);

                if (positionOffset == 0 && lastPositionOffset == 0 && (position == 0 || position == mLoopAdapter.b() - 1)) {
                    LoopViewPager.this.a(realPosition, false);
                }
                position = realPosition;
            }

            lastPositionOffset = positionOffset;

            if (mOuterPageListener != null) {
                if (mLoopAdapter != null) {
                    if (position != mLoopAdapter.getRealCount() -1) {
                        mOuterPageListener.a(position, positionOffset, positionOffsetPixels);
                    } else {
                        if (positionOffset > .5) {
                            mOuterPageListener.a(0, 0, 0);
                        } else {
                            mOuterPageListener.a(position, 0, 0);
                        }
                    }
                }
            }
        }

        @Override
        public void b(int state) {
            if(mLoopAdapter != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mLoopAdapter.toRealPosition(position);

                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == mLoopAdapter.b() - 1)) {
                    LoopViewPager.this.a(realPosition, false);
                }
            }
            if (mOuterPageListener != null) {
                mOuterPageListener.b(state);
            }
        }
    };

    public class LoopAdapter extends af_2 {

        private af_2 mRealAdapter;

        private boolean mBoundaryCaching;
        private SparseArray<PageHolder> mScrapViews = new SparseArray<PageHolder>();

        LoopAdapter(af_2 adapter) {
            mRealAdapter = adapter;
        }

        void setBoundaryCaching2(boolean boundaryCaching) {
            mBoundaryCaching = boundaryCaching;
        }

        @Override
        public void c() {
            mScrapViews = new SparseArray<LoopAdapter.PageHolder>();
            super.c();
        }

        int toRealPosition(int position) {
            int realCount = getRealCount();
            if (realCount == 0) {
                return 0;
            }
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
        public int b() {
            // 2 for virtual left and right element
            return mRealAdapter.b() + 2;
        }

        public int getRealCount() {
            return mRealAdapter.b();
        }

        public af_2 getRealAdapter() {
            return mRealAdapter;
        }

        @Override
        public Object a(ViewGroup container, int position) {
            Object r;

            int realPosition = position;
            if (mRealAdapter instanceof s_2 || mRealAdapter instanceof t_2) { // hack
            } else {
                realPosition = toRealPosition(position);
            }
            if(mBoundaryCaching) {
                PageHolder holder = mScrapViews.get(position);
                if (holder != null) {
                    r = holder.mObject;
                    mScrapViews.remove(position);
                    return r;
                }
            }
            r = mRealAdapter.a(container, realPosition);
            return r;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {

            int firstRealPosition = getFirstRealPosition();
            int lastRealPosition = getLastRealPosition();

            int realPosition = position;
            if (mRealAdapter instanceof s_2 || mRealAdapter instanceof t_2) { // hack
            } else {
                realPosition = toRealPosition(position);
            }

            if (mBoundaryCaching && (position == firstRealPosition || position == lastRealPosition)) {

                mScrapViews.put(position, new PageHolder(container, realPosition, object));
            } else {
                try {
                    mRealAdapter.a(container, realPosition, object);
                } catch (IllegalStateException e) {
                    LogUtils.logStackTrace(e);
                }
            }
        }

        @Override
        public void b(ViewGroup container) {
            mRealAdapter.b(container);
        }

        @Override
        public boolean a(View view, Object object) {
            return mRealAdapter.a(view, object);
        }

        @Override
        public void a(Parcelable bundle, ClassLoader classLoader) {
            mRealAdapter.a(bundle, classLoader);
        }

        @Override
        public Parcelable a() {
            return mRealAdapter.a();
        }

        @Override
        public void a(ViewGroup container) {
            mRealAdapter.a(container);
        }

        @Override
        public void b(ViewGroup container, int position, Object object) {
            if(mRealAdapter != null) {
                mRealAdapter.b(container, position, object);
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
