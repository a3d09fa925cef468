/*
 * A Toolbar that swaps the framework's title and navigation icon for its own inflated layout,
 * which holds a title TextView and an up ImageView. initView inflates that layout, binds the two
 * views, attaches click handlers and picks a background. The title and navigation setters are then
 * redirected to the bound views. Clicks and long presses on the up arrow act on the activity
 * passed to setActivity, so that call must come first for them to do anything. Height is fixed to
 * a dimension resource, whatever the parent requests.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.widget.ThrottledClickListener;

public class ToolbarView extends Toolbar {

    /**
     * A single-attribute array, so index 0 of the styled lookup yields android:background.
     */
    private static final int[] backgroundAttrs = {android.R.attr.background};

    @Bind(R.id.toolbar_title)
    protected TextView mTitleView;

    @Bind(R.id.toolbar_up)
    protected ImageView mUpView;

    protected LinearLayout toolbarLayout;

    protected AppCompatActivity activity;

    /**
     * Set by the first long press and never reset, so every later long press navigates home.
     */
    private boolean backHintShown = false;

    public ToolbarView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void finishActivity() {
        if (this.activity == null)
            return;
        if (this.activity.isFinishing())
            return;
        this.activity.finish();
    }

    private void initView(final Context context, AttributeSet attrs,
                          int defStyleAttr) {
        // Inflated with attachToRoot false and then added explicitly; the addView override sends
        // it to the Toolbar itself because it is toolbarLayout.
        toolbarLayout = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toolbar,
                this, false);
        // Zero insets and zero padding let the inner layout span the whole toolbar width.
        this.setContentInsetsAbsolute(0, 0);
        this.setPadding(0, 0, 0, 0);
        addView(toolbarLayout);
        // In the layout editor the views stay unbound and no background is read, so mTitleView and
        // mUpView are null there.
        if (isInEditMode()) {
            // nothing to bind in the layout editor
            return;
        }
        ButterKnife.bind(this, toolbarLayout);
        mUpView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                finishActivity();
            }
        });
        mUpView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!backHintShown) {
                    Toast.makeText(context, "再次长按回到首页", Toast.LENGTH_SHORT).show();
                    backHintShown = true;
                } else {
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                    // removes the activities above it, instead of stacking a new one.
                    final Intent main = new Intent(context, MainActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    if (activity != null && !activity.isFinishing())
                        activity.startActivity(main);
                }
                return true;
            }
        });
        final TypedArray a =
                context.obtainStyledAttributes(attrs, backgroundAttrs);
        // Uses a background given in XML if there is one, else falls back to the toolbar_bg color.
        final Drawable background = a.getDrawable(0);
        if (background != null) {
            ViewUtils2.setBackgroundCompat(this, background);
        } else {
            setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        }
        a.recycle();
    }


    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children whose layout params are not Toolbar.LayoutParams go into the inner layout
        // instead of the Toolbar.
        if (child == toolbarLayout || child.getLayoutParams() instanceof Toolbar.LayoutParams) {
            super.addView(child, index, params);
        } else {
            toolbarLayout.addView(child, index, params);
        }
    }

    @Override
    public Drawable getNavigationIcon() {
        // Always null, because the icon lives in mUpView rather than in the Toolbar's own
        // navigation button.
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to toolbar_default_height with EXACTLY, ignoring heightMeasureSpec;
        // width passes through unchanged.
        int heightSpec =
                MeasureSpec.makeMeasureSpec(
                        getResources().getDimensionPixelSize(
                                R.dimen.toolbar_default_height),
                        MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    public void setNavigationIcon(int iconResId) {
        mUpView.setImageResource(iconResId);
    }

    @Override
    public void setNavigationIcon(Drawable drawable) {
        mUpView.setImageDrawable(drawable);
    }

    @SuppressWarnings("unused")
    public void setNavigationIconVisibility(int visibility) {
        mUpView.setVisibility(visibility);
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // Replaces the throttled listener set in initView, so the up arrow no longer finishes the
        // activity on its own.
        mUpView.setOnClickListener(listener);
    }

    // The title is shown in the custom title view instead of the Toolbar's own one.
    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getResources().getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the view rather than leaving a blank gap; a non-empty one is
        // set and made visible again.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

}
