/*
 * Extends the third-party tab strip with numbered preset styles read from a layout attribute and
 * with a highlight colour for the selected tab's title. The constructor registers one page
 * listener with the base class. That listener recolours the tabs on every page selection and
 * forwards each event to the listener stored by setOnPageChangeListener. Highlighting needs a
 * pager from setViewPager, a colour from setHighlightTextColorResource and the tab container built
 * by the base class; until all three exist it does nothing.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.netease.nieapp.R;

public class NiePagerSlidingTabStrip extends PagerSlidingTabStrip {

    /**
     * 0 leaves the base class defaults, since applyStyle has no case for it.
     */
    private int style = 0;
    private boolean hasHighlight;
    private int highlightTextColor;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener userPageListener;

    public NiePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public NiePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the first attribute of the styleable is read, defaulting to 0; the array is
        // recycled even if reading fails.
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NiePagerSlidingTabStrip, 0, 0);
        try {
            style = t.getInt(0, 0);
        } finally {
            t.recycle();
        }
        applyStyle();
        // Registered through super because this class's own setOnPageChangeListener only stores
        // the user listener; highlighting runs before forwarding.
        super.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (userPageListener != null) {
                    userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlightSelectedTab();
                if (userPageListener != null) {
                    userPageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (userPageListener != null) {
                    userPageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Replaces the forwarding target rather than the internal listener; null stops forwarding.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        userPageListener = listener;
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // Stored before super, and highlighting follows it, so the current item is read after the
        // base class has taken the pager.
        this.pager = pager;
        super.setViewPager(pager);
        highlightSelectedTab();
    }

    /** The selected tab's title takes this colour; the others keep the text colour. */
    public void setHighlightTextColorResource(int resId) {
        hasHighlight = true;
        highlightTextColor = getResources().getColor(resId);
        highlightSelectedTab();
    }

    private void highlightSelectedTab() {
        // Returns early until highlighting is enabled, a pager is set and the strip has its first
        // child.
        if (!hasHighlight || pager == null || getChildCount() == 0) {
            return;
        }
        // Treats the first child as the container holding one view per tab and takes index i as
        // page i, so only the TextView at the current item takes the highlight and the rest get
        // the base text colour.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView) {
                ((TextView) tabs.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? highlightTextColor : getTextColor());
            }
        }
    }

    /**
     * Styles 2 and 3 differ only in background; each case sets the highlight colour before the
     * base text colour, so the highlight pass made inside runs with the old text colour for
     * unselected tabs.
     */
    public void applyStyle() {
        switch (style) {
            case 1: {
                setShouldExpand(true);
                setIndicatorColorResource(R.color.tab_strip);
                setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tab_strip_height));
                setUnderlineColorResource(android.R.color.transparent);
                setTabPaddingLeftRight(0);
                setHighlightTextColorResource(R.color.tab_text_on);
                setDividerColorResource(R.color.transparent);
                setTabBackground(R.drawable.bg_tab);
                setTextColorResource(R.color.tab_text);
                setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_text));
                setBackgroundResource(R.color.toolbar_bg);
                break;
            }
            case 2: {
                setShouldExpand(true);
                setIndicatorColorResource(R.color.tab_strip);
                setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tab_strip_height_secondary));
                setBackgroundResource(R.color.toolbar_bg_secondary);
                setDividerColorResource(android.R.color.transparent);
                setUnderlineColorResource(R.color.divider_light);
                setUnderlineHeight(getResources().getDimensionPixelSize(R.dimen.divider_width));
                setTabBackground(R.drawable.item_light_bg);
                setHighlightTextColorResource(R.color.tab_secondary_text_on);
                setTextColorResource(R.color.tab_secondary_text);
                setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_text));
                setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                setAllCaps(false);
                break;
            }
            case 3: {
                setShouldExpand(true);
                setIndicatorColorResource(R.color.tab_strip);
                setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tab_strip_height_secondary));
                setBackgroundColor(getResources().getColor(R.color.white));
                setDividerColorResource(android.R.color.transparent);
                setUnderlineColorResource(R.color.divider_light);
                setUnderlineHeight(getResources().getDimensionPixelSize(R.dimen.divider_width));
                setTabBackground(R.drawable.item_light_bg);
                setHighlightTextColorResource(R.color.tab_secondary_text_on);
                setTextColorResource(R.color.tab_secondary_text);
                setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_text));
                setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                setAllCaps(false);
                break;
            }
        }
    }

    /**
     * Settings from a previous style are not reset, only overwritten where the new case sets them;
     * highlighting runs again after applyStyle so unselected tabs take the newly set text colour.
     */
    public void setStyle(int style) {
        this.style = style;
        applyStyle();
        highlightSelectedTab();
    }
}
