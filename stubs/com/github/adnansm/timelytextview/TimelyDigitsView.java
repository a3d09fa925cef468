// Stand-in for the TimelyTextView library's TimelyDigitsView (not served on Maven Central): a text
// view showing a whole number, set at once or counted to a new value over a duration.
package com.github.adnansm.timelytextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimelyDigitsView extends TextView {
    private long digits;
    private ValueAnimator animator;

    public TimelyDigitsView(Context context) {
        super(context);
    }

    public TimelyDigitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelyDigitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getDigits() {
        return digits;
    }

    public void setDigits(long digits) {
        if (animator != null) {
            animator.cancel();
        }
        show(digits);
    }

    public void animateDigits(final long target, long durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        final long start = digits;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                show(fraction >= 1f ? target : start + Math.round((target - start) * fraction));
            }
        });
        animator.start();
    }

    private void show(long value) {
        digits = value;
        setText(String.valueOf(value));
    }
}
