/*
 * Shows the common-game count between two head icons: the logged-in user on the left and the
 * viewed homepage's owner on the right. Clicking an icon opens that person's homepage. bindGame
 * uses the viewed-homepage store to decide, once per homepage owner, whether to animate, and
 * passes that choice to the count text's slide-in and the icons' scale-up. The playAnimation field
 * is shared between bindGame and the runnable it posts.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.userhomepage.UserHomepage;
import com.netease.nieapp.storage.ViewedHomepageStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

public class CommonGameView extends RelativeLayout {

    /**
     * Shared by every instance and taken from the image loader's avatar options when the class
     * loads.
     */
    private static final DisplayImageOptions defaultOptions = AppImageLoader.getInstance().getAvatarOptions();

    @Bind(R.id.common_game_count)
    CommonGameTextView mCommonGameTextView;

    @Bind(R.id.left_user_icon)
    HeadIconImageView mLeftUsericon;

    @Bind(R.id.right_user_icon)
    HeadIconImageView mRightUsericon;

    private boolean playAnimation = true;

    public CommonGameView(Context context) {
        this(context, null);
    }

    public CommonGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_user_homepage_game_common, this);
        ButterKnife.bind(this);
        // Pivots at half the head icon size, so the scale animation grows each icon from its
        // center when the icon has that size.
        mLeftUsericon.setPivotX(getResources().getDimensionPixelSize(R.dimen.user_homepage_common_headicon) / 2);
        mLeftUsericon.setPivotY(getResources().getDimensionPixelSize(R.dimen.user_homepage_common_headicon) / 2);
        mRightUsericon.setPivotX(getResources().getDimensionPixelSize(R.dimen.user_homepage_common_headicon) / 2);
        mRightUsericon.setPivotY(getResources().getDimensionPixelSize(R.dimen.user_homepage_common_headicon) / 2);
    }

    public void bindGame(final LoginUser user, final UserHomepage homepage) {
        // Read before markHomepageViewed below, because reversing the two calls would make every
        // bind skip the animation. Example: the first bind for a user id animates, and any later
        // bind for that id does not.
        playAnimation = !ViewedHomepageStore.getInstance().hasViewedHomepage(homepage.userInfo.userId);
        mCommonGameTextView.setPlayAnimation(playAnimation);
        ViewedHomepageStore.getInstance().markHomepageViewed(homepage.userInfo.userId);
        // setText starts the text's slide-in, which uses the flag passed just above.
        mCommonGameTextView.setText("同玩" + homepage.commonGameCount + "款游戏");

        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(user.avatar), mLeftUsericon, defaultOptions);
        mLeftUsericon.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                UserHomePageActivity.start(view.getContext(), user.userId);
            }
        });
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(homepage.userInfo.avatar), mRightUsericon, defaultOptions);
        mRightUsericon.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                UserHomePageActivity.start(view.getContext(), homepage.userInfo.userId);
            }
        });
        // Posted so the reset and scale-up run after the current message, with the icons first
        // hidden at scale 0. The runnable reads playAnimation when it runs, so a later bindGame
        // before then changes its duration.
        post(new Runnable() {
            @Override
            public void run() {
                mLeftUsericon.setScaleX(0f);
                mLeftUsericon.setScaleY(0f);
                mRightUsericon.setScaleX(0f);
                mRightUsericon.setScaleY(0f);
                mLeftUsericon.animate().scaleX(1f).scaleY(1f).setDuration(playAnimation ? 200 : 0).start();
                mRightUsericon.animate().scaleX(1f).scaleY(1f).setDuration(playAnimation ? 200 : 0).start();
            }
        });
    }
}
