/*
 * Shows the logged-in user's flowers in two tabs: a SendableFlowerFragment and a
 * ReceivedFlowerInfoFragment, with custom tab views from the pager adapter. start launches the
 * activity only after LoginManager reports a successful login, and onCreate closes it at once if
 * no user is found. The adapter stores a TabViewHolder in each tab view's tag. onPageSelected
 * reads those holders to color the titles, and the second tab's holder is kept so the
 * unread-flower receiver can update its count badge. The receiver is registered at the end of
 * onCreate and unregistered in onDestroy.
 */
package com.netease.nieapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.ReceivedFlowerInfoFragment;
import com.netease.nieapp.fragment.SendableFlowerFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

public class FlowerInfoActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.pager_tab)
    NiePagerSlidingTabStrip mPagerTab;

    /**
     * Holder of the second tab, set when its custom view is created. It is null before then, which
     * onSelectionChanged checks.
     */
    private TabViewHolder tabHolder;
    /**
     * First child of the tab strip, used as the container of the tab views whose tags hold
     * TabViewHolders.
     */
    private ViewGroup tabStrip;

    private LoginUser currentUser;

    private GlobalBroadcastManager.UnreadFlowersReceiver userStateListener = new GlobalBroadcastManager.UnreadFlowersReceiver() {

        @Override
        protected void onUnreadFlowersChanged() {
            onSelectionChanged();
        }
    };

    /**
     * Badge for received flowers: a count above 99 shows "99+" (150 becomes "99+", 7 shows "7"),
     * and zero or less hides the badge.
     */
    private void onSelectionChanged() {
        if (tabHolder != null) {
            int count = UserStore.getInstance().getUnreadReceiveFlowerCount(currentUser.userId);
            if (count > 0) {
                tabHolder.numTip.setText(count > 99 ? "99+" : count + "");
                tabHolder.numTip.setVisibility(View.VISIBLE);
            } else {
                tabHolder.numTip.setVisibility(View.GONE);
            }
        }
    }

    public static void start(final FragmentActivity context, final int tabIndex) {
        // The intent is built only inside onLoginSuccess, so nothing opens if login does not
        // succeed; tab_index picks the starting tab.
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLogout() {

            }

            @Override
            public void onLoginSuccess(LoginUser currentUser) {
                Intent intent = new Intent(context, FlowerInfoActivity.class);
                intent.putExtra("tab_index", tabIndex);
                context.startActivity(intent);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_info);
        currentUser = LoginManager.getInstance().getCurrentUser();
        // Without a user the activity closes with no transition, before views are bound or the
        // receiver is registered.
        if (currentUser == null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        ButterKnife.bind(this);
        setupToolbar(mToolbar);
        tabStrip = (ViewGroup) mPagerTab.getChildAt(0);

        FlowerInfoPagerAdapter adapter = new FlowerInfoPagerAdapter(this, getSupportFragmentManager());
        adapter.addTab("1", SendableFlowerFragment.class, null);
        adapter.addTab("2", ReceivedFlowerInfoFragment.class, null);
        mPager.setAdapter(adapter);
        mPagerTab.setViewPager(mPager);
        mPagerTab.setOnPageChangeListener(adapter);

        int currentTabIndex = getIntent().getIntExtra("tab_index", 0);
        mPager.setCurrentItem(currentTabIndex);
        // Called directly so the title colors are applied for the starting tab without relying on
        // a page-change event.
        adapter.onPageSelected(currentTabIndex);

        GlobalBroadcastManager.getInstance().registerUnreadFlowersReceiver(userStateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{userStateListener});
    }

    class TabViewHolder {

        @Bind(R.id.tab_text)
        TextView title;
        @Bind(R.id.num_tip)
        TextView numTip;

        public TabViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class FlowerInfoPagerAdapter extends FragmentTabAdapter implements PagerSlidingTabStrip.CustomTabProvider {


        /**
         * Colors are resolved from the activity's resources when the adapter is constructed.
         */
        int normalTextColor = getResources().getColor(R.color.tab_text);
        int selectedTextColor = getResources().getColor(R.color.tab_text_on);

        public FlowerInfoPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public View getCustomTabView(int position) {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_tab, null);
            TabViewHolder holder = new TabViewHolder(view);
            view.setTag(holder);
            // Position 0 gets the sendable title; every other position gets the received title.
            holder.title.setText(position == 0 ? "可送鲜花" : "已收鲜花");
            if (position == 1) {
                // The second tab's holder is kept for badge updates, and its badge is filled in
                // right away.
                tabHolder = holder;
                onSelectionChanged();
            }
            return view;
        }



        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                TabViewHolder holder = (TabViewHolder) tabStrip.getChildAt(i).getTag();
                // Stops at the first child without a holder, so only views made by
                // getCustomTabView are colored.
                if (holder == null) {
                    break;
                }
                if (i == position) {
                    holder.title.setTextColor(selectedTextColor);
                } else {
                    holder.title.setTextColor(normalTextColor);
                }
            }
        }
    }
}
