/*
 * Shows the current user's own entry above a leaderboard by choosing one of four panels from a
 * LeaderboardResponse: a no-record prompt with a play button, a tip text, a login prompt, or the
 * user's icon with attribute rows and a medal. The constructor inflates the layout and binds the
 * views. Each later setUserData call switches visibilities and installs click handlers for the
 * chosen panel. The game id that setUserData stores is read later by the play button's handler.
 */
package com.netease.nieapp.view.leaderboard;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.leaderboard.Attribute;
import com.netease.nieapp.model.leaderboard.LeaderboardResponse;
import com.netease.nieapp.model.leaderboard.TextStyle;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class LeaderboardUserHeaderView extends RelativeLayout {

    @Bind(R.id.content_root)
    View mContentRoot;

    @Bind(R.id.no_record_layout)
    View mNoRecordLayout;

    @Bind(R.id.no_record_text)
    TextView mNoRecordText;

    @Bind(R.id.play_game)
    Button mPlayGameButton;

    @Bind(R.id.not_show_role_info_tip)
    TextView mNotShowRoleInfoTip;

    @Bind(R.id.login_layout)
    View mLoginLayout;

    @Bind(R.id.login)
    Button mLogin;

    @Bind(R.id.info)
    View mInfo;
    @Bind(R.id.head_icon)
    HeadIconImageView mHeadIcon;
    @Bind(R.id.medal)
    ImageView mMedal;

    @Bind(R.id.info_container)
    LinearLayout mInfoContainer;
    /**
     * Set only when the response carries a myself entry. The play button reads it when tapped, so
     * it uses the id from the latest such call.
     */
    private String gameId;

    public LeaderboardUserHeaderView(Context context) {
        this(context, null);
    }

    public LeaderboardUserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so inflation and binding happen once whichever one
     * is used. Binding must follow inflate, because the ids are looked up among the inflated
     * children.
     */
    public LeaderboardUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.header_leaderboard_user, this);
        ButterKnife.bind(this);
    }

    /**
     * Decision order: no myself entry hides everything; a null noRankText shows the user's own
     * info; otherwise the login state and role id pick one message panel. The response must be
     * non-null, since it is dereferenced at once. Click listeners are replaced on each call, so
     * repeated calls do not stack handlers.
     */
    public void setUserData(String gameId, final LeaderboardResponse response, final
    LoginManager.LoginCallback callback) {
        if (response.myself == null) {
            mContentRoot.setVisibility(GONE);
        } else {
            mContentRoot.setVisibility(VISIBLE);
            this.gameId = gameId;
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            // A non-null noRankText means there is no rank to display. The text itself is shown in
            // whichever message panel the branches below choose.
            if (response.myself.noRankText != null) {
                if (user != null) {
                    // TextUtils.isEmpty treats both null and "" as empty, so a missing role id
                    // takes this branch.
                    if (TextUtils.isEmpty(response.myself.roleId)) {//没有角色
                        Game game = UserStore.getInstance().getCurrentGame();
                        // Comparing from the literal makes a null category safe. A null current
                        // game, or any category other than "mobile", falls through to the tip
                        // branch.
                        if (game != null && "mobile".equals(game.category)) {//手机游戏
                            mNoRecordLayout.setVisibility(VISIBLE);
                            mNotShowRoleInfoTip.setVisibility(GONE);
                            mLoginLayout.setVisibility(GONE);
                            mInfo.setVisibility(GONE);
                            mNoRecordText.setText(response.myself.noRankText);
                            mNoRecordLayout.setVisibility(VISIBLE);
                            mPlayGameButton.setOnClickListener(new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    // Reads the gameId field at tap time rather than capturing a
                                    // value here.
                                    GameDetailActivity.startWithRequestCode(getContext(), LeaderboardUserHeaderView.this.gameId, null);
                                }
                            });
                        } else {//非手机游戏
                            mNoRecordLayout.setVisibility(GONE);
                            mNotShowRoleInfoTip.setVisibility(VISIBLE);
                            mLoginLayout.setVisibility(GONE);
                            mInfo.setVisibility(GONE);
                            mNotShowRoleInfoTip.setText(response.myself.noRankText);
                        }
                    } else {//角色信息被屏蔽
                        mNoRecordLayout.setVisibility(GONE);
                        mNotShowRoleInfoTip.setVisibility(VISIBLE);
                        mLoginLayout.setVisibility(GONE);
                        mInfo.setVisibility(GONE);
                        mNotShowRoleInfoTip.setText(response.myself.noRankText);
                    }
                } else {
                    mNoRecordLayout.setVisibility(GONE);
                    mNotShowRoleInfoTip.setVisibility(GONE);
                    mLoginLayout.setVisibility(VISIBLE);
                    mInfo.setVisibility(GONE);
                    // Shown only when no user is logged in. The caller's callback is passed
                    // through to ensureLogin unchanged.
                    mLogin.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            // The context is cast to FragmentActivity, so the view must live in such a
                            // context or the tap throws ClassCastException.
                            LoginManager.getInstance().ensureLogin((FragmentActivity) getContext(), callback);
                        }
                    });
                }
            } else {
                mNoRecordLayout.setVisibility(GONE);
                mNotShowRoleInfoTip.setVisibility(GONE);
                mLoginLayout.setVisibility(GONE);
                mInfo.setVisibility(VISIBLE);
                AppImageLoader.getInstance().displayImage(response.myself.icon, mHeadIcon, AppImageLoader.getInstance().getAvatarOptions());
                // Clearing first keeps repeated setUserData calls from appending the rows a second
                // time.
                mInfoContainer.removeAllViews();
                // Each inner array becomes one horizontal row. An attribute whose className has no
                // TextStyle (loadGroup returns null) is skipped, and a row left with no views is
                // still added. attributes must be non-null, or the loop throws.
                for (Attribute[] attributes : response.myself.attributes) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    for (Attribute attribute : attributes) {
                        TextStyle group = response.loadGroup(attribute.className);
                        if (group != null) {
                            TextView textView = group.createTextView(getContext());
                            textView.setText(attribute.text);
                            rowLayout.addView(textView);
                        }
                    }
                    mInfoContainer.addView(rowLayout);
                }
                // Passing 0 for both specs means UNSPECIFIED, so this measures the rows' natural
                // height before layout. Example: rows measuring 40px against an icon size of 56px
                // get the CENTER_VERTICAL rule; taller rows keep their existing layout params.
                mInfoContainer.measure(0, 0);
                if (mInfoContainer.getMeasuredHeight() < getResources().getDimensionPixelSize(R.dimen.leaderboard_user_icon_size)) {
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) mInfoContainer.getLayoutParams();
                    layoutParams.addRule(CENTER_VERTICAL, TRUE);
                    mInfoContainer.setLayoutParams(layoutParams);
                }
                // Ranks 1 to 3 get their medal drawable. A zero or any other order hides the
                // medal.
                if (response.myself.order != 0) {
                    switch (response.myself.order) {
                        case 1:
                            mMedal.setVisibility(VISIBLE);
                            mMedal.setImageResource(R.drawable.ic_medal_1);
                            break;
                        case 2:
                            mMedal.setVisibility(VISIBLE);
                            mMedal.setImageResource(R.drawable.ic_medal_2);
                            break;
                        case 3:
                            mMedal.setVisibility(VISIBLE);
                            mMedal.setImageResource(R.drawable.ic_medal_3);
                            break;
                        default:
                            mMedal.setVisibility(GONE);
                            break;
                    }
                } else {
                    mMedal.setVisibility(GONE);
                }
                // With an entry, a tap anywhere on the header runs its jump. No listener is set
                // here when entry is null.
                if (response.myself.entry != null) {
                    setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            // This needs the same FragmentActivity context cast as the login click.
                            response.myself.entry.jump((FragmentActivity) getContext());
                        }
                    });
                }
            }
        }
    }

}
