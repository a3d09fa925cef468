/*
 * Plays an intro animation that pairs the logged-in user's avatar with another user's, then offers
 * a chat with that user. start passes the other user and a countdown flag. onCreate finishes at
 * once without a logged-in user; otherwise it picks a pronoun from the other user's gender, loads
 * both avatars and installs the chat listener before starting the animation. The avatars slide in
 * from both sides and ease back to their places, then the heart and titles pop in. With countdown
 * on, a three-second timer on the chat button ends by firing the same chat listener.
 */
package com.netease.nieapp.activity.findfriends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ElasticInterpolator;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class MatchLikeActivity extends BaseActivity {

    @Bind(R.id.root_layout)
    View mRootLayout;
    @Bind(R.id.heart)
    ImageView mHeart;
    @Bind(R.id.left_user_icon)
    HeadIconImageView mLeftUserIcon;
    @Bind(R.id.right_user_icon)
    HeadIconImageView mRightUserIcon;
    @Bind(R.id.title1)
    TextView mTitle1;
    @Bind(R.id.title2)
    TextView mTitle2;
    @Bind(R.id.chat)
    Button mChat;

    /**
     * Kept in a field so the countdown timer can call it directly, opening the chat exactly as a
     * tap would.
     */
    View.OnClickListener chatClickListener;

    /**
     * The user travels as a Parcelable extra under "user", matching getParcelableExtra in
     * onCreate.
     */
    public static void start(Context context, User user, boolean countdown) {
        Intent intent = new Intent(context, MatchLikeActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("countdown", countdown);
        context.startActivity(intent);
    }

    private void playMatchAnimation(final boolean countdown) {
        // Posting to the heart view defers the work until after layout, so getLocationOnScreen,
        // getWidth and the root width return real values.
        mHeart.post(new Runnable() {
            @Override
            public void run() {

                mHeart.setScaleX(0);
                mHeart.setScaleY(0);
                mTitle1.setScaleX(0);
                mTitle1.setScaleY(0);
                mTitle2.setScaleX(0);
                mTitle2.setScaleY(0);

                int[] location = new int[2];
                mLeftUserIcon.getLocationOnScreen(location);
                // Example: with a 1080-pixel root and a 200-pixel avatar at screen x 100, fromX is
                // -300, which puts the avatar just past the left edge. toX is 540 - 200 - 100 =
                // 240, which places its right edge on the centre line.
                int fromX = -location[0] - mLeftUserIcon.getWidth();
                int toX = mRootLayout.getWidth() / 2 - mLeftUserIcon.getWidth() - location[0];
                mLeftUserIcon.setTranslationX(fromX);
                mLeftUserIcon
                        .animate()
                        .translationX(toX)
                        .setDuration(800)
                        .setInterpolator(new AccelerateInterpolator(2))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mLeftUserIcon
                                        .animate()
                                        .translationX(0)
                                        .setDuration(800)
                                        .setListener(null)
                                        .setInterpolator(new DecelerateInterpolator(2))
                                        .start();

                                mHeart
                                        .animate()
                                        .scaleX(1)
                                        .scaleY(1)
                                        .setDuration(1000)
                                        .setInterpolator(new ElasticInterpolator(1, 0.8f, 0.3f))
                                        .start();

                                // Start delays of 200 and 400 ms stagger the two titles after the
                                // heart starts, so they pop in one after the other.
                                mTitle1
                                        .animate()
                                        .scaleX(1)
                                        .scaleY(1)
                                        .setDuration(400)
                                        .setInterpolator(new ElasticInterpolator(1, 0.8f, 1))
                                        .setStartDelay(200)
                                        .start();

                                mTitle2
                                        .animate()
                                        .scaleX(1)
                                        .scaleY(1)
                                        .setDuration(400)
                                        .setInterpolator(new ElasticInterpolator(1, 0.8f, 1))
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (countdown) {
                                                    Animation timerAnimation = new Animation() {
                                                        @Override
                                                        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                                                            // time falls from 3 to 0 as interpolatedTime goes
                                                            // from 0 to 1, and the label shows its integer part.
                                                            // At 0.5, time is 1.5 and the label shows 1; the
                                                            // final frame gives exactly 0, which fires the chat
                                                            // listener.
                                                            float time = 3 - interpolatedTime * 3;
                                                            mChat.setText(String.format("发私信(%ds)", (int) (time)));
                                                            if (time == 0) {
                                                                chatClickListener.onClick(mChat);
                                                            }
                                                        }
                                                    };
                                                    timerAnimation.setDuration(3000);
                                                    mChat.startAnimation(timerAnimation);
                                                }
                                            }
                                        })
                                        .setStartDelay(400)
                                        .start();
                            }
                        })
                        .start();

                // The location array is reused, so it now holds the right avatar's position and
                // the left avatar's values are gone.
                mRightUserIcon.getLocationOnScreen(location);
                // With the same 1080-pixel root and the right avatar at screen x 780, fromX is
                // 300, which puts its left edge at the root's width. toX is 540 - 780 = -240,
                // which places its left edge on the centre line. Only the left avatar's end
                // listener starts the heart and titles.
                fromX = mRootLayout.getWidth() - location[0];
                toX = mRootLayout.getWidth() / 2 - location[0];
                mRightUserIcon.setTranslationX(fromX);
                mRightUserIcon
                        .animate()
                        .translationX(toX)
                        .setDuration(800)
                        .setInterpolator(new AccelerateInterpolator(2))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mRightUserIcon
                                        .animate()
                                        .translationX(0)
                                        .setDuration(800)
                                        .setListener(null)
                                        .setInterpolator(new DecelerateInterpolator(2))
                                        .start();
                            }
                        })
                        .start();
            }
        });
    }

    @OnClick(R.id.btn_close)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_like);
        ButterKnife.bind(this);

        LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }

        final User user = getIntent().getParcelableExtra("user");

        String pronoun;
        // A switch on a String calls hashCode on it, so user and user.gender must be non-null. Any
        // gender other than the two listed takes the default pronoun.
        switch (user.gender) {
            case "male":
                pronoun = "他";
                break;
            case "female":
                pronoun = "她";
                break;
            default:
                pronoun = "Ta";
                break;
        }
        mTitle2.setText(String.format("原来%s也想认识你", pronoun));

        // Both avatars load through ImageUrls.defaultImageUrl with the shared avatar options: the
        // logged-in user on the left and the matched user on the right.
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(currentUser.avatar), mLeftUserIcon, AppImageLoader.getInstance().getAvatarOptions());
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(user.avatar), mRightUserIcon, AppImageLoader.getInstance().getAvatarOptions());

        chatClickListener = new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Opens the chat with the matched user's basic form, then finishes this screen so
                // Back does not return to it.
                ChatActivity.start(MatchLikeActivity.this.getHostActivity(), user.toBasicUser());
                finish();
            }
        };
        mChat.setOnClickListener(chatClickListener);

        // A missing extra counts as true, so callers must pass false to skip the countdown; the
        // fixed label then replaces the timer text.
        boolean countdown = getIntent().getBooleanExtra("countdown", true);
        if (!countdown) {
            mChat.setText("发私信");
        }
        // The chat listener is installed before this call, because the countdown's last frame
        // invokes it.
        playMatchAnimation(countdown);
    }
}
