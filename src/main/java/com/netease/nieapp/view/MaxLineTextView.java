/*
 * Lets a caller learn, after each measure pass, whether the text runs past its line limit.
 * setMaxLines also records the limit here because TextView.getMaxLines exists only from Jelly Bean
 * on, so older devices read the recorded value instead.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;

import android.support.annotation.Nullable;

import com.netease.nieapp.util.DeviceUtils;

public class MaxLineTextView extends MultilineSpacedTextView {

    private int mMaxLines;

    @Nullable
    private MaxLineTriggerListener mTriggerListener;

    public MaxLineTextView(Context context) {
        super(context);
        init();
    }

    public MaxLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setOnMaxLineTriggerListener(@Nullable MaxLineTriggerListener listener) {
        mTriggerListener = listener;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
    }

    @Override
    public int getMaxLines() {
        if (DeviceUtils.isJellyBean()) {
            return super.getMaxLines();
        } else {
            return mMaxLines;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // No report is made while the listener is null or no limit is set (Integer.MAX_VALUE).
        // Otherwise the listener gets true when, for example, 5 laid-out lines exceed a limit of
        // 3.
        if (mTriggerListener != null && getMaxLines() != Integer.MAX_VALUE) {
            mTriggerListener.onMaxLineTriggered(getLineCount() > getMaxLines());
        }
    }

    public static interface MaxLineTriggerListener {
        void onMaxLineTriggered(boolean maxLineReached);
    }
}
