/*
 * A LoopViewPager given a one-page adapter must accept setCurrentItem(0, false) and then report
 * item 0.
 */
package com.netease.nieapp.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The looping pager, which wraps an adapter of two or more pages and shows fewer as they are. */
@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

    @Test
    public void aSinglePageCanBeMadeCurrent() {
        LoopViewPager pager = new LoopViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // false asks for a jump without a smooth scroll.
        pager.setCurrentItem(0, false);

        assertEquals(0, pager.getCurrentItem());
    }
}
