/*
 * Builds a three-tab horizontal strip (game, photo, post) that shows a count on each tab and a
 * colored indicator under the selected tab. The shared state is selectedIndex, where 0 is game, 1
 * is photo and 2 is post. The click listeners change it and notify the optional listener, and
 * refreshTabSelection repaints the tabs from it. bindCounts fills the count texts and also keeps
 * the post count, which reducePostCount later lowers.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.userhomepage.UserHomepage;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.widget.ThrottledClickListener;

public class UserHomePageTabView extends LinearLayout {

    /**
     * Only the game tab triggers onSelectionChanged; the photo and post tabs each call their own
     * method.
     */
    public static interface UserHomePageTabSelectListener {
        public void onSelectionChanged();
        public void onPhotoTabSelected();
        public void onPostTabSelected();
    }

    @Bind(R.id.game_tab)
    View mGameTab;
    @Bind(R.id.post_tab)
    View mPostTab;
    @Bind(R.id.photo_tab)
    View mPhotoTab;
    @Bind(R.id.game_count)
    TextView mGameCount;
    @Bind(R.id.post_count)
    TextView mPostCount;
    @Bind(R.id.photo_count)
    TextView mPhotoCount;
    @Bind(R.id.game_count_indicator)
    View mGameCountIndicator;
    @Bind(R.id.post_count_indicator)
    View mPostCountIndicator;
    @Bind(R.id.photo_count_indicator)
    View mPhotoCountIndicator;

    /**
     * May be null; every call on it is guarded.
     */
    private UserHomePageTabSelectListener listener;
    private int selectedIndex = 0;
    /**
     * Holds the post count from the last bindCounts, so reducePostCount can update the text
     * without a new UserHomepage.
     */
    private int postCount = 0;
    private int indicatorColor;

    public UserHomePageTabView(Context context) {
        this(context, null);
    }

    /**
     * The order matters here: the fields must be bound and indicatorColor read before
     * refreshTabSelection paints the initial game-tab selection. A weight sum of 3 lets the three
     * tabs share the width.
     */
    public UserHomePageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.user_homepage_tab_divider, getContext().getTheme()));
        setWeightSum(3);
        inflate(context, R.layout.layout_user_homepage_tab, this);
        ButterKnife.bind(this);
        indicatorColor = getResources().getColor(R.color.user_homepage_tab_indicator);
        refreshTabSelection();
        setTabClickListeners();
    }

    private void setTabClickListeners() {
        mGameTab.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Tapping the tab that is already selected does nothing, so the listener is never
                // notified twice for the same tab.
                if (selectedIndex != 0) {
                    selectedIndex = 0;
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                    refreshTabSelection();
                }
            }
        });
        mPhotoTab.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (selectedIndex != 1) {
                    selectedIndex = 1;
                    if (listener != null) {
                        listener.onPhotoTabSelected();
                    }
                    refreshTabSelection();
                }
            }
        });
        mPostTab.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Unlike the other two tabs, this one repaints before notifying, so the listener
                // already sees the post tab highlighted.
                if (selectedIndex != 2) {
                    selectedIndex = 2;
                    refreshTabSelection();
                    if (listener != null) {
                        listener.onPostTabSelected();
                    }
                }
            }
        });
    }

    private void refreshTabSelection() {
        // Any index other than 0, 1 or 2 matches no case, so the previous highlight stays as it
        // was.
        switch (selectedIndex) {
            case 0:
                mGameTab.setSelected(true);
                mPhotoTab.setSelected(false);
                mPostTab.setSelected(false);
                mGameCountIndicator.setBackgroundColor(indicatorColor);
                mPhotoCountIndicator.setBackgroundColor(Color.TRANSPARENT);
                mPostCountIndicator.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                mGameTab.setSelected(false);
                mPhotoTab.setSelected(true);
                mPostTab.setSelected(false);
                mGameCountIndicator.setBackgroundColor(Color.TRANSPARENT);
                mPhotoCountIndicator.setBackgroundColor(indicatorColor);
                mPostCountIndicator.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                mGameTab.setSelected(false);
                mPhotoTab.setSelected(false);
                mPostTab.setSelected(true);
                mGameCountIndicator.setBackgroundColor(Color.TRANSPARENT);
                mPhotoCountIndicator.setBackgroundColor(Color.TRANSPARENT);
                mPostCountIndicator.setBackgroundColor(indicatorColor);
                break;
        }
    }

    /**
     * Acts only when the stored count is positive: a count of 5 minus 2 shows 3, and a count of 0
     * leaves both the count and the text unchanged.
     */
    public void reducePostCount(int amount) {
        if (postCount > 0) {
            postCount -= amount;
            mPostCount.setText(StringUtils.formatCount(postCount));
        }
    }

    /**
     * The photo count is the size of userInfo.images, and a null list counts as 0. postCount is
     * stored so that reducePostCount can start from it.
     */
    public void bindCounts(UserHomepage homepage) {
        mGameCount.setText(StringUtils.formatCount(homepage.gameCount));
        mPhotoCount.setText(StringUtils.formatCount(homepage.userInfo.images == null ? 0 : homepage.userInfo.images.size()));
        mPostCount.setText(StringUtils.formatCount(homepage.postCount));
        postCount = homepage.postCount;
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    public void setOnTabSelectListener(UserHomePageTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the highlight without notifying the listener. An index outside 0 to 2 is stored, but
     * it repaints nothing.
     */
    public void setSelectedWithoutClick(int index) {
        selectedIndex = index;
        refreshTabSelection();
    }

}
