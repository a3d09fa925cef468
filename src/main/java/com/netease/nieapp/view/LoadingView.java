/*
 * Shows a full-area placeholder that is hidden, loading, failed or empty. The public setters
 * switch it through applyState, which only redraws when the state differs from the one before the
 * last change. Every real change bumps a version counter, and the delayed animated logo and the
 * end of the fade-out check that counter so callbacks from a superseded state do nothing. A mode
 * switch picks between the light layout and a dark retry block inflated lazily from a stub. The
 * view also acts as a nested-scrolling child, turning vertical drags on it into nested scroll
 * events so an enclosing scrolling parent can move with the finger.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.os.Handler;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.util.NetworkUtils;

public class LoadingView extends LinearLayout implements NestedScrollingChild {

    @Bind(R.id.loading_image)
    ImageView mLoadingImage;
    @Bind(R.id.loading_text)
    TextView mLoadingText;
    @Bind(R.id.retry_block)
    View mRetryButton;
    @Bind(R.id.retry_block_dark)
    ViewStub mRetryBlockDarkStub;

    // increased on every state change so that delayed callbacks of an older state are ignored
    private long version;
    // states: 0 = hidden, 1 = loading, 2 = failed, 3 = empty
    private int previousState = 0;
    private int state = 0;
    // 0 = light mode, any other value = dark mode
    private int mode = 0;
    /**
     * Null until setMode is called with a non-zero mode, which inflates the stub once; since mode
     * only becomes non-zero through setMode, the dark branch of showNoConnection always finds it
     * set.
     */
    private View darkRetryBlock;
    private TextView darkFailureText;

    private String failedText;
    /**
     * A CharSequence so the default read through getText keeps any styling in the resource.
     */
    private CharSequence emptyText;

    private OnClickListener retryClickListener;
    /**
     * Reused output arrays for the two dispatch calls in onTouchEvent; only index 1, the vertical
     * value, is read.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private NestedScrollingChildHelper nestedScrollHelper = new NestedScrollingChildHelper(this);
    /**
     * Last touch y of the current gesture, shifted by each window offset reported by the
     * nested-scroll dispatches.
     */
    private int lastY;
    /**
     * Sum of those vertical offsets since ACTION_DOWN, added to every copied event so super sees
     * coordinates as if the view had not moved.
     */
    private int totalScrollOffset;
    /**
     * Background colour resource used in light mode; setMode(0) restores it.
     */
    private int lightBgColorResId;


    public LoadingView(Context context) {
        this(context, null);
    }


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Enabled first because the helper's startNestedScroll finds no parent while nested
        // scrolling is disabled.
        setNestedScrollingEnabled(true);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_loading, this);
        ButterKnife.bind(this);
        lightBgColorResId = R.color.background_light;
        setBackgroundColor(getResources().getColor(lightBgColorResId));
        this.failedText = getResources().getString(R.string.loading__failed);
        this.emptyText = getResources().getString(R.string.loading__empty);
        // Starts gone to match the initial state 0.
        setVisibility(GONE);
    }

    private void showEmpty() {
        setVisibility(View.VISIBLE);
        clearAnimation();
        setImageSize(getResources().getDimensionPixelSize(R.dimen.loading_empty_width),
                getResources().getDimensionPixelSize(R.dimen.loading_empty_height));
        mLoadingImage.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the retry button's space in the layout.
        mRetryButton.setVisibility(View.INVISIBLE);
        mLoadingText.setVisibility(View.VISIBLE);
        if (darkRetryBlock != null) {
            darkRetryBlock.setVisibility(GONE);
        }
        mLoadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.fg_light_dimmer));
        setOnClickListener(null);
        mLoadingImage.clearAnimation();
        mLoadingImage.setImageResource(R.drawable.aop_avatar_empty);
        mLoadingText.setText(emptyText);
    }

    private void showNoConnection() {
        setVisibility(VISIBLE);
        clearAnimation();
        mLoadingImage.clearAnimation();
        int networkType = NetworkUtils.getNetworkType();
        String textNoConnection = getResources().getString(R.string.loading__no_connection);
        String textNetworkFailed = failedText;
        // With no retry listener the view's existing click listener is left as it is.
        if (retryClickListener != null) {
            setOnClickListener(retryClickListener);
        }
        // Light mode shows the image, text and retry button with an image sized per case; dark
        // mode hides all three and puts the message into the dark retry block instead.
        if (mode == 0) {
            if (darkRetryBlock != null) {
                darkRetryBlock.setVisibility(GONE);
            }
            mLoadingImage.setVisibility(View.VISIBLE);
            mRetryButton.setVisibility(View.VISIBLE);
            mLoadingText.setVisibility(View.VISIBLE);
            mLoadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.fg_light_dimmer));
            // network type 0 means there is no connection
            if (networkType == 0) {
                setImageSize(getResources().getDimensionPixelSize(R.dimen.loading_no_network_width),
                        getResources().getDimensionPixelSize(R.dimen.loading_no_network_height));
                mLoadingImage.setImageResource(R.drawable.app_avatar_network);
                mLoadingText.setText(textNoConnection);
            } else {
                setImageSize(getResources().getDimensionPixelSize(R.dimen.loading_failure_width),
                        getResources().getDimensionPixelSize(R.dimen.loading_failure_height));
                mLoadingImage.setImageResource(R.drawable.app_avatar_fail);
                mLoadingText.setText(textNetworkFailed);
            }
        } else {
            darkRetryBlock.setVisibility(View.VISIBLE);
            mLoadingImage.setVisibility(GONE);
            mRetryButton.setVisibility(GONE);
            mLoadingText.setVisibility(GONE);
            if (networkType == 0) {
                darkFailureText.setText(textNoConnection);
            } else {
                darkFailureText.setText(textNetworkFailed);
            }
        }
    }

    private void applyState() {
        // previousState is set by each setter just before this runs, so calling setState(1) twice
        // redraws only once, because the second call sees 1 and 1; likewise setFailed with a new
        // message while already failed stores the text without showing it. setMode calls this
        // without touching previousState, so right after a change it redraws the current state in
        // the new mode.
        if (previousState != state) {
            // Bumping the version first invalidates the pending logo swap and fade-end callbacks
            // of the previous state.
            long version = nextVersion();
            this.version = version;
            switch (state) {
                case 0:
                    hideWithFade(version);
                    break;
                case 1:
                    showLoading(version);
                    break;
                case 2:
                    showNoConnection();
                    break;
                case 3:
                    showEmpty();
                    break;
            }
        }
    }

    /**
     * Shows a static logo at once. After 2500 ms, on a Handler bound to the calling thread's
     * looper, it swaps in and starts the animated logo, but only if no other state change has
     * happened meanwhile.
     */
    private void showLoading(final long version) {
        VectorDrawableCompat image = VectorDrawableCompat.create(getResources(), R.drawable.logo_loading, null);
        setImageSize(getResources().getDimensionPixelSize(R.dimen.loading_loading_width),
                getResources().getDimensionPixelSize(R.dimen.loading_loading_height));
        clearAnimation();
        mLoadingImage.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.INVISIBLE);
        mRetryButton.setVisibility(View.INVISIBLE);
        setVisibility(VISIBLE);
        if (darkRetryBlock != null) {
            darkRetryBlock.setVisibility(GONE);
        }
        setOnClickListener(null);
        mLoadingImage.setImageDrawable(image);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (version == LoadingView.this.version) {
                    AnimatedVectorDrawableCompat image = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.logo_loading_anim);
                    // create can return null, in which case the static logo stays.
                    if (image != null) {
                        mLoadingImage.setImageDrawable(image);
                        image.start();
                    }
                }
            }
        }, 2500);
    }

    private long nextVersion() {
        return ++version;
    }

    private void setImageSize(int width, int height) {
        // Edits the image's existing layout params in place and sets them back so the new size is
        // laid out.
        ViewGroup.LayoutParams params = mLoadingImage.getLayoutParams();
        params.width = width;
        params.height = height;
        mLoadingImage.setLayoutParams(params);
    }

    /**
     * Fades out after a 20 ms start offset over 60 ms, then sets the view gone only if the version
     * still matches; a setState(1) arriving within those 80 ms makes the check fail, so the
     * loading view stays visible.
     */
    private void hideWithFade(final long version) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        anim.setStartOffset(20);
        anim.setDuration(60);
        anim.setRepeatCount(0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (version == LoadingView.this.version) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }


    /**
     * This and the other NestedScrollingChild methods below forward to nestedScrollHelper, which
     * tracks the parent and does the dispatch.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }


    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }


    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public int getState() {
        return state;
    }


    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }


    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the helper end any nested scroll still running when the view leaves the window.
        nestedScrollHelper.onDetachedFromWindow();
    }

    /**
     * Re-dispatches vertical drags as nested scrolls. The copy in adjustedEvent is recycled on
     * every path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        MotionEvent adjustedEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        // Each gesture starts with no accumulated offset.
        if (action == MotionEvent.ACTION_DOWN) {
            this.totalScrollOffset = 0;
        }

        int y = (int) event.getY();
        // Shifts the copy by the offset accumulated so far in this gesture. y is read
        // before the shift.
        adjustedEvent.offsetLocation(0.0F, (float) this.totalScrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = y;
                // Begins a vertical nested scroll so later moves have a parent to dispatch to.
                this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(adjustedEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second pointer going down stops the nested scroll as well.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.stopNestedScroll();
                handled = super.onTouchEvent(adjustedEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastY 100 and y 90 give deltaY 10.
                int deltaY = this.lastY - y;
                this.lastY = y;
                if (this.dispatchNestedPreScroll(0, deltaY, this.scrollOffset, this.scrollConsumed)) {
                    // Removes what the parent consumed and moves lastY by the window shift, so the
                    // next move does not count the shift as finger travel.
                    deltaY -= this.scrollOffset[1];
                    this.lastY -= this.scrollConsumed[1];
                    adjustedEvent.offsetLocation(0.0F, (float) this.scrollConsumed[1]);
                    this.totalScrollOffset += this.scrollConsumed[1];
                }

                // The view does not scroll itself, so all remaining deltaY is offered to the
                // parent as unconsumed.
                if (this.dispatchNestedScroll(0, 0, 0, deltaY, this.scrollConsumed)) {
                    this.lastY -= this.scrollConsumed[1];
                    adjustedEvent.offsetLocation(0.0F, (float) this.scrollConsumed[1]);
                    this.totalScrollOffset += this.scrollConsumed[1];
                }

                handled = super.onTouchEvent(adjustedEvent);
        }

        adjustedEvent.recycle();
        return handled;
    }


    /**
     * previousState is saved before state changes so applyState can tell a change happened; a null
     * message restores the default empty text.
     */
    public void setEmpty(String message) {
        this.previousState = state;
        this.state = 3;
        if (message != null) {
            this.emptyText = message;
        } else {
            this.emptyText = getResources().getText(R.string.loading__empty);
        }
        applyState();
    }

    /**
     * Same pattern as setEmpty, for the failed text.
     */
    public void setFailed(String message) {
        this.previousState = state;
        this.state = 2;
        if (message != null) {
            this.failedText = message;
        } else {
            this.failedText = getResources().getString(R.string.loading__failed);
        }
        applyState();
    }

    /**
     * Sets the background at once, whatever the current mode.
     */
    public void setLightBgColorResId(int resId) {
        lightBgColorResId = resId;
        setBackgroundColor(getResources().getColor(lightBgColorResId));
    }

    /**
     * true only forces the view visible first; false does not hide it. The state still goes
     * through setState(1).
     */
    public void setLoading(boolean visibility) {
        if (visibility) {
            setVisibility(VISIBLE);
        }
        setState(1);
    }

    /**
     * The dark block is inflated once and centred horizontally; failure_text_dark is looked up in
     * it for showNoConnection.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == 0) {
            setBackgroundColor(getResources().getColor(lightBgColorResId));
        } else {
            setBackgroundResource(android.R.color.black);
            if (darkRetryBlock == null) {
                darkRetryBlock = mRetryBlockDarkStub.inflate();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) darkRetryBlock.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                darkRetryBlock.setLayoutParams(params);
                darkFailureText = (TextView) darkRetryBlock.findViewById(R.id.failure_text_dark);
            }
        }
        applyState();
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Not reapplied; the listener is attached the next time the failed state is shown.
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
    }

    /**
     * 2 and 3 go through the setters with a null message, so setState(2) replaces any custom
     * failed text with the default.
     */
    public void setState(int state) {
        if (state == 2) {
            setFailed(null);
        } else if (state == 3) {
            setEmpty(null);
        } else {
            this.previousState = this.state;
            this.state = state;
            applyState();
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }
}
