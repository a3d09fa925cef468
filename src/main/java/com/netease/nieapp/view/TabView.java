/*
 * Lays out a row of equal-width text tabs above a zero-height spacer and keeps one tab
 * highlighted. Each tab's click listener keeps the tab's position and shares the selectedIndex
 * field with setSelected, so both restyle the same row. The dark flag picks the background,
 * dividers and unselected text colour when a tab is created, when updateStyle runs or when a tab
 * is restyled.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nieapp.R;

public class TabView extends LinearLayoutCompat {
	public interface OnTabSelectListener {
		public void onTabSelected(int index);
	}

	private LinearLayoutCompat container;
	private TabView.OnTabSelectListener onItemClickListener;
	private boolean dark = false;
	private int selectedIndex = 0;

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);

		container = new LinearLayoutCompat(context);
		container.setOrientation(HORIZONTAL);

		// The row gets weight 1 and zero height, so it takes all leftover vertical space; the
		// second child is a full-width spacer of zero height, and in the light style
		// SHOW_DIVIDER_MIDDLE draws the divider between the two.
		addView(container, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(new View(context), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		updateStyle();

		// In a layout preview, two sample tabs are added with no listener.
		if (isInEditMode()) {
			addTab("Tab1", null);
			addTab("Tab2", null);
		}
	}

	private TextView createTab(String text, View.OnClickListener l) {
		TextView tabView = new TextView(getContext());
		tabView.setGravity(Gravity.CENTER);
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small));
		if (dark) {
			tabView.setBackgroundResource(R.drawable.item_dark_bg);
		} else {
			tabView.setBackgroundResource(R.drawable.item_light_bg);
		}
		tabView.setLayoutParams(new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		// A tab added to an empty row is styled as selected, which matches selectedIndex starting
		// at 0 and being reset to 0 by clearTabs.
		final int numOfExistingTabs = container.getChildCount();

		if (numOfExistingTabs == 0) {
			setSelectedStyle(tabView);
		} else {
			setUnselectedStyle(tabView);
		}

		// The captured index is the child count before this tab is added, so the third tab added
		// gets index 2.
		tabView.setOnClickListener(new TabView.TabClickListener(l, container.getChildCount()));
		tabView.setText(text);

		return tabView;
	}

	private void updateStyle() {
		if (dark) {
			setBackgroundResource(R.color.transparent);
			setShowDividers(SHOW_DIVIDER_NONE);
			container.setShowDividers(SHOW_DIVIDER_NONE);
			container.setDividerPadding(0);
			container.setDividerDrawable(getResources().getDrawable(android.R.color.transparent));
		} else {
			setShowDividers(SHOW_DIVIDER_MIDDLE);
			setDividerDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_divider, getContext().getTheme()));
			setBackgroundResource(R.color.background_tab);
			container.setShowDividers(SHOW_DIVIDER_MIDDLE);
			container.setDividerPadding(getResources().getDimensionPixelOffset(R.dimen.divider_padding));
			container.setDividerDrawable(getResources().getDrawable(R.drawable.vertical_divider));
		}
	}

	private void setSelectedStyle(TextView tabView) {
		tabView.setTextColor(getResources().getColor(R.color.accent_secondary));
	}

	private void setUnselectedStyle(TextView tabView) {
		if (dark) {
			tabView.setTextColor(getResources().getColor(R.color.tab_text));
		} else {
			tabView.setTextColor(getResources().getColor(R.color.tab_secondary_text));
		}
	}

	public TextView getTab(int index) {
		return (TextView) container.getChildAt(index);
	}

	public TabView addTab(String text, View.OnClickListener l) {
		TextView tabView = createTab(text, l);
		container.addView(tabView);

		return this;
	}

	public void clearTabs() {
		container.removeAllViews();
		selectedIndex = 0;
	}

	public LinearLayoutCompat getContainer() {
		return container;
	}

	public int getCurrentSelectedIndex() {
		return selectedIndex;
	}

	public void setDark(boolean dark) {
		this.dark = dark;

		updateStyle();
	}

	public void setOnItemClickListener(TabView.OnTabSelectListener l) {
		onItemClickListener = l;
	}

	public void setSelected(int index) {
		// For example, with three tabs an index of 3 or -1 throws, and the message reports 2 as
		// the largest index.
		if (index < 0 || index >= container.getChildCount()) {
			throw new IllegalStateException("index(" + index + ") less than 0 or large than " + (container.getChildCount() - 1));
		}

		// Selecting the tab that is already selected does nothing, and this method never calls
		// either listener.
		if (index != selectedIndex) {
			int count = container.getChildCount();

			for (int i = 0; i < count; i++) {
				TextView tabView = (TextView) container.getChildAt(i);

				if (i == index) {
					setSelectedStyle(tabView);
				} else {
					setUnselectedStyle(tabView);
				}
			}

			selectedIndex = index;
		}
	}

	private class TabClickListener implements View.OnClickListener {
		private int index;
		private View.OnClickListener delegate;

		private TabClickListener(View.OnClickListener l, int index) {
			delegate = l;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The per-tab delegate runs and the tabs are restyled only when the click moves to
			// another tab. Clicking the current tab skips both steps.
			if (index != selectedIndex) {
				if (delegate != null) {
					delegate.onClick(v);
				}

				int count = container.getChildCount();

				for (int i = 0; i < count; i++) {
					TextView tabView = getTab(i);

					// The clicked view is matched against each tab, so exactly that tab gets the
					// selected colour.
					if (v.equals(tabView)){
						setSelectedStyle(tabView);
					} else {
						setUnselectedStyle(tabView);
					}
				}
			}

			// onTabSelected fires on every click, including a click on the tab that is already
			// selected.
			if (onItemClickListener != null) {
				onItemClickListener.onTabSelected(index);
			}

			// The index is stored after both listeners run, so inside them getCurrentSelectedIndex
			// still returns the previous tab.
			selectedIndex = index;
		}
	}
}
