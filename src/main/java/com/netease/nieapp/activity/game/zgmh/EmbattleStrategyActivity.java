/*
 * Hosts three lineup lists in a `ViewPager` with a tab strip: recommended lineups, players'
 * formations and the user's own. On the first ever visit it stays on the recommended tab; later
 * visits open the players' tab. When the upload screen returns with "send_lineup", `onNewIntent`
 * switches to the players' tab and queues a refresh of that fragment's list.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.fragment.game.zgmh.embattle_strategy.MeFragment;
import com.netease.nieapp.fragment.game.zgmh.embattle_strategy.PlayersFragment;
import com.netease.nieapp.fragment.game.zgmh.embattle_strategy.RecommendFragment;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;

public class EmbattleStrategyActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.pager_tab)
    NiePagerSlidingTabStrip mPagerTab;

    @Bind(R.id.pager)
    ViewPager mPager;

    /**
     * Three fixed pages. `getPageTitle` and `getItem` must use the same index order (0
     * recommended, 1 players, 2 mine); any other index yields null.
     */
    private static class StrategyPagerAdapter extends FragmentPagerAdapter {

        public StrategyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "推荐阵容";
                case 1:
                    return "玩家布阵";
                case 2:
                    return "我的布阵";
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = RecommendFragment.newInstance();
                    break;
                case 1:
                    fragment = PlayersFragment.newInstance();
                    break;
                case 2:
                    fragment = MeFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }

    /**
     * Returns whether the recommended lineups had already been shown. The first call records the
     * flag and returns false, so the first visit stays on tab 0; every later call returns true.
     */
    private boolean onSelectionChanged() {
        boolean acknowledged = UserStore.getInstance().hasShownRecommendedLineups();
        if (!acknowledged) {
            UserStore.getInstance().setRecommendedLineupsShown(true);
        }
        return acknowledged;
    }

    /**
     * A null `requestCode` is passed through unchanged to `startActivityWithRequestCode`.
     */
    public static void start(Context context, Integer requestCode) {
        Intent intent = new Intent(context, EmbattleStrategyActivity.class);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_embattle_strategy);

        ButterKnife.bind(this);

        setupToolbar(mToolbar);

        final Typeface tf = Typeface.DEFAULT;
        mPagerTab.setTypeface(tf, Typeface.NORMAL);
        mPager.setAdapter(new StrategyPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 2 keeps every created fragment attached. This lets the tag
        // lookup in `onNewIntent` find the players' page.
        mPager.setOffscreenPageLimit(2); // cache all
        mPagerTab.setViewPager(mPager);
        if (onSelectionChanged()) {
            mPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra("action");
        // Only the upload screen's action triggers the switch. Intents without it, such as the one
        // from its cancel dialog, only bring this screen forward.
        if ("send_lineup".equals(action)) {
            mPager.setCurrentItem(1);
            // Tag that FragmentPagerAdapter assigns to the page at index 1
            final PlayersFragment playersFragment = (PlayersFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + 1);
            // The fragment is null if page 1 was never created; then no refresh is queued.
            if (playersFragment != null) {
                addPendingRunnable(new Runnable() {
                    @Override
                    public void run() {
                        playersFragment.showNewList();
                    }
                });
            }
        }
    }
}
