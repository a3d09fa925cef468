/*
 * Draws the strip only from built-in defaults and the setters. The library reads its own XML
 * attributes in the constructor, but this stub passes attrs only to HorizontalScrollView, so
 * layout attributes leave the look unchanged.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the PagerSlidingTabStrip library in the version the app was built with. The
 * served com.astuetz:pagerslidingtabstrip 1.0.1 lacks the custom-tab provider the app's pager
 * adapters implement and the indicator margin it sets, so this small replacement is built instead
 * of it, with the members the app calls: one tab per page of the pager (the adapter's own view
 * when it is a {@link CustomTabProvider}, else a text tab with the page title), a click selects
 * the page, and an indicator under the selected tab follows the scrolling pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** A pager adapter that builds the view of each tab itself. */
    public interface CustomTabProvider {
        View getCustomTabView(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerWidth;
    private int indicatorMarginLeftRight;
    private int tabPadding;
    /**
     * Starts at 0, so tabs get no background until setTabBackground is called; the library gives
     * each tab its own pressed-state background by default.
     */
    private int tabBackgroundResId;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.BOLD;
    private boolean textAllCaps = true;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerWidth = dp(1);
        tabPadding = dp(24);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (pager.getAdapter() instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) pager.getAdapter()).getCustomTabView(i);
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = pager.getAdapter().getPageTitle(i);
                text.setText(title == null ? "" : title.toString());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tabsContainer.addView(tab, i, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                text.setTypeface(tabTypeface, tabTypefaceStyle);
                text.setTextColor(tabTextColor);
                text.setAllCaps(textAllCaps);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left + indicatorMarginLeftRight, height - indicatorHeight,
                right - indicatorMarginLeftRight, height, paint);

        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Dividers span the middle half of the height; the library insets them by a divider
            // padding, 12dp by default and settable, which this stub lacks.
            canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + dividerWidth, height * 3 / 4, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                // Smooth-scrolls so that the tab under the pager's offset sits centred. The
                // library instead jumps with scrollTo to keep the tab a fixed offset from the left
                // edge. The library also scrolls to the selected tab once the tabs are laid out,
                // which notifyDataSetChanged here does not do.
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    /** Insets the indicator from both edges of its tab. */
    public void setIndicatorMarginLeftRight(int px) {
        indicatorMarginLeftRight = px;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setTextSize(int px) {
        tabTextSize = px;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return tabTextColor;
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }
}
