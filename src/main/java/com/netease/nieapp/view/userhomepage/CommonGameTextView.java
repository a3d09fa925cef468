/*
 * Draws a single-line, centered highlight text over two gradient drawables that slide in from each
 * side behind it. Each setText queues a one-shot pre-draw check that measures the laid-out text
 * and computes how far each drawable must reach. It then posts an animation that grows their
 * bounds and opacity, and onDraw paints them only after that first measurement. When
 * setPlayAnimation is false, the next animation finishes at once.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.netease.nieapp.R;

public class CommonGameTextView extends AppCompatTextView {


    /**
     * -1 marks that the text has not yet been measured, and onDraw uses it to skip the drawables
     * until then.
     */
    private float lineWidth = -1F;
    private Drawable leftDrawable, rightDrawable;
    private float overlayOffset;
    private boolean playAnimation = true;

    public CommonGameTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommonGameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CommonGameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(getResources().getColor(R.color.fg_highlight));

        leftDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_gradient_user_homepage_left, getContext().getTheme());
        rightDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_gradient_user_homepage_right, getContext().getTheme());

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonGameTextView);
        // first attribute of the styleable: overlay offset
        overlayOffset = a.getDimension(0,
                getResources().getDimension(R.dimen.user_homepage_overlay_offset));
        a.recycle();

        // Sample text so the layout preview shows the effect.
        if(isInEditMode()) {
            setText("同玩10款游戏");
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(lineWidth != -1F) {
            canvas.save();
            // Undoes the horizontal text scroll so the drawables stay fixed within the view's own
            // bounds.
            canvas.translate(getScrollX(), 0);
            leftDrawable.draw(canvas);
            rightDrawable.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public void setPlayAnimation(final boolean play) {
        this.playAnimation = play;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Without a layout there is nothing to measure, so the draw goes ahead and no
                // animation starts.
                if(getLayout() == null) return true;

                lineWidth = getLayout().getLineWidth(0);
                // Example: width 300, line width 100 and offset 10 give leftEnd 210 and rightStart
                // 90, so each drawable crosses the centered text (100 to 200) and runs
                // overlayOffset past its far edge.
                final int leftEnd = (int) ((getWidth() + lineWidth) / 2 + overlayOffset);
                final int rightStart = (int) ((getWidth() - lineWidth) / 2 - overlayOffset);

                final Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // As interpolatedTime goes from 0 to 1, the left drawable grows rightward
                        // from 0 to leftEnd and the right one grows leftward from the right edge
                        // to rightStart, both fading in from alpha 0 to 255.
                        leftDrawable.setBounds(0, 0, (int) (leftEnd * interpolatedTime), getHeight());
                        rightDrawable.setBounds((int) (getWidth() - (getWidth() - rightStart) * interpolatedTime), 0, getWidth(), getHeight());
                        leftDrawable.setAlpha((int) (interpolatedTime * 255));
                        rightDrawable.setAlpha((int) (interpolatedTime * 255));
                        invalidate();
                    }
                };
                animation.setInterpolator(new DecelerateInterpolator());
                // A zero duration jumps straight to full bounds and opacity.
                animation.setDuration(playAnimation ? 400 : 0);
                // Posted so the animation starts after this pre-draw pass ends rather than during
                // it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation(animation);
                    }
                });
                // Returning false cancels the current draw pass, and the view is redrawn as the
                // animation invalidates it.
                return false;
            }
        });

        // The listener is added before the text changes, so on the next pre-draw it sees the
        // layout built for the new text.
        super.setText(text, type);
    }
}
