/*
 * Button that can swap its background for a circular progress drawable and later fade back to its
 * normal look. While no progress is showing, a click runs the caller's listener and, if
 * loadingWhenClick is set, then calls startLoading. startLoading hides the background, sizes the
 * drawable from the background bounds and starts it. The drawable reports back through
 * OnAnimationListener: onStopAnimation restores the background and, if autoAnimateToIdle is on,
 * starts a 400 ms alpha fade after a 400 ms delay. The fade's end clears showingProgress, so
 * onDraw draws the button again. setProgressActive changes are held in pendingRunnable while the
 * drawable is in state 1, when waitForAnimationFinished is set.
 */
package com.netease.ps.circularprogressbutton;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;

import com.netease.ps.circularprogressbutton.ResourceIds.Dimens;
import com.netease.ps.circularprogressbutton.ResourceIds.DrawableIds;
import com.netease.ps.circularprogressbutton.ResourceIds.Styleable;

public class CircularProgressButton extends Button implements CircularProgressDrawable.OnAnimationListener {

    private CircularProgressDrawable progressDrawable;

    private int insetLeft;
    private int insetTop;
    private int insetRight;
    private int insetBottom;

    /**
     * When true, onStopAnimation schedules the fade back to the button by itself; when false the
     * caller has to call startAnimation.
     */
    private boolean autoAnimateToIdle = true;

    /**
     * Set from cpb_loading_when_click; makes a click outside progress start loading after the
     * caller's listener has run.
     */
    private boolean loadingWhenClick;

    /**
     * Caller's listener. The View's own click listener stays the internal one installed in
     * initAttributes, which decides whether this one runs.
     */
    private OnClickListener userClickListener = null;

    /**
     * True from startLoading until the fade ends or onResetState runs; both onDraw and the click
     * gate read it.
     */
    private boolean showingProgress = false;
    /**
     * Background to restore. Only the overridden setBackgroundDrawable writes it, so the internal
     * super calls that hide the background leave it intact.
     */
    private Drawable originalBackground;
    private ViewOutlineProvider originalOutlineProvider;

    private AnimatorCompat animator;
    /**
     * At most one deferred setProgressActive change; a newer call replaces an older one still
     * waiting.
     */
    private Runnable pendingRunnable;

    private boolean waitForAnimationFinished = true;

