/*
 * Builds a vertical strip of leaderboard parameter controls. bindParams clears the view, then for
 * each Param adds a tab row, a dropdown or a grid control to one horizontal row, choosing by
 * comparing the param's style with decoded constants, and ends with a thin divider. Each control
 * reports the user's pick through the shared OnParamSelectedListener, passing the param name and
 * the chosen Choice. Dropdown and grid controls open a popup on click. currentPopup holds the
 * popup that is showing so rebinding or detaching can dismiss it, and each popup's dismiss
 * listener clears it.
 */
package com.netease.nieapp.view.leaderboard;

import text.codec.StringDecoder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.ParamDropdownAdapter;
import com.netease.nieapp.model.leaderboard.Choice;
import com.netease.nieapp.model.leaderboard.Param;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.window.ParamsDropDownPopupWindow;
import com.netease.nieapp.window.ParamsGridExpandPopupWindow;

import java.util.List;

/**
 * A view to show hierarchical params and let user choose a set of parameters to query leaderboard.
 */
public class LeaderboardParamsView extends LinearLayoutCompat {


    /**
     * Receives the param name and the Choice the user picked. Dropdown callbacks skip a pick whose
     * display already matches the selected text, while tab and grid callbacks always fire.
     */
    public interface OnParamSelectedListener {
        void onParamSelected(String paramName, Choice choice);
    }


    /**
     * Popup currently on screen, or null. It is set when a dropdown or grid popup opens and reset
     * by that popup's dismiss listener, so bindParams and onDetachedFromWindow can close it.
     */
    private PopupWindow currentPopup = null;

    /**
     * Replaced on every bindParams call. All click callbacks read it through the outer instance
     * and call it without a null check, so it must be non-null before any control is clicked.
     */
    private OnParamSelectedListener listener;

    public LeaderboardParamsView(Context context) {
        super(context);
        init();
    }

