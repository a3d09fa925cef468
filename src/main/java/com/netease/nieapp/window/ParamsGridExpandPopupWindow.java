/*
 * Shows a full-screen popup that lays out a leaderboard parameter's first-level choices as a grid,
 * one ListView row per columnCount choices, and lets the user pick a value. The column count is
 * fixed in the constructor from the widest choice text and the screen width, and the row adapter,
 * holders and sub-choice adapter all depend on it. Tapping a choice without sub-choices writes its
 * value to param.current, notifies the listener and dismisses. Tapping one with sub-choices
 * animates open a grid of them under its row, collapsing another open row first. getView, the
 * click handlers and both animations share the adapter's expandedRow and the isAnimating flag.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.model.leaderboard.Choice;
import com.netease.nieapp.model.leaderboard.LeaderboardFilter;
import com.netease.nieapp.model.leaderboard.Param;
import com.netease.nieapp.model.leaderboard.RankChoice;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.EmptyAreaTouchableListView;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.List;

public class ParamsGridExpandPopupWindow extends PopupWindow {

    @Bind(R.id.list)
    EmptyAreaTouchableListView mList;
    /**
     * Called on each change of value without a null check, so a listener must be set before the
     * user can pick a new choice.
     */
    private OnChoiceSelectedListener listener;
    /**
     * Set by both the expand and collapse animation listeners; while true, taps on choices that
     * have sub-choices are ignored, so no new expand or collapse starts mid-animation.
     */
    private boolean isAnimating = false;
    /**
     * Choices per row, computed once in the constructor and at least 1; getCount, getView, Holder
     * and the grid's column count all divide by it or size arrays with it.
     */
    private int columnCount;

    /**
     * The fourth super argument makes the window focusable; the placeholder content view is
     * replaced once the real layout is inflated and bound. columnCount must be set before the
     * adapter, because getCount and the holders read it.
     */
    public ParamsGridExpandPopupWindow(Context context, final Param param) {
        super(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A drawable that draws nothing still gives the window a background, which PopupWindow
        // uses for its outside-touch handling.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        View root = LayoutInflater.from(context).inflate(R.layout.popup_grid_expand_params, null);
        ButterKnife.bind(this, root);
        this.setContentView(root);

        // A strip with the toolbar shadow drawable, spacing_small tall, is appended under the last
        // row.
        View footer = new View(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.spacing_small)));
        footer.setBackgroundResource(R.drawable.toolbar_shadow);
        mList.addFooterView(footer);

        columnCount = calculateColumnCount(context, param);
        mList.setAdapter(new GridExpandedAdapter(param));
        // Taps on list area that holds no row dismiss the popup, the same as taps on the root
        // layout.
        mList.setOnNoItemClickListener(new EmptyAreaTouchableListView.OnNoItemClickListener() {
            @Override
            public void onNoItemClick() {
                dismiss();
            }
        });

    }

    /**
     * A stub item is filled with one full-width CJK character per character of the longest display
     * text anywhere in the choice tree, then measured without constraints, and the screen width is
     * divided by its width. For example, a 4-character longest text measuring 260px on a 1080px
     * screen gives 1080 / 260 = 4 columns; an item wider than the screen gives 0, raised to 1.
     */
    private int calculateColumnCount(Context context, Param param) {
        int itemCharacterMaxWidth = maxChoiceLength(param.choices);
        TextView itemView = createItemView(context, true);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < itemCharacterMaxWidth; i++) {
            sb.append("中");
        }
        itemView.setText(sb.toString());
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text's natural
        // width plus padding.
        itemView.measure(0, 0);
        int itemWidth = itemView.getMeasuredWidth();
        return Math.max(ViewUtils2.getScreenWidth(context) / itemWidth, 1);
    }

    /**
     * Depth-first maximum of display lengths over this level and every nested sub-choice list; a
     * null or empty list gives 0, which also ends the recursion.
     */
    private int maxChoiceLength(List<Choice> choices) {
        int max = 0;
        if (choices != null && choices.size() != 0) {
            for (Choice c : choices) {
                max = Math.max(Math.max(max, c.display.length()), maxChoiceLength(c.choices));
            }
        }
        return max;
    }

    /**
     * Items are single-line and centered, with zero width and weight 1, so the items in a row
     * split its width evenly. The measuring stub gets twice the horizontal padding and no vertical
     * padding; real items get spacing_small padding on all sides.
     */
    private TextView createItemView(Context context, boolean stub) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.leaderboard_grid_item_background);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_small));
        int dp8 = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        if (stub) {
            view.setPadding(dp8 * 2, 0, dp8 * 2, 0);
        } else {
            view.setPadding(dp8, dp8, dp8, dp8);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.setMargins(dp8, dp8, dp8, dp8);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ParamsGridExpandPopupWindow setOnChoiceSelectedListener(OnChoiceSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The view binder wires clicks on the root layout to this method.
     */
    @OnClick(R.id.root_layout)
    void onClickOutside() {
        ParamsGridExpandPopupWindow.this.dismiss();
    }

    /**
     * List positions are rows of first-level choices, not single choices. Each row view shows up
     * to columnCount choices, plus the sub-choice grid when the row holds the expanded choice.
     */
    class GridExpandedAdapter extends BaseAdapter {

        /**
         * Flat index into param.choices of the choice whose sub-choices are open, or -1 when none
         * is. Its row is expandedRow / columnCount; with 4 columns, 6 means row 1, column 2.
         */
        private int expandedRow = -1;
        private Param param;

        private GridExpandedAdapter(Param param) {
            this.param = param;
        }

        private void setExpandedRow(int expandedRow) {
            this.expandedRow = expandedRow;
        }

        @Override
        public int getCount() {
            // Rounds up: 10 choices in 4 columns give 10 / 4 = 2 full rows plus 1 partial row, 3
            // in all.
            int countPerLine = param.choices.size() / columnCount;
            int leftCount = param.choices.size() % columnCount == 0 ? 0 : 1;
            return countPerLine + leftCount;
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_expand_item, parent, false);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Slots past the end of the list stay null, and their text views are hidden later. For
            // row 2 of 10 choices in 4 columns, start is 8 and step is 2, so slots 2 and 3 stay
            // empty.
            final Choice[] chs = new Choice[columnCount];
            int start = position * columnCount;
            int step = start + columnCount > this.param.choices.size() ? this.param.choices.size() - start : columnCount;
            for (int i = 0; i < step; i++) {
                chs[i] = this.param.choices.get(i + start);
            }
            // Recycled row views may still show another row's grid and arrows, so the expanded
            // state is restored from expandedRow on every bind. With expandedRow 6 at position 1
            // and 4 columns, arrow 6 - 4 = 2 is shown.
            if (expandedRow != -1 && position == expandedRow / columnCount) {
                holder.grid.setVisibility(View.VISIBLE);
                holder.grid.setAdapter(new SecondLevelAdapter(expandedRow));
                for (int i = 0; i < holder.arrows.length; i++) {
                    if (i == expandedRow - columnCount * position) {
                        holder.arrows[i].setVisibility(View.VISIBLE);
                    } else {
                        holder.arrows[i].setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                holder.grid.setVisibility(View.GONE);
                for (int i = 0; i < holder.arrows.length; i++) {
                    holder.arrows[i].setVisibility(View.INVISIBLE);
                }
            }
            for (final int[] i = {0}; i[0] < chs.length; i[0]++) {
                final Choice ch = chs[i[0]];
                if (ch != null) {
                    holder.textViews[i[0]].setVisibility(View.VISIBLE);
                    holder.textViews[i[0]].setText(ch.display);
                    // A choice is drawn highlighted when its value equals param.current, or when
                    // its display text equals that of the parameter's selected choice; otherwise
                    // it gets the normal background and text color.
                    if (!StringUtils.equalsNullable(this.param.current, ch.value) && (this.param.getSelectedChoice() == null || !this.param.getSelectedChoice().display.equals(ch.display))) {
                        holder.textViews[i[0]].setBackgroundResource(R.drawable.leaderboard_grid_item_background);
                        holder.textViews[i[0]].setTextColor(parent.getContext().getResources().getColor(R.color.fg_light_highlight));
                    } else {
                        holder.textViews[i[0]].setBackgroundResource(R.drawable.leaderboard_grid_item_background_red);
                        holder.textViews[i[0]].setTextColor(parent.getContext().getResources().getColor(android.R.color.white));
                    }
                    final Holder clickHolder = holder;

                    // Copied so the listener keeps this item's column; by the time a click
                    // arrives, the loop counter has moved past it.
                    final int column = i[0];
                    holder.textViews[i[0]].setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            // For a leaf choice, tapping the current value only closes the popup,
                            // without notifying. Any other value is written into param.current
                            // before the listener is called.
                            if (ch.choices == null || ch.choices.size() == 0) {
                                if (StringUtils.equalsNullable(param.current, ch.value)) {
                                    ParamsGridExpandPopupWindow.this.dismiss();
                                } else {
                                    param.current = ch.value;
                                    listener.onChoiceSelected(param, ch);
                                    ParamsGridExpandPopupWindow.this.dismiss();
                                }
                            } else {
                                // For choices with sub-choices there are four cases. If nothing is
                                // open, expand from height 0. If this choice is already open, do
                                // nothing. If another choice in the same row is open, re-expand
                                // from the container's current height. If a choice in another row
                                // is open, collapse that row first when its view is on screen.
                                if (!isAnimating) {
                                    if (expandedRow == -1) {
                                        expandRow(clickHolder, 0);
                                    } else if (expandedRow == position * columnCount + column) {
                                        // the already expanded item was clicked again, do nothing
                                    } else if (expandedRow / columnCount == position) {
                                        int measuredHeight = clickHolder.gridContainer.getMeasuredHeight();
                                        expandRow(clickHolder, measuredHeight);
                                    } else {
                                        final int pendingRow = expandedRow / columnCount;
                                        View pendingRowHolderView = null;
                                        int firstVisibleRow = mList.getFirstVisiblePosition();
                                        int lastVisibleRow = firstVisibleRow + mList.getChildCount() - 1;
                                        // Only rows between the first and last visible positions
                                        // have a child view. A row scrolled out of view has
                                        // nothing to animate, and getView resets it from
                                        // expandedRow when it is bound again.
                                        if (pendingRow >= firstVisibleRow && pendingRow <= lastVisibleRow) {
                                            pendingRowHolderView = mList.getChildAt(pendingRow - firstVisibleRow);
                                        }
                                        if (pendingRowHolderView != null) {
                                            Holder pendingRowHolder = (Holder) pendingRowHolderView.getTag();

                                            // The expand is posted to the list from the collapse's
                                            // end callback, so the two animations run one after
                                            // the other instead of together.
                                            collapseRow(pendingRowHolder, new Runnable() {
                                                @Override
                                                public void run() {
                                                    expandRow(clickHolder, 0);
                                                }
                                            });
                                        } else {
                                            expandRow(clickHolder, 0);
                                        }
                                    }
                                }
                            }
                        }

                        // Shrinks the row's grid container from its measured height to 0 over
                        // 300ms. It then hides the grid, drops its adapter, hides the arrows and
                        // returns the height to WRAP_CONTENT. expandedRow is cleared at once,
                        // before the animation runs, and the runnable is posted to the list when
                        // the animation ends.
                        private void collapseRow(final Holder targetHolder, final Runnable runnable) {
                            Animation animation = new Animation() {
                                private ViewGroup.LayoutParams layoutParams;
                                private int startHeight;

                                @Override
                                protected void applyTransformation(float interpolatedTime, Transformation t) {
                                    // The layout params and starting height are captured on the
                                    // frame where interpolated time is 0. Later frames scale that
                                    // height; a 400px container is 100px tall at interpolated time
                                    // 0.75.
                                    if (interpolatedTime == 0) {
                                        layoutParams = targetHolder.gridContainer.getLayoutParams();
                                        startHeight = targetHolder.gridContainer.getMeasuredHeight();
                                    } else if (interpolatedTime == 1) {
                                        targetHolder.grid.setVisibility(View.GONE);
                                        targetHolder.grid.setAdapter(null);
                                        for (ImageView arrow : targetHolder.arrows) {
                                            arrow.setVisibility(View.GONE);
                                        }
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    } else {
                                        layoutParams.height = (int) (startHeight * (1 - interpolatedTime));
                                    }
                                    targetHolder.gridContainer.setLayoutParams(layoutParams);
                                }
                            };
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    isAnimating = true;
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    isAnimating = false;
                                    if (runnable != null) {
                                        mList.post(runnable);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            animation.setDuration(300);
                            animation.setInterpolator(new AccelerateInterpolator());
                            targetHolder.gridContainer.startAnimation(animation);
                            setExpandedRow(-1);
                        }

                        // Shows the sub-choice grid for this item with the arrow under its column,
                        // then animates the container from the given height to its full height
                        // over 300ms. expandedRow is set to this item's flat index right away, not
                        // when the animation ends.
                        private void expandRow(final Holder targetHolder, final int height) {
                            targetHolder.grid.setAdapter(new SecondLevelAdapter(position * columnCount + column));
                            for (int i = 0; i < targetHolder.arrows.length; i++) {
                                if (i == column) {
                                    targetHolder.arrows[i].setVisibility(View.VISIBLE);
                                } else {
                                    targetHolder.arrows[i].setVisibility(View.INVISIBLE);
                                }
                            }
                            targetHolder.grid.setVisibility(View.VISIBLE);
                            // The listener acts on two pre-draw passes. On the first, the grid is
                            // already visible and laid out, so the container's measured height is
                            // kept as the full height; the height is then forced to the start
                            // value and the draw is cancelled by returning false. On the second,
                            // after relayout, the listener removes itself, starts the animation
                            // and lets the draw proceed.
                            targetHolder.grid.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                private int startHeight;
                                private ViewGroup.LayoutParams layoutParams;
                                private boolean measuring = false;

                                @Override
                                public boolean onPreDraw() {
                                    boolean result = false;
                                    if (!measuring) {
                                        measuring = true;
                                        startHeight = targetHolder.gridContainer.getMeasuredHeight();
                                        layoutParams = targetHolder.gridContainer.getLayoutParams();
                                        layoutParams.height = height;
                                        targetHolder.gridContainer.setLayoutParams(layoutParams);
                                    } else {
                                        measuring = false;
                                        targetHolder.grid.getViewTreeObserver().removeOnPreDrawListener(this);
                                        Animation animation = new Animation() {
                                            @Override
                                            protected void applyTransformation(float interpolatedTime, Transformation t) {
                                                if (interpolatedTime == 0) {
                                                    layoutParams.height = height;
                                                } else if (interpolatedTime == 1) {
                                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                } else {
                                                    // Height moves linearly in interpolated time from
                                                    // the start height to the full height; from 0 to
                                                    // 300px, interpolated time 0.5 gives 150px. The last
                                                    // frame restores WRAP_CONTENT so the container can
                                                    // resize later.
                                                    int targetHeight = (int) (height + (startHeight - height) * interpolatedTime);
                                                    layoutParams.height = targetHeight;
                                                }
                                                targetHolder.gridContainer.setLayoutParams(layoutParams);
                                            }
                                        };
                                        animation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                                isAnimating = true;
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                isAnimating = false;
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                        animation.setDuration(300);
                                        animation.setInterpolator(new DecelerateInterpolator(2));
                                        targetHolder.gridContainer.startAnimation(animation);
                                        result = true;
                                    }
                                    return result;
                                }
                            });
                            setExpandedRow(position * columnCount + column);
                        }
                    });
                    // While nothing is open, the choice whose display text matches the parameter's
                    // selected choice is opened without animation, so its sub-choices show when
                    // the popup first appears. After that, expandedRow is no longer -1 and no
                    // other choice is opened here.
                    if (expandedRow == -1) {
                        Choice cur = param.getSelectedChoice();
                        if (cur != null && cur.display.equals(ch.display)) {
                            holder.grid.setAdapter(new SecondLevelAdapter(columnCount * position + i[0]));
                            for (int j = 0; j < holder.arrows.length; j++) {
                                if (j == i[0]) {
                                    holder.arrows[j].setVisibility(View.VISIBLE);
                                } else {
                                    holder.arrows[j].setVisibility(View.INVISIBLE);
                                }
                            }
                            holder.grid.setVisibility(View.VISIBLE);
                            setExpandedRow(columnCount * position + i[0]);
                        }
                    }
                } else {
                    // Empty trailing slots are INVISIBLE rather than GONE, so the visible items
                    // keep the same widths as in full rows.
                    holder.textViews[i[0]].setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Lists the sub-choices of the first-level choice at index row in param.choices; row is a
         * flat choice index like expandedRow, not a list position.
         */
        private class SecondLevelAdapter extends BaseAdapter {

            /**
             * 展开的一级row的index
             */
            private int row;

            private SecondLevelAdapter(int row) {
                this.row = row;
            }

            public Choice getChoice(int position) {
                return param.choices.get(row).choices.get(position);
            }

            @Override
            public int getCount() {
                return param.choices.get(row).choices.size();
            }

            @Override
            public Object getItem(int position) {
                return getChoice(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) convertView;
                if (textView == null) {
                    textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_second_expand_item, parent, false);
                }
                textView.setText(getChoice(position).display);
                // The current value is drawn highlighted, and tapping it only dismisses. Tapping
                // any other sub-choice makes it param.current, passes it to the listener with the
                // parameter and then dismisses.
                if (StringUtils.equalsNullable(param.current, getChoice(position).value)) {
                    textView.setBackgroundResource(R.drawable.leaderboard_grid_item_background_red);
                    textView.setTextColor(parent.getContext().getResources().getColor(android.R.color.white));
                    textView.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            ParamsGridExpandPopupWindow.this.dismiss();
                        }
                    });
                } else {
                    textView.setBackgroundResource(R.drawable.leaderboard_grid_item_background);
                    textView.setTextColor(parent.getContext().getResources().getColor(R.color.fg_light_highlight));
                    textView.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            param.current = getChoice(position).value;
                            listener.onChoiceSelected(param, getChoice(position));
                            ParamsGridExpandPopupWindow.this.dismiss();
                        }
                    });
                }
                return textView;
            }

        }

        /**
         * The constructor adds columnCount weighted text views to lineText and columnCount arrows
         * to lineArrow, sets the grid to columnCount columns and stores the holder as the view's
         * tag, which getView and the click handlers read back. columnCount does not change after
         * the popup's constructor, so every holder's arrays match the slots per row.
         */
        class Holder {
            @Bind(R.id.line_arrow)
            LinearLayout lineArrow;
            @Bind(R.id.line_text)
            LinearLayout lineText;
            @Bind(R.id.grid_container)
            LinearLayout gridContainer;
            @Bind(R.id.grid)
            ExpandedGridView grid;
            TextView textViews[];
            ImageView arrows[];

            public Holder(View view) {
                ButterKnife.bind(this, view);
                Context context = view.getContext();
                this.textViews = new TextView[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    TextView tv = createItemView(context, false);
                    lineText.addView(tv);
                    textViews[i] = tv;
                }

                this.arrows = new ImageView[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    ImageView iv = new ImageView(context);
                    iv.setImageResource(R.drawable.arrow_topboard);
                    // Arrows start GONE; getView and expandRow then set each one VISIBLE or
                    // INVISIBLE, and INVISIBLE keeps each weighted slot so the shown arrow lines
                    // up under its column.
                    iv.setVisibility(View.GONE);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llp.weight = 1;
                    lineArrow.addView(iv, llp);
                    this.arrows[i] = iv;
                }
                grid.setNumColumns(columnCount);
                view.setTag(this);
            }

        }
    }

    /**
     * In both places that call it, param.current has already been set to the choice's value.
     */
    public interface OnChoiceSelectedListener {
        void onChoiceSelected(Param param, Choice choice);
    }

    /**
     * Told which choice of a leaderboard filter was tapped; the filter's current value is left as
     * it was.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(LeaderboardFilter filter, RankChoice choice);
    }

}
