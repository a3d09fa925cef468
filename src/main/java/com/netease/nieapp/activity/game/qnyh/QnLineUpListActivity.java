/*
 * Hosts a three-tab pager of lineup lists and a floating add button whose motion follows the
 * lists' callbacks. A load start slides the button out of its parent and a load finish slides it
 * back. Each slide cancels the opposite animator first, so only one animator drives translationY
 * at a time. A selection change pops the button in if it is still invisible, and every page
 * selection sends an analytics payload naming the tab. A global upload receiver, registered in
 * onCreate and unregistered in onDestroy, jumps to the third tab after a lineup upload.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.netease.nieapp.R;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.LineupEvent;
import com.netease.nieapp.analytics.event.LineupPvPayload;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ActivityQnLineUpBinding;
import com.netease.nieapp.fragment.game.lineup.LineupListFragment;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverStateListener;
import com.netease.nieapp.widget.LoadStateListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class QnLineUpListActivity extends BaseActivity implements LoadStateListener, HoverStateListener {
    private ActivityQnLineUpBinding binding;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * Only page selection matters here; the scroll callbacks are left empty on purpose.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Index 0 maps to RECOMMENDED, 1 to USER and anything else to MINE, so the labels
            // depend on the adapter's page order below.
            AnalyticsTracker.trackEvent(LineupPvPayload.create(position == 0 ? "RECOMMENDED"
                            : position == 1 ? "USER" : "MINE",
                    LoginManager.getInstance().getCurrentUser()));
        }
    };

    public static void start(Context context, Integer requestCode) {
        Intent intent = new Intent(context, QnLineUpListActivity.class);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    // Slides the add button down out of its parent.
    @Override
    public void onLoadStarted() {
        // Cancelling a running show first stops two animators from fighting over translationY.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        ViewGroup parent = (ViewGroup) binding.addBtn.getParent();
        // Translating by the parent height minus the button's top puts the button's top on the
        // parent's bottom edge. For example, a 1000px parent and a top of 850px give a target of
        // 150px, which hides the button fully.
        int targetY = parent.getHeight() - binding.addBtn.getTop();
        // A hide that is already running is left alone, and so is a button already at the target,
        // so repeated load starts don't restart the slide.
        if ((hideAnimator == null || !hideAnimator.isRunning()) && binding.addBtn.getTranslationY() != targetY) {
            hideAnimator = ObjectAnimator.ofFloat(binding.addBtn, View.TRANSLATION_Y, targetY);
            if (hideAnimator != null) {
                hideAnimator.setInterpolator(new AccelerateInterpolator());
                hideAnimator.setDuration(400);
                hideAnimator.start();
            }
        }
    }

    // Slides the add button back into place.
    @Override
    public void onLoadFinished() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        // This mirrors the hide guard: a show only starts when none is running and the button is
        // still displaced.
        if ((showAnimator == null || !showAnimator.isRunning()) && binding.addBtn.getTranslationY() != 0) {
            showAnimator = ObjectAnimator.ofFloat(binding.addBtn, View.TRANSLATION_Y, 0);
            if (showAnimator != null) {
                showAnimator.setInterpolator(new DecelerateInterpolator());
                showAnimator.setDuration(400);
                showAnimator.start();
            }
        }
    }

    @Override
    public void onSelectionChanged() {
        // This acts only while the button is INVISIBLE, so later selection changes leave a shown
        // button alone. Centring the pivot and scaling from 0 to 1 makes it grow out from its
        // middle.
        if (binding.addBtn.getVisibility() == View.INVISIBLE) {
            binding.addBtn.setPivotX(binding.addBtn.getWidth() / 2);
            binding.addBtn.setPivotY(binding.addBtn.getHeight() / 2);
            binding.addBtn.setScaleX(0);
            binding.addBtn.setScaleY(0);
            binding.addBtn.setVisibility(View.VISIBLE);
            binding.addBtn.animate().scaleX(1).scaleY(1).start();
        }
    }

    @Override
    public void onHoverHide() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qn_line_up);

        setupToolbar(binding.toolbar, "");
        // With three pages, a limit of 2 keeps every page within reach of any selected one, so all
        // three list fragments stay alive while switching tabs.
        binding.pager.setOffscreenPageLimit(2);
        binding.pager.setAdapter(new LineUpPagerAdapter(getSupportFragmentManager()));
        binding.pagerTab.setViewPager(binding.pager);
        // The listener is added before any setCurrentItem call, so the switch to tab 1 below
        // already reports a page view.
        binding.pager.addOnPageChangeListener(pageChangeListener);

        // Later visits open on the second tab. The first visit stays on tab 0, stores the flag and
        // calls onPageSelected(0) by hand, because the pager reports no selection for its initial
        // page.
        if (UserStore.getInstance().isQnLineUpListShown()) {
            binding.pager.setCurrentItem(1);
        } else {
            UserStore.getInstance().setQnLineUpListShown();
            pageChangeListener.onPageSelected(0);
        }

        binding.addBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                SendSkillActivity.start(getHostActivity());
                AnalyticsTracker.trackEvent(LineupEvent.fromLoginUser(LoginManager.getInstance().getCurrentUser()));
            }
        });

        // The receiver touches the binding, so it is removed again in onDestroy and must not
        // outlive the activity.
        GlobalBroadcastManager.getInstance().registerLineUpUploadSuccessReceiver(lineUpChangedListener);
    }

    private GlobalBroadcastManager.LineUpUploadSuccessReceiver lineUpChangedListener = new GlobalBroadcastManager.LineUpUploadSuccessReceiver() {
        @Override
        public void onLineUpUploaded(QnLineUp lineUp) {
            // Index 2 is the page the adapter builds with newMyList.
            binding.pager.setCurrentItem(2);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceiver((BroadcastReceiver) lineUpChangedListener);
    }

    /**
     * The page order here must match the indexes used by the analytics labels, the upload receiver
     * and the initial setCurrentItem(1).
     */
    private static class LineUpPagerAdapter extends FragmentStatePagerAdapter {
        public LineUpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return LineupListFragment.newAllList();
                case 1:
                    return LineupListFragment.newRecentList();
                case 2:
                    return LineupListFragment.newMyList();
            }

            // This is only reached for indexes outside 0..2, which getCount never offers.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "推荐搭配";
                case 1:
                    return "玩家搭配";
                case 2:
                    return "我的搭配";
            }

            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
