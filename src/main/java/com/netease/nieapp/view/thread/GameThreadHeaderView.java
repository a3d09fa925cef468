/*
 * Builds the header of a game's thread list: a banner image, three mutually exclusive tag tabs
 * (all, featured, reward) and a list of pinned top threads that appears only under the all tab.
 * The constructor inflates the layout, binds the views and selects the all tab. A tab click
 * updates currentTag, notifies the listener and rebuilds the top list. Banners and top threads are
 * kept in fields so saveState and restoreState can round-trip them through a Bundle.
 */
package com.netease.nieapp.view.thread;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.model.thread.Banner;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class GameThreadHeaderView extends LinearLayout {

    @Bind(R.id.banner)
    RatioSelectorImageView mBanner;
    @Bind(R.id.all)
    TextView mAllTag;
    @Bind(R.id.featured)
    TextView mFeaturedTag;
    @Bind(R.id.reward)
    TextView mRewardTag;
    @Bind(R.id.top_container_divider)
    View mTopContainerDivider;
    @Bind(R.id.top_container)
    LinearLayout mTopContainer;

    /**
     * This list object is never reassigned, because setTopThreads copies into it; getTopThreads
     * therefore hands out the same live list.
     */
    private ArrayList<Thread> topThreads = new ArrayList<>();
    /**
     * setBanners replaces this reference and may set it to null, which hasBanners checks for.
     */
    private ArrayList<Banner> banners = new ArrayList<>();
    /**
     * "" marks the all tab, and "featured" or "reward" mark the other two; getTag returns this
     * value.
     */
    private String currentTag = "";
    private OnTagSelectListener tagListener;

    public GameThreadHeaderView(Context context) {
        this(context, null);
    }

    public GameThreadHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_game_thread_header, this);
        ButterKnife.bind(this);
        // This call must come after binding because it sets the selected state on the bound
        // TextViews.
        selectAllTag();
    }

    private void selectFeaturedTag() {
        currentTag = "featured";
        mAllTag.setSelected(false);
        mFeaturedTag.setSelected(true);
        mRewardTag.setSelected(false);
    }

    private void selectAllTag() {
        currentTag = "";
        mAllTag.setSelected(true);
        mFeaturedTag.setSelected(false);
        mRewardTag.setSelected(false);
    }

    /**
     * Inflates one top-thread row without attaching it, so refreshTopThreads can add it. The
     * featured and reward badges follow the thread's tags and hasReward. A click casts the row's
     * context to FragmentActivity before jumping.
     */
    private View createTopView(final Thread thread) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_game_thread_header_top, mTopContainer, false);
        if (thread.tags.contains("featured")) {
            view.findViewById(R.id.featured).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.featured).setVisibility(View.GONE);
        }
        if (thread.hasReward()) {
            view.findViewById(R.id.reward).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.reward).setVisibility(View.GONE);
        }
        EmojiUtils.setEmojiText((TextView) view.findViewById(R.id.title), StringUtils.normalizeText(thread.title));

        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (thread.entry != null) {
                    thread.entry.jump((FragmentActivity) v.getContext());
                }
            }
        });

        return view;
    }

    private void selectRewardTag() {
        currentTag = "reward";
        mAllTag.setSelected(false);
        mFeaturedTag.setSelected(false);
        mRewardTag.setSelected(true);
    }

    /**
     * Reads the keys written by saveState and applies them through the setters, so the banner and
     * the top rows are rebuilt.
     */
    public void restoreState(Bundle savedInstanceState) {
        setBanners(savedInstanceState.getParcelableArrayList("banners"));
        setTopThreads(savedInstanceState.getParcelableArrayList("top_threads"));
    }

    public boolean hasBanners() {
        return banners != null && !banners.isEmpty();
    }

    /**
     * Clears the container first, so repeated calls never duplicate rows. For example, with two
     * top threads and the reward tab selected, the container and divider are hidden; switching to
     * all adds both rows back.
     */
    public void refreshTopThreads() {
        mTopContainer.removeAllViews();

        if (topThreads.isEmpty() || currentTag.equals("featured") || currentTag.equals("reward")) {
            mTopContainerDivider.setVisibility(GONE);
            mTopContainer.setVisibility(GONE);
            return;
        }


        mTopContainerDivider.setVisibility(VISIBLE);
        mTopContainer.setVisibility(VISIBLE);
        for (Thread thread : topThreads) {
            mTopContainer.addView(createTopView(thread));
        }
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList("banners", banners);
        outState.putParcelableArrayList("top_threads", topThreads);
    }

    /**
     * Every call reinflates all rows, not just the new one.
     */
    public void addTopThread(Thread thread) {
        topThreads.add(thread);
        refreshTopThreads();
    }

    /**
     * Overrides View.getTag, narrowing the return type to String, so callers get the current tab
     * key instead of a stored tag object.
     */
    @Override
    public String getTag() {
        return currentTag;
    }

    /**
     * getTop gives the container's offset inside this view, which is the height of the banner and
     * tabs above it; it is 0 until layout has run.
     */
    public int getTopPartHeight() {
        return mTopContainer.getTop();
    }

    public ArrayList<Thread> getTopThreads() {
        return topThreads;
    }

    @OnClick(R.id.all)
    public void onAllClick() {
        // Clicking the tab that is already selected does nothing, so the listener never hears
        // about a repeated selection.
        if (!currentTag.equals("")) {
            selectAllTag();
            if (tagListener != null) {
                tagListener.onSelectionChanged();
            }
            refreshTopThreads();
        }
    }

    @OnClick(R.id.featured)
    public void onFeaturedClick() {
        if (!currentTag.equals("featured")) {
            selectFeaturedTag();
            if (tagListener != null) {
                tagListener.onFeaturedSelected();
            }
            refreshTopThreads();
        }
    }

    @OnClick(R.id.reward)
    public void onRewardClick() {
        if (!currentTag.equals("reward")) {
            selectRewardTag();
            if (tagListener != null) {
                tagListener.onRewardSelected();
            }
            refreshTopThreads();
        }
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;

        if (hasBanners()) {
            // The ratio is width over height, matching the no-banner branch, which divides screen
            // width by header height.
            mBanner.setAspectRatio(2.8125f);
            // Only the first banner is shown.
            final Banner banner = banners.get(0);

            final AppImageLoader loader = AppImageLoader.getInstance();
            loader.displayImage(banner.coverUrl, mBanner);

            if (banner.entry != null) {
                mBanner.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        banner.entry.jump((FragmentActivity) v.getContext());
                    }
                });
            } else {
                // setOnClickListener(null) does not reset clickable, which an earlier listener had
                // set to true, so it is cleared explicitly.
                mBanner.setOnClickListener(null);
                mBanner.setClickable(false);
            }

        } else {
            // Without banners the header is only as tall as the toolbar (plus the status bar when it is drawn under)
            int toolbarHeight = DeviceUtils.isLollipop() ? ViewUtils2.getStatusBarHeight(getContext()) : 0;
            toolbarHeight += getResources().getDimensionPixelOffset(R.dimen.toolbar_default_height);
            // For example, a 1080 px screen with a 72 px status bar and a 168 px toolbar gives
            // 1080 / 240 = 4.5, which shrinks the banner to the toolbar's height.
            mBanner.setAspectRatio((float) ViewUtils2.getScreenWidth(getContext()) / toolbarHeight);
            mBanner.setOnClickListener(null);
        }
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        tagListener = listener;
    }

    /**
     * The caller's list is copied rather than kept.
     */
    public void setTopThreads(ArrayList<Thread> topThreads) {
        this.topThreads.clear();
        this.topThreads.addAll(topThreads);
        refreshTopThreads();
    }

    /**
     * The tab click handlers call these only when the tab actually changes; the all tab reports
     * onSelectionChanged.
     */
    public interface OnTagSelectListener {

        void onFeaturedSelected();

        void onRewardSelected();

        void onSelectionChanged();
    }
}
