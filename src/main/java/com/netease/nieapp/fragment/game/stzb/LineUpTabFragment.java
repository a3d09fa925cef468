/*
 * Hosts two lineup lists in a swipeable pager with a tab strip. Page 0 is the newest kind and page
 * 1 the hottest, each a LineUpListFragment that the pager adapter creates on demand.
 */
package com.netease.nieapp.fragment.game.stzb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

public class LineUpTabFragment extends BaseFragment {
    @Bind(R.id.pager_tab) NiePagerSlidingTabStrip mPagerTab;
    @Bind(R.id.pager) ViewPager mPager;

    public static LineUpTabFragment newInstance(){
        return new LineUpTabFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lineup_tab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager ties the pages to this fragment rather than to the activity.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment;
                // Only indexes 0 and 1 are requested because getCount returns 2; any other index
                // would yield null.
                switch (i){
                    case 0:
                        fragment = LineUpListFragment.newLatestInstance();
                        break;
                    case 1:
                        fragment = LineUpListFragment.newHottestInstance();
                        break;
                    default:
                        fragment = null;
                        break;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence title;
                switch(position){
                    case 0:
                        title = "最新";
                        break;
                    case 1:
                        title = "最热";
                        break;
                    default:
                        // Positions outside the two pages fall back to the adapter's default
                        // title.
                        title = super.getPageTitle(position);
                    }
                return title;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The strip is attached after the adapter is set, linking tab selection with the pager.
        mPagerTab.setViewPager(mPager);
    }
}
