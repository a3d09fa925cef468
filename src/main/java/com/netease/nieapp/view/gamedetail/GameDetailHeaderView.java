/*
 * Shows the top of a game's detail page: icon, name, a genre and publisher line, a phrase or
 * player count, and a like count with a like button. The constructor inflates the layout and binds
 * the widgets. bindGameDetail fills them from a GameInfo and, after the first layout pass, inserts
 * a background image and a dark mask behind the rest. The like button is wired only once the
 * server's like status for the user is known: loadLikeState requests it, and setupLikeWidget
 * builds a LikeController. The hosting context must be a BaseActivity.
 */
package com.netease.nieapp.view.gamedetail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.GameInfo;
import com.netease.nieapp.model.LikeStatus;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.DetailRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.List;

public class GameDetailHeaderView extends RelativeLayout {

    @Bind(R.id.game_icon)
    ImageView mGameIcon;
    @Bind(R.id.game_name)
    TextView mGameName;
    @Bind(R.id.detail1)
    TextView mDetail1;
    @Bind(R.id.phrase)
    TextView mPhrase;
    @Bind(R.id.like)
    View mLikeWrapper;
    @Bind(R.id.like_count)
    TextView mLike;
    @Bind(R.id.like_img)
    ImageView mLikeImage;
    @Bind(R.id.like_place_holder)
    TextView mLikePlaceHolder;
    /**
     * Highlight colour for the player count in the phrase line, read once in the constructor.
     */
    private int enhanceColor;
    /**
     * Passed to every LikeController; null unless setParticleDiffusionAnimView is called before a
     * controller is built.
     */
    private ParticleDiffusionAnimView particleAnimView;

    public GameDetailHeaderView(Context context) {
        this(context, null);
    }

    public GameDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_game_detail_header, this);
        ButterKnife.bind(this);
        enhanceColor = getResources().getColor(R.color.game_detail_player_count_enhance);

        // Keep the icon below the status bar when the header is drawn behind it
        if (DeviceUtils.isLollipop()) {
            LayoutParams gameIconLayout = (LayoutParams) mGameIcon.getLayoutParams();
            // The margin grows by the status bar height rather than being replaced, so any top
            // margin from the layout is kept.
            gameIconLayout.topMargin += ViewUtils2.getStatusBarHeight(getContext());
        }
    }

    /**
     * INVISIBLE keeps both views' space in the layout; a count of 0 shows the placeholder, and any
     * other count, negative included, shows the formatted number.
     */
    private void updateLikeCount(int likeCount) {
        if (likeCount != 0) {
            mLikePlaceHolder.setVisibility(INVISIBLE);
            mLike.setText(StringUtils.formatCount(likeCount));
            mLike.setVisibility(VISIBLE);
        } else {
            mLike.setVisibility(INVISIBLE);
            mLikePlaceHolder.setVisibility(VISIBLE);
        }
    }

    /**
     * Asks the server whether currentUser likes the game. On success it wires the like widget with
     * the reported flag and the count passed in; on failure it only logs, so no LikeController is
     * built.
     */
    private void loadLikeState(final int likeCount, LoginUser currentUser, final String gameId) {
        NieAppRequest<LikeStatus> likeRequest = new DetailRequest(gameId, new Response.Listener<LikeStatus>() {
            @Override
            public void onResponse(LikeStatus likeStatus) {
                setupLikeWidget(likeCount, gameId, likeStatus.liked);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logDebug("get game like state failed.");
            }
        });
        likeRequest.setLoginUser(currentUser);

        // The request runs through the hosting activity, which is why the context has to be a
        // BaseActivity.
        getActivity().execute(likeRequest);
    }

    /**
     * Binds a LikeController to the like views, with icons for unliked, liked and their disabled
     * forms.
     */
    private void setupLikeWidget(final int likeCount, final String gameId, boolean liked) {
        new LikeController(getActivity(),
                "game",
                gameId,
                mLikeWrapper,
                mLikeImage,
                mLike,
                particleAnimView,
                R.drawable.ic_like_game,
                R.drawable.ic_liked,
                R.drawable.ic_like_game_disabled,
                R.drawable.ic_liked_disabled,
                new LikeController.LikeStateProvider() {

                    @Override
                    public void applyState(boolean isLiked, List<LikeController.ItemViews> itemViews) {
                        // The new count comes from the count this controller was built with, not
                        // from the text on screen: built with 10 and toggled to liked gives 11,
                        // and toggling back on the next controller gives 10.
                        int newLikeCount = isLiked ? (likeCount + 1) : (likeCount - 1);
                        updateLikeCount(newLikeCount);
                        // isLiked returns the flag captured at construction, so a fresh controller
                        // with the new count and state is built after every toggle.
                        setupLikeWidget(newLikeCount, gameId, isLiked);
                    }

                    @Override
                    public boolean isLiked() {
                        return liked;
                    }

                }).bind();
    }

    /**
     * The context must be a BaseActivity, or this cast throws ClassCastException.
     */
    private BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    public void bindGameDetail(final GameInfo gameDetail) {
        // The background views need the header's measured size, so they are added on the first
        // global layout; the listener removes itself, so this runs once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(GameDetailHeaderView.this, this);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AppImageLoader.getInstance().displayImage(gameDetail.game.background, imageView, AppImageLoader.getInstance().getLightBigCenterCropOptions());
                // Index 0 puts the image behind all inflated content.
                addView(imageView, 0, new LayoutParams(getWidth(), getHeight()));

                View mask = new View(getContext());
                mask.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.region_banner_black_mask));
                // Index 1 places the mask above the image and below the rest of the header.
                addView(mask, 1, new LayoutParams(getWidth(), getHeight()));
            }
        });


        AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(gameDetail.game.icon), mGameIcon);

        mGameName.setText(gameDetail.game.name);
        // With period null the line reads genre | publisher; otherwise the period is appended as a
        // third part.
        mDetail1.setText(gameDetail.game.genre
                + " | "
                + gameDetail.game.publisher
                + (gameDetail.game.period == null ? "" : " | " + gameDetail.game.period));

        // With no player count, the game's phrase is shown instead.
        if (gameDetail.game.playerCount == 0) {
            mPhrase.setText(" | " + gameDetail.game.phrase);
        } else {
            String phraseText = " |  " + StringUtils.formatCount(gameDetail.game.playerCount) + "+人在玩";
            SpannableString phraseSpan = new SpannableString(phraseText);
            // The span starts after the four-character prefix and stops two characters before the
            // end, so for a formatted count X in " |  X+人在玩" only X+人 is coloured.
            phraseSpan.setSpan(new ForegroundColorSpan(enhanceColor), 4, phraseSpan.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPhrase.setText(phraseSpan);
        }

        // The count from the game data shows at once, before any like status arrives.
        updateLikeCount(gameDetail.game.likeCount);

        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        // A logged-in user's like status is fetched now; otherwise a click on the like area asks
        // for login and fetches the status for the user who logs in.
        if (currentUser != null) {
            loadLikeState(gameDetail.game.likeCount, currentUser, gameDetail.game.gameId);
        } else {
            mLikeWrapper.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginUser user) {
                            loadLikeState(gameDetail.game.likeCount, user, gameDetail.game.gameId);
                        }

                        @Override
                        public void onLogout() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Read each time setupLikeWidget runs, so setting it later affects only controllers built
     * afterwards.
     */
    public void setParticleDiffusionAnimView(ParticleDiffusionAnimView particleAnimView) {
        this.particleAnimView = particleAnimView;
    }
}
