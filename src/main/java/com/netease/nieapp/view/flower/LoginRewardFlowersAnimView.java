/*
 * Plays a one-shot reward: a flower and its light scale in, the light turns and flashes, the
 * flower shrinks and flies to a point while fading, and then a "+points" text pops up and fades.
 * play resets the view properties that an earlier run changed and chains the four phases one after
 * another. A running flag makes calls ignored while a run is in progress. The view is shown when
 * the chain starts and set to GONE when it ends.
 */
package com.netease.nieapp.view.flower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.util.ViewUtils2;

import java.util.Locale;

public class LoginRewardFlowersAnimView extends RelativeLayout {

    @Bind(R.id.flower) ImageView mFlower;
    @Bind(R.id.light) ImageView mLight;
    @Bind(R.id.text) TextView mText;

    /**
     * Holds the chain only while it runs; it is cleared at the end.
     */
    private Animator currentAnimator;
    private boolean running;

    public LoginRewardFlowersAnimView(Context context) {
        super(context);
        initView(context);
    }

    public LoginRewardFlowersAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginRewardFlowersAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Phase one, 600 ms with deceleration: the flower and light grow from nothing, and the light
     * reaches half opacity.
     */
    private Animator createFlowerEnterAnimator() {
        ObjectAnimator sx = ObjectAnimator.ofFloat(mFlower, SCALE_X, 0F, 1F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mFlower, SCALE_Y, 0F, 1F);
        ObjectAnimator lsx = ObjectAnimator.ofFloat(mLight, SCALE_X, 0F, 1F);
        ObjectAnimator lsy = ObjectAnimator.ofFloat(mLight, SCALE_Y, 0F, 1F);
        ObjectAnimator a = ObjectAnimator.ofFloat(mLight, ALPHA, 0F, 0.5F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy, lsx, lsy, a);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        return animatorSet;
    }

    /**
     * Phase two: the flower shrinks to 10% and fades out as it moves to (nx, ny). nx is half the
     * screen width times (1 - 1/contName), e.g. width 1080 and contName 3 give 540 × 2/3 = 360,
     * and contName 1 gives 0. ny is half the screen height left after the status bar and
     * bb_height.
     */
    private Animator createFlowerExitAnimator(int contName) {
        ObjectAnimator sx = ObjectAnimator.ofFloat(mFlower, SCALE_X, 0.1F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mFlower, SCALE_Y, 0.1F);
        int statusBarHeight = ViewUtils2.getStatusBarHeight(getContext());
        int bbHeight = getResources().getDimensionPixelOffset(R.dimen.bb_height);
        int nx = (int) (ViewUtils2.getScreenWidth(getContext()) * 0.5 * (1.0F - 1.0F / (float) contName));
        int ny = (ViewUtils2.getScreenHeight(getContext()) - statusBarHeight - bbHeight) / 2;
        ObjectAnimator tx = ObjectAnimator.ofFloat(mFlower, TRANSLATION_X, nx);
        ObjectAnimator ty = ObjectAnimator.ofFloat(mFlower, TRANSLATION_Y, ny);
        ObjectAnimator a = ObjectAnimator.ofFloat(mFlower, ALPHA, 0F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy, tx, ty, a);
        animatorSet.setDuration(600);
        return animatorSet;
    }

    /**
     * Phase three, 400 ms: the light turns to 15 degrees while its alpha goes 0.5, 1, 0.
     */
    private Animator createLightAnimator() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mLight, ROTATION, 15);
        ObjectAnimator a = ObjectAnimator.ofFloat(mLight, ALPHA, 0.5F, 1F, 0F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotate, a);
        animatorSet.setDuration(400);
        return animatorSet;
    }

    /**
     * Sets the text, then measures it with unspecified specs to get its natural size before
     * layout. The pivot goes at its bottom centre so it grows upward, and it is centred at
     * screenWidth × (1 - 1/(2·contName)); e.g. 1080 and 3 give 900, minus half the width. It pops
     * in over 400 ms, waits 400 ms, then fades over 400 ms.
     */
    private Animator createTextAnimator(int contName, int point) {
        mText.setText(String.format(Locale.ENGLISH, "+%d ", point));
        int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mText.measure(h1, h2);

        int height = mText.getMeasuredHeight();
        int width = mText.getMeasuredWidth();
        int screenWidth = ViewUtils2.getScreenWidth(getContext());
        ViewCompat.setPivotY(mText, height);

        ViewCompat.setPivotX(mText, width / 2);

        ViewCompat.setTranslationX(mText, screenWidth * (1.0F - 1.0F / contName / 2) - width / 2);

        ObjectAnimator sx = ObjectAnimator.ofFloat(mText, SCALE_X, 0F, 1F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mText, SCALE_Y, 0F, 1F);
        ObjectAnimator a = ObjectAnimator.ofFloat(mText, ALPHA, 0F, 1F);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(mText, ALPHA, 0F);
        a2.setDuration(400);
        a2.setStartDelay(400);

        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(sx, sy, a);
        set1.setDuration(400);

        AnimatorSet set2 = new AnimatorSet();
        set2.playSequentially(set1, a2);
        return set2;
    }

    private void initView(Context context) {
        inflate(context, R.layout.login_reward_flower, this);
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    public void play(int contName, int point) {
        // Ignores the call while an earlier run is still going.
        if (running) {
            return;
        }
        running = true;
        // Pivot at 80% of the flower's height and centred horizontally; translation and alpha are
        // reset because the exit phase of a previous run left them changed.
        int h = mFlower.getLayoutParams().height;
        int w = mFlower.getLayoutParams().width;
        ViewCompat.setTranslationX(mFlower, 0F);
        ViewCompat.setTranslationY(mFlower, 0F);
        ViewCompat.setPivotY(mFlower, h * 0.8F);
        ViewCompat.setPivotX(mFlower, (float) w / 2F);
        ViewCompat.setAlpha(mFlower, 1F);

        ViewCompat.setRotation(mLight, 0F);
        // Raises the light by a quarter of the flower height.
        ViewCompat.setTranslationY(mLight, -0.25F * h);
        // Hides the text until its own phase fades it in.
        ViewCompat.setAlpha(mText, 0F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(createFlowerEnterAnimator(), createLightAnimator(), createFlowerExitAnimator(contName), createTextAnimator(contName, point));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                currentAnimator = null;
                setVisibility(GONE);
            }
        });

        currentAnimator = animatorSet;
        currentAnimator.start();
    }
}
