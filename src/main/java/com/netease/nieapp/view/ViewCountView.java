/*
 * A horizontal, vertically centered row showing an icon and a formatted count, inflated from
 * layout_view_count. The constructor reads a style number and an on-dark flag from XML attributes
 * and passes them to applyStyle. applyStyle sets the icon drawable, text color and text shadow for
 * that combination. setViewCount hides the whole row for counts of zero or less and otherwise
 * shows the formatted number.
 */
package com.netease.nieapp.view;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.util.StringUtils;

@SuppressWarnings("unused")
public class ViewCountView extends LinearLayout {

    @Bind(R.id.view_count_icon)
    ImageView mViewCountIcon;
    @Bind(R.id.view_count_text)
    TextView mViewCountText;

    /**
     * -1 matches no style, so the first applyStyle call always applies its settings.
     */
    private int viewStyle = -1;
    private boolean onDark = false;
    /**
     * Starts at -1 so that the constructor's setViewCount(1) passes the change check and shows the
     * row.
     */
    private int viewCount = -1;

    public ViewCountView(Context context) {
        this(context, null);
    }

    public ViewCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_view_count, this);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewCountView);
        // These locals shadow the fields; a style number other than 0, 1 or 2 skips applyStyle, so
        // this class sets no icon or colors.
        int viewStyle = a.getInteger(1, 0);
        boolean onDark = a.getBoolean(0, false);
        switch (viewStyle) {
            case 0:
                applyStyle(0, onDark);
                break;
            case 1:
                applyStyle(1, onDark);
                break;
            case 2:
                applyStyle(2, onDark);
                break;
        }
        a.recycle();

        setViewCount(1);
    }

    public void applyStyle(int viewStyle, boolean onDark) {
        // Repeating the current style and flag returns early; onDark only changes the output for
        // style 0.
        if (this.viewStyle == viewStyle && onDark == this.onDark) {
            return;
        }
        this.viewStyle = viewStyle;
        this.onDark = onDark;

        if (this.viewStyle == 1) {
            mViewCountIcon.setImageResource(R.drawable.ic_comment_view_black);
            mViewCountText.setTextColor(getResources().getColor(R.color.discovery__view_count_text_black));
            mViewCountText.setShadowLayer(0, 0, 0,
                    ContextCompat.getColor(getContext(), R.color.fg_shadow_on_dark));
        } else if (this.viewStyle == 0) {
            mViewCountText.setTextColor(getResources().getColor(R.color.fg_highlight));
            // On dark backgrounds style 0 gets a shadow radius of 5 and a shadowed white icon;
            // otherwise a radius of 0 turns the shadow off.
            if (onDark) {
                mViewCountText.setShadowLayer(5, 0, 0,
                        ContextCompat.getColor(getContext(), R.color.fg_shadow_on_dark));
                mViewCountIcon.setImageResource(R.drawable.ic_comment_view_white_shadowed);
            } else {
                mViewCountText.setShadowLayer(0, 0, 0,
                        ContextCompat.getColor(getContext(), R.color.fg_shadow_on_dark));
                mViewCountIcon.setImageResource(R.drawable.ic_comment_view_white);
            }
        } else if (this.viewStyle == 2) {
            mViewCountIcon.setImageResource(R.drawable.ic_comment_view_gray);
            mViewCountText.setTextColor(getResources().getColor(R.color.discovery__view_count_text_black));
            mViewCountText.setShadowLayer(0, 0, 0,
                    ContextCompat.getColor(getContext(), R.color.fg_shadow_on_dark));
        }
    }

    public void setViewCount(int viewCount) {
        // An unchanged count skips the update. For example, 0 or -3 hides the row with GONE, while
        // 1200 shows it with whatever StringUtils.formatCount returns.
        if (this.viewCount != viewCount) {
            this.viewCount = viewCount;
            if (this.viewCount <= 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                mViewCountText.setText(StringUtils.formatCount(this.viewCount));
            }
        }
    }

}
