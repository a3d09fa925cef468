/*
 * An overlay that flies a new flower image from its centre to the centre of a target view on each
 * sendFlower call, and several flowers can be in flight at once. Each call adds its own ImageView,
 * tracks it in activeFlowers while its animation runs, and removes it at the end. The overlay is
 * visible while any flower is active and becomes invisible when the list empties.
 */
package com.netease.nieapp.view.flower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nieapp.R;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageSendFlowerAnimView extends RelativeLayout {

    private Context context;

    private int flowerWidth, flowerHeight;

    private int[] screenLocation;
    private int[] targetLocation;

    /**
     * Flowers whose animation has started but not yet ended; the overlay's visibility follows
     * whether this list is empty.
     */
    private List<ImageView> activeFlowers;

    public UserHomePageSendFlowerAnimView(Context context) {
        super(context);
        initView(context);
    }

    public UserHomePageSendFlowerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserHomePageSendFlowerAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        flowerWidth = getResources().getDimensionPixelSize(R.dimen.user_homepage__flower_width);
        flowerHeight = getResources().getDimensionPixelSize(R.dimen.user_homepage__flower_height);

        screenLocation = new int[2];
        targetLocation = new int[2];

        activeFlowers = new ArrayList<>();

        setVisibility(INVISIBLE);
    }

    /**
     * A null target returns without calling the listener; otherwise only the listener's
     * onAnimationEnd is forwarded.
     */
    public void sendFlower(View targetAvatar, final Animator.AnimatorListener listener) {
        if (targetAvatar == null) {
            return;
        }
        getLocationOnScreen(screenLocation);
        int width = getWidth();
        int height = getHeight();
        targetAvatar.getLocationOnScreen(targetLocation);
        // Uses the target's scaled size, so a scaled avatar's visible centre is hit.
        int tw = (int) (targetAvatar.getWidth() * targetAvatar.getScaleX());
        int th = (int) (targetAvatar.getHeight() * targetAvatar.getScaleY());

        //create a ImageView
        final ImageView flower = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                flowerWidth, flowerHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        flower.setImageResource(R.drawable.gift_flower);
        addView(flower, params);

        // Phase one, 200 ms: the flower pops in from nothing. Phase two, 400 ms: it shrinks to
        // 15%, moves to the target and fades.
        ObjectAnimator sx1 = ObjectAnimator.ofFloat(flower, SCALE_X, 0, 1);
        ObjectAnimator sy1 = ObjectAnimator.ofFloat(flower, SCALE_Y, 0, 1);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(flower, ALPHA, 0, 1);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(sx1, sy1, a1);
        animatorSet1.setDuration(200);

        ObjectAnimator sx2 = ObjectAnimator.ofFloat(flower, SCALE_X, 0.15F);
        ObjectAnimator sy2 = ObjectAnimator.ofFloat(flower, SCALE_Y, 0.15F);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(flower, ALPHA, 0F);
        // Returns progress to the eighth power, so alpha stays near 1 for most of the flight; at
        // half time only 1/256 of the fade is done.
        a2.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float value) {
                float squared = value * value;
                float fourth = squared * squared;
                return fourth * fourth;
            }
        });

        // The flower starts at the overlay's centre, so this is the offset from that centre to the
        // target's centre; e.g. target left 100 and width 80, overlay left 0 and width 1080, gives
        // 100 - 0 - 540 + 40 = -400.
        int x = targetLocation[0] - screenLocation[0] - width / 2 + tw / 2;
        int y = targetLocation[1] - screenLocation[1] - height / 2 + th / 2;

        ObjectAnimator tx2 = ObjectAnimator.ofFloat(flower, TRANSLATION_X, 0, x);
        ObjectAnimator ty2 = ObjectAnimator.ofFloat(flower, TRANSLATION_Y, 0, y);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(sx2, sy2, a2, tx2, ty2);
        animatorSet2.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animatorSet1, animatorSet2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                activeFlowers.add(flower);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes this flower, and hides the overlay only when no other flower is still in
                // flight.
                activeFlowers.remove(flower);
                removeView(flower);
                if (activeFlowers.size() == 0) {
                    setVisibility(INVISIBLE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        set.start();

    }
}
