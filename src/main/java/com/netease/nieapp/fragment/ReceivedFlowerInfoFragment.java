/*
 * Shows the total number of flowers a logged-in user has received, with two tabs of
 * ReceiveFlowerBoardFragment below it: records (type 1) first, then the board (type 0). The total
 * is fetched only the first time the host reports this tab selected. A positive total fills the
 * header and builds the pager, zero shows an empty state, and failure shows a retry that fetches
 * again. The tab view and pager are kept in step in both directions, and the tab shadow follows
 * the app bar's collapse.
 */
package com.netease.nieapp.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.util.SharedCounter;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.model.flowerboard.BoardTotal;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.flowerboard.FlowerBoardInfoRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class ReceivedFlowerInfoFragment extends BaseFragment
        implements AppBarLayout.OnOffsetChangedListener, FragmentTabAdapter.OnSelectedChangeListener {
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.scrollable_header)
    View mScrollableHeader;
    @Bind(R.id.flower_count)
    TextView mFlowerCount;
    @Bind(R.id.tab_view)
    TabView mTabView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.tab_shadow)
    View mTabShadow;

    private LoginUser loginUser;

    /**
     * Set before the request is sent, so reselecting the tab never fetches again, even after a
     * failure; the loading view's retry is the only other path to loadFlowerCount.
     */
    private boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received_flower_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginUser = LoginManager.getInstance().getCurrentUser();
        // Only prepares the loading view; the fetch itself waits for onSelectedChanged.
        if (loginUser != null) {
            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadFlowerCount();
                }
            });
            mLoadingView.setState(1);
        }
    }

    private void setupViewPager() {
        FlowerInfoPagerAdapter pagerAdapter = new FlowerInfoPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(ReceiveFlowerBoardFragment.newInstance(1), "收花记录");
        pagerAdapter.addFragment(ReceiveFlowerBoardFragment.newInstance(0), "总榜");
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // Swiping updates the tab highlight, and the tab clicks below move the pager, so the two
        // stay in step whichever one is used.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabView.setSelected(position);
            }
        });
        mTabView.addTab("收花记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabView.setSelected(0);
                mViewPager.setCurrentItem(0);
            }
        });
        mTabView.addTab("总榜", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabView.setSelected(1);
                mViewPager.setCurrentItem(1);
            }
        });
        mTabView.setSelected(0);
        // Starts hidden while the header is expanded; the offset listener registered next controls
        // it from here on.
        mTabShadow.setVisibility(View.INVISIBLE);
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * verticalOffset is 0 with the header expanded and grows negative as it collapses; with a 300
     * px header, an offset of -300 shows the shadow and -299 hides it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // show the tab shadow only once the header is fully collapsed
        mTabShadow.setVisibility(mScrollableHeader.getHeight() == -verticalOffset ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        if (selected && !dataLoaded) {
            dataLoaded = true;
            loadFlowerCount();
        }
    }

    private void loadFlowerCount() {
        mLoadingView.setState(1);
        ModelCallback<BoardTotal> callback = new ModelCallback<BoardTotal>() {
            @Override
            public void onSuccess(BoardTotal result) {
                // The total goes into SharedCounter on every success, including zero.
                SharedCounter.setCount(result.total);
                if (result.total == 0) {
                    mLoadingView.setEmpty("还没有收到鲜花哦");
                } else {
                    // The pager and tabs are built only when there is something to list.
                    mFlowerCount.setText("" + result.total);
                    setupViewPager();
                    mLoadingView.setState(0);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                mLoadingView.setFailed(errorMessage);
            }
        };
        FlowerBoardInfoRequest request = new FlowerBoardInfoRequest(callback, callback);
        request.setLoginUser(loginUser);
        sendRequest(request);
    }

    /**
     * Holds fragments and titles in two lists that addFragment fills together, so position n in
     * each refers to the same page. Pages must be added before the adapter is set on the pager, as
     * setupViewPager does.
     */
    static class FlowerInfoPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        private FlowerInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
