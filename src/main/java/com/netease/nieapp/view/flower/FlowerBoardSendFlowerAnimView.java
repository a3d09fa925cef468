/*
 * An overlay layout that plays two flower-board animations: a copy of a board item that grows and
 * slides, and a flower that pops up at a send button and flies onto a source flower image. Each
 * animator is built from screen positions read through one shared location buffer and kept in
 * fields, and translations are offsets from the overlay's own screen origin.
 * createBoardItemAnimator places the item copy and sets its translation, which
 * createItemSlideAnimator then slides from. sendFlower records every position before it builds its
 * animators, because the factories read those fields when they are called.
 */
package com.netease.nieapp.view.flower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.fragment.FlowerBoardFragment;
import com.netease.nieapp.model.flowerboard.FlowerBoard;

public class FlowerBoardSendFlowerAnimView extends RelativeLayout {

    @Bind(R.id.flower) ImageView mFlower;
    @Bind(R.id.flower_board_item) View mFlowerBoardItemView;

    /**
     * Two-element buffer reused by every getLocationOnScreen call; each caller copies the value
     * out before the next call overwrites it.
     */
    private int[] location;

    /**
     * Screen positions and sizes cached by sendFlower (origin is the overlay itself); the animator
     * factories read them, so they always reflect the last sendFlower call.
     */
    private int originX, originY;
    private int buttonX, buttonY;
    private int buttonWidth, buttonHeight;
    private int sourceX, sourceY;
    private int sourceWidth, sourceHeight;

    public FlowerBoardSendFlowerAnimView(Context context) {
        super(context);
        initView(context);
    }

    public FlowerBoardSendFlowerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlowerBoardSendFlowerAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Second phase: returns the flower to scale 1 and moves it to the source flower's position,
     * given as an offset from the overlay's origin; for example, a source at x=300 with the
     * overlay at x=0 gives a translation of 300.
     */
    private Animator createMoveToTargetAnimator() {
        ObjectAnimator sx = ObjectAnimator.ofFloat(mFlower, SCALE_X, 1F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mFlower, SCALE_Y, 1F);
        ObjectAnimator tx = ObjectAnimator.ofFloat(mFlower, TRANSLATION_X, sourceX - originX);
        ObjectAnimator ty = ObjectAnimator.ofFloat(mFlower, TRANSLATION_Y, sourceY - originY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy, tx, ty);
        animatorSet.setDuration(200);
        return animatorSet;
    }

