/*
 * Builds a vertical header for a user homepage: an optional view of games shared with the
 * logged-in user, a label, and a horizontal scrolling row of this user's games. The constructor
 * inflates the layout into itself and binds the fields, then adjusts the bottom padding and the
 * offset height. bindData runs after that and fills everything from a UserHomepage, adding one
 * tappable item per game that opens that game. hideGameNames works only on the items that bindData
 * has already added.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.userhomepage.Game;
import com.netease.nieapp.model.userhomepage.UserHomepage;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class UserHomePageRoleHeaderView extends LinearLayout {

    @Bind(R.id.he_is_playing_container)
    View mHeIsPlayingContainer;
    @Bind(R.id.he_is_playing)
    TextView mHeIsPlaying;
    @Bind(R.id.game_container)
    LinearLayout mGameContainer;
    @Bind(R.id.game_container_scrollview)
    HorizontalScrollView mScrollView;
    @Bind(R.id.common_game)
    CommonGameView mCommonGameView;
    @Bind(R.id.offset)
    View mOffset;

    public UserHomePageRoleHeaderView(Context context) {
        this(context, null);
    }

    public UserHomePageRoleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_user_homepage_role_header, this);
        // Binding has to follow the inflate, because the @Bind fields are looked up among the
        // children that inflate just added.
        ButterKnife.bind(this);
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.user_homepage_role_header_padding_bottom));
        // On non-tablets the offset's layout height is reduced in place by the status bar height,
        // so a 200px offset with a 75px status bar ends up 125px tall.
        if (!DeviceUtils.isTablet()) {
            mOffset.getLayoutParams().height -= ViewUtils2.getStatusBarHeight(getContext());
        }
    }

    /**
     * Walks every game item in the container and hides its name, skipping any child that has no
     * game_name view. Before bindData the container has no items, so the call does nothing.
     */
    public void hideGameNames() {
        int childCount = mGameContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mGameContainer.getChildAt(i);
            TextView gameName = (TextView) child.findViewById(R.id.game_name);
            if (gameName != null) {
                gameName.setVisibility(GONE);
            }
        }
    }

    /**
     * Each call adds one child to mGameContainer per game without removing earlier children, and
     * only ever hides the sections it touches, never shows them again.
     */
    public void bindData(UserHomepage homepage) {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        // The common-game view is filled only when there is a positive shared-game count and a
        // logged-in user; in every other case it is hidden.
        if (homepage.commonGameCount > 0 && user != null) {
            mCommonGameView.bindGame(user, homepage);
        } else {
            mCommonGameView.setVisibility(GONE);
        }
        if (homepage.games.size() > 0) {
            if (user != null && user.userId.equals(homepage.userInfo.userId)) {
                mHeIsPlaying.setText("我在玩");
            } else {
                switch (homepage.userInfo.gender) {
                    case "male":
                        mHeIsPlaying.setText("他在玩");
                        break;
                    case "female":
                        mHeIsPlaying.setText("她在玩");
                        break;
                }
                // On someone else's page with a single game that is also the single common game,
                // for example games.size() == 1 and commonGameCount == 1, the label is hidden.
                if (homepage.games.size() == 1 && homepage.commonGameCount == 1) {
                    mHeIsPlayingContainer.setVisibility(GONE);
                }
            }
            // With exactly two games, a transparent GradientDrawable is used as a middle divider;
            // its width sets the gap between the two icons and its height is zero.
            if (homepage.games.size() == 2) {
                mGameContainer.setShowDividers(SHOW_DIVIDER_MIDDLE);
                GradientDrawable grad = new GradientDrawable();
                grad.setSize(getResources().getDimensionPixelSize(R.dimen.user_homepage_game_icon_divider_when_double), 0);
                mGameContainer.setDividerDrawable(grad);
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final Game game : homepage.games) {
                View view = inflater.inflate(R.layout.item_user_homepage_game, mGameContainer, false);
                ImageView icon = (ImageView) view.findViewById(R.id.game_icon);
                TextView name = (TextView) view.findViewById(R.id.game_name);
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(game.gameIcon), icon);
                name.setText(game.gameName);
                // The game is captured as final for the click handler. The cast means the view
                // must be hosted in a FragmentActivity context.
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        Jumper.createGame(game.gameId).jump((FragmentActivity) v.getContext());
                    }
                });
                mGameContainer.addView(view);
            }
        } else {
            // When there are no games, the label, the row and its scroll view are all hidden.
            mHeIsPlayingContainer.setVisibility(GONE);
            mGameContainer.setVisibility(GONE);
            mScrollView.setVisibility(GONE);
        }
    }
}
