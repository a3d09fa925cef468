/*
 * Shows a list footer in one of four integer states: hidden, loading, failed with a tappable retry
 * message, or end reached. Each setter stores its value and calls applyState, which rebuilds the
 * child visibility, text, icons, colours, click listener and background from the current fields
 * alone, so setters can be called in any order. A dark flag swaps colours and backgrounds. A
 * manual-visibility flag leaves showing or hiding the root to the caller.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.util.NetworkUtils;

public class LoadingFooterView extends FrameLayout {

    @Bind(R.id.footer_root)
    View mRoot;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.loading_failed_icon)
    ImageView mLoadingFailedIcon;
    @Bind(R.id.loading_retry_icon)
    ImageView mLoadingRetryIcon;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    // 0 = hidden, 1 = loading, 2 = failed, 3 = reached the end
    private int state = 0;
    /**
     * Attached as the whole footer's click listener only while in the failed state; every other
     * state clears the listener.
     */
    private OnClickListener retryListener = null;
    private boolean dark = false;
    /**
     * When true, applyState never changes mRoot's visibility; setting it does not reapply the
     * state, so it takes effect on the next setter call.
     */
    private boolean manualControlVisibility = false;
    private String failedMessage;

    public LoadingFooterView(Context context) {
        this(context, null);
    }

    public LoadingFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this view before binding, or the bound fields have no
        // views to find; applyState runs last, with state 0, so a new footer starts with its root
        // gone.
        inflate(context, R.layout.loading_footer, this);
        ButterKnife.bind(this);
        this.failedMessage = getResources().getString(R.string.click_to_retry);
        applyState();
    }

    private void applyState() {
        // A state value outside 0 to 3 matches no case, so the previous appearance stays as it
        // was.
        switch (state) {
            case 0:
                // Only the root is hidden; the children keep whatever visibility the last shown
                // state gave them.
                if (!manualControlVisibility) {
                    mRoot.setVisibility(GONE);
                }
                setOnClickListener(null);
                if (dark) {
                    setBackgroundResource(R.color.bg_region_news_list);
                } else {
                    setBackgroundResource(android.R.color.transparent);
                }
                break;
            case 1:
                if (!manualControlVisibility) {
                    mRoot.setVisibility(VISIBLE);
                }
                mProgressBar.setVisibility(VISIBLE);
                mLoadingFailedIcon.setVisibility(GONE);
                mLoadingRetryIcon.setVisibility(GONE);
                if (dark) {
                    mTip.setTextColor(getResources().getColor(R.color.loading_footer_text_dark));
                } else {

                    mTip.setTextColor(getResources().getColor(R.color.loading_footer_text));
                }
                mTip.setText(R.string.loading);
                setOnClickListener(null);
                if (dark) {
                    setBackgroundResource(R.color.bg_region_news_list);
                } else {
                    setBackgroundResource(android.R.color.transparent);
                }
                break;
            case 2:
                if (!manualControlVisibility) {
                    mRoot.setVisibility(VISIBLE);
                }
                mProgressBar.setVisibility(GONE);
                mLoadingRetryIcon.setVisibility(VISIBLE);
                mLoadingFailedIcon.setVisibility(VISIBLE);
                if (dark) {
                    mTip.setTextColor(getResources().getColor(R.color.loading_footer_text_dark));
                    mLoadingRetryIcon.setImageResource(R.drawable.btn_republish_blue);
                    mLoadingFailedIcon.setImageResource(R.drawable.app_avatar_lite);
                } else {

                    mTip.setTextColor(getResources().getColor(R.color.loading_footer_text));
                    mLoadingRetryIcon.setImageResource(R.drawable.btn_republish_blue);
                    mLoadingFailedIcon.setImageResource(R.drawable.app_avatar_lite);
                }
                mTip.setText(failedMessage);
                int networkType = NetworkUtils.getNetworkType();
                String retry = getResources().getString(R.string.loading_single_line__retry);
                String errorMessage;
                // network type 0 means there is no connection
                if (networkType == 0) {
                    errorMessage = getResources().getString(R.string.loading_single_line__no_connection)
                            + " " + retry;
                } else {
                    errorMessage = getResources().getString(R.string.loading_single_line__network_failure)
                            + " " + retry;
                }
                // Colours only the retry word: with a prefix "Offline" and retry "Retry" the text
                // is "Offline Retry", indexOf gives 8 and the span covers 8 to 13; indexOf takes
                // the first match, so a prefix that contains the retry text gets that part
                // coloured instead.
                Spannable spn = new SpannableString(errorMessage);
                int colorRetryStartIndex = errorMessage.indexOf(retry);
                spn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)),
                        colorRetryStartIndex, colorRetryStartIndex + retry.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTip.setText(spn);
                // retryListener may be null, in which case the failed footer has no click action.
                setOnClickListener(retryListener);
                if (dark) {
                    setBackgroundResource(R.drawable.bg_item_news_dark);
                } else {
                    setBackgroundResource(R.drawable.item_light_bg);
                }
                break;
            case 3:
                if (!manualControlVisibility) {
                    mRoot.setVisibility(VISIBLE);
                }
                mProgressBar.setVisibility(GONE);
                mLoadingFailedIcon.setVisibility(VISIBLE);
                mLoadingRetryIcon.setVisibility(GONE);
                if (dark) {
                    mTip.setTextColor(getResources().getColor(R.color.loading_footer_text_dark));
                    mLoadingFailedIcon.setImageResource(R.drawable.app_avatar_lite);
                } else {

                    mTip.setTextColor(getResources().getColor(R.color.loading_footer_text));
                    mLoadingFailedIcon.setImageResource(R.drawable.app_avatar_lite);
                }
                mTip.setText(R.string.reach_end);
                setOnClickListener(null);
                if (dark) {
                    setBackgroundResource(R.color.bg_region_news_list);
                } else {
                    setBackgroundResource(android.R.color.transparent);
                }
                break;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Reapplies at once so colours switch even without a state change.
     */
    public void setDark(boolean dark) {
        this.dark = dark;
        applyState();
    }

    /**
     * A null message restores the default retry text; either way the footer moves to the failed
     * state.
     */
    public void setFailed(String message) {
        if (message != null) {
            this.failedMessage = message;
        } else {
            this.failedMessage = getResources().getString(R.string.click_to_retry);
        }
        setState(2);
    }

    public void setManualControlVisibility(boolean value) {
        this.manualControlVisibility = value;
    }

    /**
     * Reapplies so a footer already in the failed state picks up the new listener immediately.
     */
    public void setOnRetryListener(OnClickListener listener) {
        this.retryListener = listener;
        applyState();
    }

    /**
     * requestLayout follows because switching between gone and visible content or changing the tip
     * text can change the footer's height.
     */
    public void setState(int state) {
        this.state = state;
        applyState();
        requestLayout();
    }
}