    /**
     * First phase: the flower starts at the button's left edge, centred vertically on the button
     * by its own height, then rises one flower height and drifts left by half the button width
     * while it doubles in size and fades in from 0.3; e.g. button y=1000, height 100, flower
     * height 40, origin 0 gives y from 1030 to 990.
     */
    private Animator createSendAnimator() {
        ObjectAnimator sx = ObjectAnimator.ofFloat(mFlower, SCALE_X, 1F, 2F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mFlower, SCALE_Y, 1F, 2F);
        ObjectAnimator a = ObjectAnimator.ofFloat(mFlower, ALPHA, 0.3F, 1F);
        ObjectAnimator x = ObjectAnimator.ofFloat(mFlower, TRANSLATION_X, buttonX - originX, (float) (buttonX - originX) - (float) (buttonWidth * 0.5));
        ObjectAnimator y = ObjectAnimator.ofFloat(mFlower, TRANSLATION_Y,
                buttonY - originY + (buttonHeight - sourceHeight) / 2,
                buttonY - originY + (buttonHeight - sourceHeight) / 2 - sourceHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy, a, x, y);
        animatorSet.setDuration(200);
        // Maps progress 0 to 0.5 and 1 to 1, so the motion starts halfway along every path and
        // eases out by square root; at 0.25 progress it returns 0.5 + 0.5/2 = 0.75.
        animatorSet.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float value) {
                return 0.5F + (float) Math.pow(value, 0.5) / 2.0F;
            }
        });

        return animatorSet;
    }

    private void initView(Context context) {
        inflate(context, R.layout.flower_board_send_flower, this);
        // In edit mode it returns right after inflating, so binding, touch handling and hiding are
        // skipped.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        } else {
            return;
        }
        mFlowerBoardItemView.setBackgroundColor(getResources().getColor(R.color.background_light));
        mFlowerBoardItemView.setVisibility(INVISIBLE);
        mFlower.setVisibility(INVISIBLE);
        // Stays GONE until an animator's start listener shows it.
        setVisibility(GONE);
        location = new int[2];
        // While the overlay is visible it consumes every touch, so the views beneath receive none.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Slides the item copy by dis pixels from its current translation and returns its scale to 1;
     * from -200 with dis 80 it ends at -120. The caller starts it, and its start listener shows
     * the item and hides the flower.
     */
    public Animator createItemSlideAnimator(int dis) {
        float originOffset = mFlowerBoardItemView.getTranslationY();
        ObjectAnimator mTranslationYAnim = ObjectAnimator.ofFloat(mFlowerBoardItemView,
                TRANSLATION_Y, originOffset + dis);
        ObjectAnimator sx = ObjectAnimator.ofFloat(mFlowerBoardItemView, SCALE_X, 1F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mFlowerBoardItemView, SCALE_Y, 1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mTranslationYAnim, sx, sy);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFlower.setVisibility(INVISIBLE);
                mFlowerBoardItemView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        });
        return animatorSet;
    }

    /**
     * Fills the item copy through the fragment's view holder, aligns it vertically with target,
     * shows it at once, and returns an unstarted animator that grows it to 1.1.
     */
    public Animator createBoardItemAnimator(FlowerBoard flowerBoard, int rank, View target) {
        FlowerBoardFragment.FlowerBoardViewHolder viewHolder = new FlowerBoardFragment.FlowerBoardViewHolder(mFlowerBoardItemView);
        viewHolder.bind(flowerBoard, rank, null, false);
        // The copied item swallows touches, so the bound row cannot be tapped on the overlay.
        viewHolder.itemView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        target.getLocationOnScreen(location);
        int y1 = location[1];
        getLocationOnScreen(location);
        int y2 = location[1];
        // Screen-y difference between target and overlay; e.g. target at 500 and overlay at 75
        // gives a translation of 425.
        mFlowerBoardItemView.setTranslationY(y1 - y2);
        mFlower.setVisibility(INVISIBLE);
        mFlowerBoardItemView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        ObjectAnimator sx = ObjectAnimator.ofFloat(mFlowerBoardItemView, SCALE_X, 1F, 1.1F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(mFlowerBoardItemView, SCALE_Y, 1F, 1.1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sx, sy);
        return animatorSet;
    }

    /**
     * Returns silently if either view is null, and the listener is then never called. Runs the
     * send phase, then the move phase, 200 ms each, and starts them itself.
     */
    public void sendFlower(Button button, ImageView sourceFlower, final OnFinishListener listener) {
        if (button == null || sourceFlower == null) {
            return;
        }
        button.getLocationOnScreen(location);
        buttonX = location[0];
        buttonY = location[1];
        buttonWidth = button.getWidth();
        buttonHeight = button.getHeight();

        sourceFlower.getLocationOnScreen(location);

        sourceX = location[0];
        sourceY = location[1];

        sourceWidth = sourceFlower.getWidth();
        sourceHeight = sourceFlower.getHeight();

        // Gives the flower the source's size, so it matches the source exactly once its scale
        // returns to 1 over it.
        ViewGroup.LayoutParams lp = mFlower.getLayoutParams();
        lp.width = sourceWidth;
        lp.height = sourceHeight;
        mFlower.setLayoutParams(lp);

        getLocationOnScreen(location);

        originX = location[0];
        originY = location[1];

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(createSendAnimator(), createMoveToTargetAnimator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFlower.setVisibility(VISIBLE);
                mFlowerBoardItemView.setVisibility(INVISIBLE);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animatorSet.start();
    }


    public static interface OnFinishListener {
        public void onFinish();
    }
}