    public LeaderboardParamsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeaderboardParamsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.background_tab);
    }

    public void bindParams(Param[] params, OnParamSelectedListener listener) {
        this.listener = listener;
        // Rebinding discards every earlier control and the divider, so calling bindParams twice
        // does not stack rows.
        removeAllViews();

        // dismiss current showing popup if any
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        LinearLayoutCompat paramLayout = new LinearLayoutCompat(getContext());
        paramLayout.setOrientation(HORIZONTAL);
        paramLayout.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        paramLayout.setDividerDrawable(getResources().getDrawable(R.drawable.vertical_divider));
        // A param whose style matches none of the three constants adds nothing to the row.
        for (final Param rankParam : params) {
            String style = rankParam.style;
            if (style.equals(StringDecoder.decode(""))) {
                TabView tab = new TabView(getContext());
                for (int i = 0; i < rankParam.choices.size(); i++) {
                    // Copy of the loop index so the click listener below captures the value for
                    // this choice.
                    final int j = i;
                    tab.addTab(rankParam.choices.get(i).display, new OnClickListener() {
                        @Override public void onClick(View v) {
                            LeaderboardParamsView.this.listener.onParamSelected(rankParam.name, rankParam.choices.get(j));
                        }
                    });
                    // Marks the tab whose value equals the param's current value. If several
                    // match, the last one stays selected, and current must be non-null.
                    if (rankParam.current.equals(rankParam.choices.get(i).value)) {
                        tab.setSelected(i);
                    }
                }
                tab.removeViewAt(1);
                // Unspecified measure specs give the tab's natural width, which is used below for
                // its layout width.
                tab.measure(0, 0);
                // measured tab width plus normal spacing for every choice
                final int width = tab.getMeasuredWidth()
                                  + getResources().getDimensionPixelSize(R.dimen.spacing_normal) * rankParam.choices.size();
                // Weight equals the choice count, so this row takes a larger share of spare space
                // than the one-weight controls. For example, three choices measuring 200px with
                // 16px spacing get width 248 and weight 3.
                paramLayout.addView(tab, new LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.tab_height_secondary), rankParam.choices.size()));

            } else if (style.equals(StringDecoder.decode(""))) {
                // Text width fits the longest display string among all choices and their nested
                // choices, with small padding on each side. The arrow icon's width and its gap are
                // then added to get the control's width.
                int textWidth = measureTextWidth(getMaxTextLength(rankParam.choices), getResources().getDimensionPixelSize(R.dimen.spacing_small));
                int totalWidth = textWidth
                                 + getResources().getDrawable(R.drawable.menu_arrow_down).getIntrinsicWidth()
                                 + getResources().getDimensionPixelSize(R.dimen.dropdown_icon_distance);
                LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                        totalWidth,
                        getResources().getDimensionPixelOffset(R.dimen.tab_height_secondary),
                        1.0f);
                final LeaderboardDropdownView dropdown = new LeaderboardDropdownView(getContext());
                dropdown.setLayoutParams(lp);
                dropdown.setText(rankParam.getSelectedText());
                dropdown.setOnClickListener(new DebouncedClickListener() {
                    @Override protected void onSingleClick(View v) {
                        // Popup is as wide as the dropdown control it opens from.
                        final ParamsDropDownPopupWindow popup = new ParamsDropDownPopupWindow(v.getContext(), dropdown.getWidth());
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override public void onDismiss() {
                                currentPopup = null;
                            }
                        });
                        currentPopup = popup;
                        popup.setAdapter(new ParamDropdownAdapter(rankParam));
                        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Choice choice = (Choice) parent.getAdapter().getItem(position);
                                // The listener fires only when the pick differs from the param's
                                // selected text. The label is updated and the popup closed either
                                // way.
                                if (!choice.display.equals(rankParam.getSelectedText())) {
                                    LeaderboardParamsView.this.listener.onParamSelected(rankParam.name, choice);
                                }
                                dropdown.setText(choice.display);
                                popup.dismiss();
                            }
                        });
                        // A negative vertical offset of the dropdown's height plus tiny spacing
                        // moves the popup up, so it opens over the control instead of below it.
                        popup.showAsDropDown(dropdown, 0,
                                -dropdown.getHeight() - getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
                    }
                });

                paramLayout.addView(dropdown);

            } else if (style.equals(StringDecoder.decode(""))) {
                // Same sizing as the dropdown, but with normal padding on each side of the text.
                int gridTextWidth = measureTextWidth(getMaxTextLength(rankParam.choices), getResources().getDimensionPixelSize(R.dimen.spacing_normal));
                int gridTotalWidth = gridTextWidth
                                     + getResources().getDrawable(R.drawable.menu_arrow_down).getIntrinsicWidth()
                                     + getResources().getDimensionPixelSize(R.dimen.dropdown_icon_distance);
                final LeaderboardGridView gridView = new LeaderboardGridView(getContext());
                gridView.setText(rankParam.getSelectedText());
                // Height comes from the huge spacing dimension rather than the secondary tab
                // height used by the other controls.
                gridView.setLayoutParams(new LayoutParams(
                        gridTotalWidth,
                        getResources().getDimensionPixelOffset(R.dimen.spacing_huge),
                        1.0f));
                gridView.setOnClickListener(new DebouncedClickListener() {
                    @Override protected void onSingleClick(View v) {
                        ParamsGridExpandPopupWindow popup = new ParamsGridExpandPopupWindow(v.getContext(), rankParam);
                        popup.setOnChoiceSelectedListener(new ParamsGridExpandPopupWindow.OnChoiceSelectedListener() {
                            @Override public void onChoiceSelected(Param param, Choice choice) {
                                gridView.setText(choice.display);
                                // Unlike the dropdown, every pick is reported, even one equal to
                                // the current selection.
                                LeaderboardParamsView.this.listener.onParamSelected(param.name, choice);
                            }
                        });
                        currentPopup = popup;
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override public void onDismiss() {
                                // Restores the background swapped at open time, so the grid
                                // background shows only while this popup is open.
                                gridView.setBackgroundResource(R.drawable.item_light_bg);
                                currentPopup = null;
                            }
                        });
                        gridView.setBackgroundResource(R.color.leaderboard_grid_background);
                        // A y offset of -1 pulls the popup up one pixel over the control's bottom
                        // edge.
                        popup.showAsDropDown(gridView, 0, -1);
                    }
                });
                paramLayout.addView(gridView);
            }
        }
        addView(paramLayout);

        // Full-width divider below the row, divider_width tall.
        View line = new View(getContext());
        line.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.divider_width)));
        line.setBackgroundResource(R.color.divider_light);
        addView(line);
    }

    /**
     * Measures a single-line TextView at the small text size with the given horizontal padding.
     * Its text is a decoded sample string repeated maxLength times, so the width scales with the
     * longest choice text.
     */
    private int measureTextWidth(int maxLength, int padding) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < maxLength; i++) {
            buffer.append(StringDecoder.decode(""));
        }
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(buffer.toString());
        textView.measure(0, 0);
        return textView.getMeasuredWidth();
    }

    /**
     * Recursively returns the longest display length across choices and all nested choices; null
     * or empty lists give 0. For example, displays of lengths 4 and 5, where the second has a
     * nested choice of length 11, yield 11.
     */
    private int getMaxTextLength(List<Choice> choices) {
        int maxLength = 0;
        if (choices == null || choices.size() == 0) {
            return maxLength;
        }

        for (Choice choice : choices) {
            maxLength = Math.max(maxLength, choice.display.length());
            maxLength = Math.max(maxLength, getMaxTextLength(choice.choices));
        }

        return maxLength;
    }

    @Override protected void onDetachedFromWindow() {
        // Closes any open popup before the view leaves the window, so it is not left showing over
        // a detached anchor.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
