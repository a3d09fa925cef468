/*
 * A panel for picking emoticons, built from a ViewPager, a row of type tabs and a row of
 * page-indicator dots. EmoticonPagerAdapter supplies the pages as three consecutive groups: emoji,
 * then animated baozi, then static baozi. setup creates that adapter, caches the size of each
 * group, and wires page changes to updateTabState, which redraws the dots for the current group
 * and highlights its tab. Clicking a tab jumps without animation to the first page of its group.
 * show, hide, resume, pause and animateInViews all use the adapter, so setup must run first.
 */
package com.netease.nieapp.view.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.EmoticonPagerAdapter;
import com.netease.nieapp.model.EmojiAnimation;
import com.netease.nieapp.util.EmojiTypefaces;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class BiaoQingSelectorView extends LinearLayout {

    /**
     * Page counts cached once by setup and read by every position calculation, with global
     * positions laid out as [0, emojiPageCount), then animBaoziCount pages, then the rest.
     */
    private int emojiPageCount;
    private int animBaoziCount;
    private int staticBaoziCount;

    private EmoticonPagerAdapter pagerAdapter;

    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.pager_indicator) LinearLayout mPagerIndicatorContainer;
    @Bind(R.id.emoji_type_container) View mEmojiTypeContainer;
    @Bind(R.id.emoji_type) TextView mEmojiTypeTextView;
    @Bind(R.id.emoji_type_right_divider) View mEmojiTypeRightDivider;
    @Bind(R.id.anim_baozi_type_container) View mAnimBaoziTypeContainer;
    @Bind(R.id.anim_baozi_type_right_divider) View mAnimBaoziTypeRightDivider;
    @Bind(R.id.static_baozi_type_container) View mStaticBaoziTypeContainer;
    @Bind(R.id.static_baozi_type_right_divider) View mStaticBaoziTypeRightDivider;

    /**
     * Each oval is one drawable instance set as the background of several dots at once.
     */
    private ShapeDrawable selectedIndicator;
    private ShapeDrawable normalIndicator;

    public BiaoQingSelectorView(Context context) {
        super(context);
        init(context);
    }

    public BiaoQingSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BiaoQingSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Updates the page indicator dots and highlights the tab of the given type
    private void updateTabState(int typeIndex, int typePageSize, int currentPagerPosition) {

        int countIndicator = mPagerIndicatorContainer.getChildCount();
        // A group with a single page shows no dots at all, and the dots left over from a larger
        // group are hidden.
        if (typePageSize == 1) {
            for (int i = 0; i < countIndicator; i++) {
                mPagerIndicatorContainer.getChildAt(i).setVisibility(GONE);
            }
        } else {
            // The dot row only grows and is never trimmed. For example, with 2 existing dots and a
            // 5-page group, 3 new dots are added here.
            for (int i = 0; i < typePageSize - countIndicator; i++) {
                View indicator = new View(getContext());
                int indicatorSize = getResources().getDimensionPixelSize(R.dimen.chat_activity__biao_qing_selector_pager_indicator_size);
                int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
                LayoutParams lp = new LayoutParams(indicatorSize, indicatorSize);
                lp.setMargins(spacing, 0, spacing, 0);
                mPagerIndicatorContainer.addView(indicator, lp);
            }
            for (int i = 0; i < typePageSize; i++) {
                mPagerIndicatorContainer.getChildAt(i).setVisibility(VISIBLE);
            }
            // Hides the surplus dots that remain from a larger group, such as dots 3 and 4 when
            // the group has 3 pages.
            for (int i = typePageSize, l = mPagerIndicatorContainer.getChildCount(); i < l; i++) {
                mPagerIndicatorContainer.getChildAt(i).setVisibility(GONE);
            }
            for (int i = 0; i < typePageSize; i++) {
                // currentPagerPosition is relative to the group, so dot i marks page i of that
                // group.
                mPagerIndicatorContainer.getChildAt(i).setBackgroundDrawable(currentPagerPosition == i ? selectedIndicator : normalIndicator);
            }
        }

        int highLightColor = getResources().getColor(R.color.background_light);
        int normalColor = getResources().getColor(R.color.transparent);
        // A group with no pages loses both its tab and its divider, using GONE so neither takes up
        // space.
        if (emojiPageCount == 0) {
            mEmojiTypeContainer.setVisibility(GONE);
            mEmojiTypeRightDivider.setVisibility(GONE);
        } else {
            mEmojiTypeContainer.setVisibility(VISIBLE);
            mEmojiTypeRightDivider.setVisibility(VISIBLE);
        }

        if (animBaoziCount == 0) {
            mAnimBaoziTypeContainer.setVisibility(GONE);
            mAnimBaoziTypeRightDivider.setVisibility(GONE);
        } else {
            mAnimBaoziTypeContainer.setVisibility(VISIBLE);
            mAnimBaoziTypeRightDivider.setVisibility(VISIBLE);
        }

        if (staticBaoziCount == 0) {
            mStaticBaoziTypeContainer.setVisibility(GONE);
            mStaticBaoziTypeRightDivider.setVisibility(GONE);
        } else {
            mStaticBaoziTypeContainer.setVisibility(VISIBLE);
            mStaticBaoziTypeRightDivider.setVisibility(VISIBLE);
        }

        // The selected tab gets the highlight colour. A divider stays VISIBLE when it belongs to
        // the selected tab or sits just left of it. Any other divider becomes INVISIBLE, which
        // hides it but keeps its width, so the tab row does not shift.
        switch (typeIndex) {
            case 0: {
                mEmojiTypeContainer.setBackgroundColor(highLightColor);
                mEmojiTypeRightDivider.setVisibility(VISIBLE);

                if (animBaoziCount > 0) {
                    mAnimBaoziTypeContainer.setBackgroundColor(normalColor);
                    mAnimBaoziTypeRightDivider.setVisibility(INVISIBLE);
                }

                if (staticBaoziCount > 0) {
                    mStaticBaoziTypeContainer.setBackgroundColor(normalColor);
                    mStaticBaoziTypeRightDivider.setVisibility(INVISIBLE);
                }
                break;
            }

            case 1: {
                if (emojiPageCount > 0) {
                    mEmojiTypeContainer.setBackgroundColor(normalColor);
                    mEmojiTypeRightDivider.setVisibility(VISIBLE);
                }

                mAnimBaoziTypeContainer.setBackgroundColor(highLightColor);
                mAnimBaoziTypeRightDivider.setVisibility(VISIBLE);

                if (staticBaoziCount > 0) {
                    mStaticBaoziTypeContainer.setBackgroundColor(normalColor);
                    mStaticBaoziTypeRightDivider.setVisibility(INVISIBLE);
                }
                break;
            }
            case 2: {
                if (emojiPageCount > 0) {
                    mEmojiTypeContainer.setBackgroundColor(normalColor);
                    if (animBaoziCount > 0) {
                        // When the animated tab sits between the emoji and static tabs, the emoji
                        // divider does not border the selected tab. Without animated pages, the
                        // emoji divider does border it.
                        mEmojiTypeRightDivider.setVisibility(INVISIBLE);
                    } else {
                        mEmojiTypeRightDivider.setVisibility(VISIBLE);
                    }
                }

                if (animBaoziCount > 0) {
                    mAnimBaoziTypeContainer.setBackgroundColor(normalColor);
                    mAnimBaoziTypeRightDivider.setVisibility(VISIBLE);
                }

                mStaticBaoziTypeContainer.setBackgroundColor(highLightColor);
                mStaticBaoziTypeRightDivider.setVisibility(VISIBLE);
                break;
            }
        }
    }

    public int getPagerCount(){
        // Returns 0 until setup has created the adapter.
        return pagerAdapter == null? 0 : pagerAdapter.getCount();
    }

    private void init(Context context) {
        // Inflates the layout into this view, and the views must exist before ButterKnife.bind can
        // fill the fields that the rest of init uses.
        inflate(context, R.layout.private_message_biao_qing, this);
        ButterKnife.bind(this);

        selectedIndicator = new ShapeDrawable(new OvalShape());
        selectedIndicator.getPaint().setColor(getResources().getColor(R.color.biao_qing_pager_indicator_selected));

        normalIndicator = new ShapeDrawable(new OvalShape());
        normalIndicator.getPaint().setColor(getResources().getColor(R.color.biao_qing_pager_indicator_normal));

        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        // Side padding combined with setClipToPadding(false) lets the edges of neighbouring pages
        // show in the padding, and the page margin separates adjacent pages.
        mViewPager.setPadding(padding, 0, padding, 0);
        mViewPager.setClipToPadding(false);
        int pageMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        mViewPager.setPageMargin(pageMargin);
    }

    public void resume() {
        // pagerAdapter is created in setup, so this call must come after setup.
        pagerAdapter.startCurrentView();
    }

    public void show() {
        setVisibility(VISIBLE);

        // Starting the current page is deferred to a later pass of the UI thread's message queue,
        // after the visibility change.
        post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.startCurrentView();
            }
        });
    }

    public void pause() {
        pagerAdapter.stopCurrentView();
    }

    public void hide() {
        // The current page is stopped before the panel is hidden.
        pagerAdapter.stopCurrentView();
        setVisibility(GONE);
    }

    public void setup(OnSelectListener listener, boolean withOfficialEmoticons) {
        pagerAdapter = new EmoticonPagerAdapter(getContext(), withOfficialEmoticons, listener);
        mViewPager.setAdapter(pagerAdapter);

        // The counts are read only here, so later changes to the adapter's contents are not
        // reflected in tab or position math.
        emojiPageCount = pagerAdapter.countEmoticonPages();
        animBaoziCount = pagerAdapter.countSmallEmoticonPages();
        staticBaoziCount = pagerAdapter.countStickerPages();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are laid out as emoji, then animated baozi, then static baozi
                if (position < emojiPageCount) {
                    // For example, with emojiPageCount 3, global positions 0 to 2 map to group 0
                    // at the same index.
                    updateTabState(0, emojiPageCount, position);
                } else if (position < (emojiPageCount + animBaoziCount)) {
                    // With 3 emoji and 2 animated pages, position 4 becomes group 1, index 1.
                    updateTabState(1, animBaoziCount, position - emojiPageCount);
                } else {
                    // With 3 emoji and 2 animated pages, position 6 becomes group 2, index 6 - 3 -
                    // 2 = 1.
                    updateTabState(2, staticBaoziCount, position - emojiPageCount - animBaoziCount);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Draws the starting tab and dot state for page 0. That page belongs to the emoji group,
        // or to the animated group when there are no emoji pages.
        if (emojiPageCount > 0) {
            updateTabState(0, emojiPageCount, 0);
        } else {
            updateTabState(1, animBaoziCount, 0);
        }

        EmojiTypefaces.applyTypeface(mEmojiTypeTextView);
        mEmojiTypeTextView.setText(EmojiUtils.getDefaultEmoji());

        mEmojiTypeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps only when the pager is outside the emoji range, so clicking the active tab
                // keeps the current page.
                if (mViewPager.getCurrentItem() >= emojiPageCount) {
                    mViewPager.setCurrentItem(0, false);
                }
            }
        });

        mAnimBaoziTypeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                // The first animated page is at global index emojiPageCount. The jump happens only
                // from a page outside the animated range.
                if (currentItem < emojiPageCount || currentItem >= emojiPageCount + animBaoziCount) {
                    mViewPager.setCurrentItem(emojiPageCount, false);
                }
            }
        });

        mStaticBaoziTypeContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Any page before the static group jumps to its first page at emojiPageCount +
                // animBaoziCount, and a page already inside that group is left alone.
                if (mViewPager.getCurrentItem() < emojiPageCount + animBaoziCount) {
                    mViewPager.setCurrentItem(emojiPageCount + animBaoziCount, false);
                }

            }
        });
    }

    /**
     * Passed through setup to the adapter, which reports picks and dismissal through it.
     */
    public interface OnSelectListener {
        void onItemSelected(int resId, String textCenter, EmojiAnimation emojiAnimation);
        void onDismiss();
    }

    public void animateInViews(final ArrayList<View> views) {
        // Does nothing while the panel is hidden.
        if (getVisibility() == VISIBLE) {
            pagerAdapter.stopCurrentView();
            // The height is read before GONE collapses the panel, because the given views start
            // offset upward by exactly this amount.
            final int height = getHeight();
            // The listener removes itself, so it runs once, on the first pre-draw after the panel
            // is gone. Every view slides from -height to 0 over 200 ms at the same time. Returning
            // false cancels that one drawing pass, so the views are not drawn at their final spot
            // before the animation starts.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    ArrayList<Animator> animators = new ArrayList<Animator>();
                    for (View view : views) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -height, 0);
                        animator.setDuration(200);
                        animators.add(animator);
                    }
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animators);
                    set.start();
                    return false;
                }
            });
            // Hiding after registering the listener triggers the relayout whose pre-draw starts
            // the slide.
            setVisibility(GONE);
        }
    }
}
