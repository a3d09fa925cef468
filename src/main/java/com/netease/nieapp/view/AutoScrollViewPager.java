/*
 * Extends the looping pager with a timer that advances one page after the scroll duration plus
 * 5000 ms, but only while the adapter holds more than one item. A Handler holding a weak reference
 * posts message 0. Each delivery moves to the next page and re-posts itself, so the loop continues
 * until stopAutoScroll removes the pending message. Touches cancel the pending advance on press
 * and restart the full countdown on release or cancel. Page animation length is pinned by swapping
 * ViewPager's internal scroller through reflection.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.netease.nieapp.util.AppLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 增加了自动翻页机制的ViewPager，但是注意！只有在adapter中的item大于1的时候才会自动翻页。
 *
 */
public class AutoScrollViewPager extends LoopViewPager {

    private class FixedDurationScroller extends Scroller {

        public FixedDurationScroller(Context context, Interpolator interpolator){
            super(context,interpolator);
        }

        @Override
        public void startScroll(int startX,int startY,int dx,int dy,int Duration){
            // The requested duration is ignored and 600 ms is always used. Once a page scroll has
            // run, the delay built from getDuration is 600 + 5000 = 5600 ms.
            super.startScroll(startX, startY, dx, dy, 600);
        }

    }

    /**
     * Queued messages reach the pager only through the weak reference. If the pager has been
     * collected, the tick is simply dropped.
     */
    private static class AutoScrollHandler extends Handler{

        private WeakReference<AutoScrollViewPager> pagerRef;

        public AutoScrollHandler(AutoScrollViewPager pager){
            pagerRef=new WeakReference<AutoScrollViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case 0:
                    if (pagerRef.get() != null) {
                        pagerRef.get().scrollToNext();
                        // Re-posting from inside the handler is what makes the scrolling repeat.
                        // scheduleNext clears any other message 0 first, so at most one tick is
                        // ever pending.
                        pagerRef.get().scheduleNext(pagerRef.get().getScroller().getDuration() + 5000);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private FixedDurationScroller scroller;

    private final AutoScrollHandler handler = new AutoScrollHandler(this);
    private boolean autoScrolling = false;
    private boolean manualOperated = false; // 是否发生过手动翻页,true表示发生过

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
        setBoundaryCaching(true);
    }

    // 通过反射替换ViewPager内部的Scroller，以固定翻页时长
    private void setupScroller() {
        Field fieldScroller;
        Field fieldInterpolator;
        try {
            fieldScroller = ViewPager.class.getDeclaredField("mScroller");
            fieldScroller.setAccessible(true);
            fieldInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            fieldInterpolator.setAccessible(true);
            // sInterpolator is static, so it is read with get(null); the replacement scroller then
            // eases like the stock one. Any reflection failure is only logged.
            scroller = new FixedDurationScroller(getContext(), (Interpolator) fieldInterpolator.get(null));
            fieldScroller.set(this, scroller);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void scheduleNext(long millis) {
        // Removing first means repeated calls restart one countdown instead of stacking several
        // advances.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, millis);
    }

    public void scrollToNext() {
        setCurrentItem(getCurrentItem()+1);
    }

    public void resumeIfIdle() {
        // Starts only when the pager is idle and has at least two pages. Calling startAutoScroll
        // directly skips the page-count check.
        if (!autoScrolling) {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                startAutoScroll();
            }
        }
    }

    public void startAutoScroll() {
        autoScrolling = true;
        scheduleNext(scroller.getDuration() + 5000);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        // A page scroll already in progress still finishes; only the next tick is cancelled.
        handler.removeMessages(0);
    }

    public boolean getManualOperated() {return manualOperated;}

    public FixedDurationScroller getScroller() {return scroller;}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        // Intercept sees the gesture before child views do. manualOperated is set only here, only
        // for adapters with more than one item, and is never cleared.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                manualOperated = true;
            }
            if (autoScrolling) {
                handler.removeMessages(0);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (autoScrolling) {
                scheduleNext(scroller.getDuration() + 5000);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (autoScrolling) {
                scheduleNext(scroller.getDuration() + 5000);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (autoScrolling) {
                handler.removeMessages(0);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (autoScrolling) {
                scheduleNext(scroller.getDuration() + 5000);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (autoScrolling) {
                scheduleNext(scroller.getDuration() + 5000);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays created on either side of
        // the current one. A one-page adapter leaves autoScrolling false.
        setOffscreenPageLimit(adapter.getCount());
        if (adapter.getCount() > 1) {startAutoScroll();}
    }

}