    public CircularProgressButton(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }


    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Reads the cpb_* attributes, each with a default, which is how the one-argument constructor
     * works with null attrs.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                Styleable.CircularProgressButton, defStyle, 0);
        final int cornerRadius;
        final int strokeSize;
        final int mainColor;
        Drawable successIcon;

        try {
            insetLeft = a.getDimensionPixelSize(Styleable.CircularProgressButton_cpb_inset_left, 0);
            insetTop = a.getDimensionPixelSize(Styleable.CircularProgressButton_cpb_inset_top, 0);
            insetRight = a.getDimensionPixelSize(Styleable.CircularProgressButton_cpb_inset_right, 0);
            insetBottom = a.getDimensionPixelSize(Styleable.CircularProgressButton_cpb_inset_bottom, 0);
            // The attribute is halved before use: 16px gives a corner radius of 8, and 15px gives
            // 7 through integer division.
            cornerRadius = a.getDimensionPixelSize(Styleable.CircularProgressButton_cpb_corner_radius, 0) / 2;
            strokeSize = a.getDimensionPixelSize(Styleable.CircularProgressButton_cpb_stroke_size, getResources().getDimensionPixelSize(Dimens.default_stroke_size));
            loadingWhenClick = a.getBoolean(Styleable.CircularProgressButton_cpb_loading_when_click, false);
            mainColor = a.getColor(Styleable.CircularProgressButton_cpb_main_color, Color.BLUE);
            successIcon = a.getDrawable(Styleable.CircularProgressButton_cpb_success_icon);
            if (successIcon == null) {
                successIcon = ContextCompat.getDrawable(context, DrawableIds.ic_action_accept);
            }
            autoAnimateToIdle = a.getBoolean(Styleable.CircularProgressButton_cpb_auto_animate_to_idle, true);
            waitForAnimationFinished = a.getBoolean(Styleable.CircularProgressButton_cpb_wait_for_animation_finished, true);
        } finally {
            // TypedArray must be recycled even if a lookup throws, hence finally.
            a.recycle();
        }

        // The view is passed as the OnAnimationListener and set as the Drawable.Callback, so
        // drawable invalidations reach invalidateDrawable below.
        progressDrawable = new CircularProgressDrawable(strokeSize, mainColor, this);
        progressDrawable.setCornerRadius(cornerRadius);
        progressDrawable.setCallback(this);
        progressDrawable.setSuccessIcon(successIcon);

        // Installed through super so the overridden setOnClickListener, which only stores the
        // caller's listener, cannot replace it. Clicks while progress is showing are dropped
        // entirely.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showingProgress) {
                    if (userClickListener != null) {
                        userClickListener.onClick(v);
                    }
                    if (loadingWhenClick) {
                        startLoading();
                    }
                }
            }
        });

        // Fade-out animator: alpha runs from 0xff to 0x00 over 400 ms and is applied to the
        // progress drawable on each frame.
        animator = AnimatorCompat.create();
        animator.setIntValues(0xff, 0x00);
        animator.setDuration(400);
        animator.addListener(new AnimatorCompat.ListenerAdapter() {
            @Override
            public void onAnimationEnd(AnimatorCompat animation) {
                // On end the drawable is stopped and hidden by clearing showingProgress. Alpha is
                // reset to 0xff so the next startLoading draws it opaque.
                progressDrawable.stop();
                showingProgress = false;
                progressDrawable.setAlpha(0xff);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setOutlineProvider(originalOutlineProvider);
                }
            }
        });
        animator.addUpdateListener(new AnimatorCompat.UpdateListener() {
            @Override
            public void onAnimationUpdate(AnimatorCompat animation) {
                progressDrawable.setAlpha(animation.getAnimatedIntValue());
                progressDrawable.invalidateSelf();
            }
        });
    }

    /**
     * Insets shrink the background bounds: with background bounds (0,0,200,80) and 4px insets the
     * drawable gets (4,4,196,76). Without a background the view's own size is used instead.
     */
    private void updateProgressBounds(Drawable background) {
        if (background != null) {
            final Rect bounds = background.getBounds();
            progressDrawable.setBounds(
                    bounds.left + insetLeft,
                    bounds.top + insetTop,
                    bounds.right - insetRight,
                    bounds.bottom - insetBottom);
        } else {
            progressDrawable.setBounds(insetLeft, insetTop, getWidth() - insetRight, getHeight() - insetBottom);
        }
    }

    @Override
    public void onStopAnimation() {
        // Super call, so originalBackground is not overwritten. showingProgress stays true, so
        // onDraw keeps drawing the drawable over the restored background until the fade's end
        // listener clears it.
        super.setBackgroundDrawable(originalBackground);
        if (autoAnimateToIdle) {
            // Waits 400 ms before starting the 400 ms fade.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            }, 400);
        }
    }

    @Override
    public void onResetState() {
        // Drops straight back to the normal button with no fade, restoring the background and, on
        // Lollipop and later, the outline provider.
        showingProgress = false;
        super.setBackgroundDrawable(originalBackground);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(originalOutlineProvider);
        }
    }

    /**
     * Runs the fade by hand, for use when autoAnimateToIdle is false; with HandlerAnimator a
     * second call while running is ignored.
     */
    public void startAnimation() {
        animator.start();
    }

    /**
     * hide original background and show progress drawable
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startLoading() {
        // Saves the current outline provider and installs one that leaves the outline empty, so no
        // outline or shadow remains for the hidden background. The fade end or onResetState puts
        // the saved provider back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            originalOutlineProvider = getOutlineProvider();
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {

                }
            });
        }

        showingProgress = true;
        // Bounds must be read before the background is cleared; afterwards getBackground returns
        // null and the view-size fallback would apply.
        updateProgressBounds(getBackground());
        // Super call, so originalBackground still holds the background to restore.
        super.setBackgroundDrawable(null);
        progressDrawable.start();
    }

    public void setProgressActive(final boolean active) {
        // Captures active in a runnable so the same change can run now or later without
        // alteration.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                progressDrawable.setActive(active);
            }
        };
        // state 1: the drawable is still animating, so the change is deferred
        if (waitForAnimationFinished && progressDrawable.state == 1) {
            // Only the latest deferred change is kept; runPendingAnimation applies it.
            pendingRunnable = runnable;
        } else {
            runnable.run();
        }
    }

    @Override
    public void runPendingAnimation() {
        if (pendingRunnable != null && waitForAnimationFinished) {
            final Runnable runnable = pendingRunnable;
            // The field is cleared before running, so a runnable that defers again is not wiped
            // out afterwards.
            pendingRunnable = null;
            runnable.run();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        DrawableCompat.setHotspot(progressDrawable, x, y);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // progressDrawable is null while the super constructor runs, before initAttributes assigns
        // it, so overrides reached during construction must check it.
        if (progressDrawable != null && progressDrawable.isStateful()) {
            progressDrawable.setState(getDrawableState());
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The progress drawable is not the background, so the whole view is invalidated to redraw
        // it.
        if (who == progressDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(who);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Visibility follows attachment; restart is false so a running progress animation is not
        // restarted.
        if (progressDrawable != null) progressDrawable.setVisible(getVisibility() == VISIBLE, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressDrawable != null) progressDrawable.setVisible(false, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While loading, only the progress drawable is drawn, so the text and compound drawables
        // are hidden.
        if (showingProgress) {
            progressDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Records each caller-set background so the progress cycle can restore it.
        originalBackground = background;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener instead of replacing the internal one installed in initAttributes.
        userClickListener = l;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets View accept schedule and invalidate requests from the progress drawable as well as
        // from its own drawables.
        return who == progressDrawable || super.verifyDrawable(who);
    }
}
