/*
 * A list row collapses to zero height and expands to a fixed maximum height while a loader bitmap
 * spins inside it. animateExpand grows the height from zero to maxHeight, animateCollapse shrinks
 * it from whatever height it has, and reset jumps straight to zero. Each animation frame writes
 * currentHeight into the AbsListView layout params and requests layout, and a listener keeps the
 * animating flag true while an animation is running. onDraw rotates the bitmap based on the time
 * since the last expand began.
 */
package com.netease.nieapp.view.experthelp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.SimpleAnimationListener;

public class QuestionAndAnswerRegionRefreshView extends View {

    private Bitmap loaderBitmap;
    private Paint paint;
    /**
     * Pixel size taken from a dimension resource; it is both the expand target and the square area
     * the loader is centred in.
     */
    final int maxHeight;
    private Animation animation;
    /**
     * Stays -1 until the first expand, so before then the rotation counts from drawing time plus
     * one.
     */
    private long drawStartTime = -1;
    int currentHeight;
    boolean animating = false;

    public boolean isAnimating() {
        return animating;
    }

    public QuestionAndAnswerRegionRefreshView(Context context) {
        this(context, null);
    }

    public QuestionAndAnswerRegionRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionAndAnswerRegionRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = context.getResources();
        maxHeight = res.getDimensionPixelSize(R.dimen.expert_help_question_and_answer_region_refresh_max_height);
        currentHeight = 0;
        loaderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ani_refresh_cat_loader);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The row starts at height 0 and stays hidden until it is expanded.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentHeight));
    }

    public void reset() {
        // The running animation is cleared first; otherwise its next frame would write its own
        // height over the zero.
        clearAnimation();
        currentHeight = 0;
        getLayoutParams().height = currentHeight;
        requestLayout();
    }

    public void animateCollapse() {
        clearAnimation();
        // The height is captured when the collapse starts, so with 120 and interpolatedTime 0.5
        // the new height is 60.
        final int startHeight = currentHeight;
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                currentHeight = (int) (startHeight * (1 - interpolatedTime));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
                params.height = currentHeight;
                requestLayout();
            }

        };
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animating = false;
            }
        });
        startAnimation(animation);
    }

    public void animateExpand() {
        drawStartTime = getDrawingTime();
        clearAnimation();
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The expand always starts from zero: with maxHeight 200 and interpolatedTime 0.25
                // the height is 50.
                currentHeight = (int) (maxHeight * interpolatedTime);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
                params.height = currentHeight;
                requestLayout();
            }
        };
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animating = false;
            }
        });
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rotate the loader around its center by half a degree per elapsed millisecond
        long elapsedTime = getDrawingTime() - drawStartTime;
        // This is long integer arithmetic, so 3 ms gives 6/4 = 1 degree and the angle moves in
        // whole-degree steps.
        float currentDegon = 2 * elapsedTime / 4;
        // The pivot uses maxHeight rather than the current height, so the loader stays in place
        // while the row grows around it.
        canvas.rotate(currentDegon, getWidth() / 2, maxHeight / 2);
        canvas.drawBitmap(loaderBitmap, (getWidth() - loaderBitmap.getWidth()) / 2,
                (maxHeight - loaderBitmap.getHeight()) / 2, paint);
        // Redrawing stops only while an animation is still running at height zero.
        if (animation == null || animation.hasEnded() || currentHeight != 0) {
            invalidate();
        }
    }
}
