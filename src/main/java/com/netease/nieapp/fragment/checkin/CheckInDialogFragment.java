/*
 * Shows a check-in dialog with three swipeable pages, each built from the same arguments holding
 * the game code. onCreateView creates a TabPagerAdapter, attaches it to the ViewPager and tab
 * strip, and installs a page listener. That listener forwards selections to the adapter and
 * cross-fades each tab's two labels while the user scrolls. onStart sizes the window to a fixed
 * width-to-height ratio and anchors it at the bottom of the screen. The listener given to
 * newInstance, if any, is called after the dialog is dismissed.
 */
package com.netease.nieapp.fragment.checkin;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import android.support.v4.app.DialogFragment;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

public class CheckInDialogFragment extends DialogFragment {
    /**
     * Lives only in this instance, not in the arguments, so a fragment recreated through its
     * default constructor has none.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * First child of the tab strip, holding one view per tab; onPageScrolled walks it.
     */
    private ViewGroup tabContainer;

    private NiePagerSlidingTabStrip tabStrip;

    private TabPagerAdapter adapter;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private ViewPager viewPager;

    public static CheckInDialogFragment newInstance(
            String gameCode,
            DialogInterface.OnDismissListener dismissListener) {
        CheckInDialogFragment fragment = new CheckInDialogFragment();

        Bundle args = new Bundle();
        args.putString("game_code", gameCode);
        fragment.setArguments(args);

        fragment.dismissListener = dismissListener;

        return fragment;
    }

    @OnClick(R.id.close_btn)
    void onCloseBtnClicked() {
        // getDialog is null when the fragment is not shown as a dialog, and then nothing is
        // dismissed.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog() != null) {
            // requestFeature must run before the dialog's content is set, which is why it is done
            // here rather than later.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View contentView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        ButterKnife.bind(this, contentView);

        tabStrip = (NiePagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);

        Bundle args = getArguments();

        adapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        // All three pages receive the same argument bundle.
        adapter.addTab("1", CheckInFragment.class, args);
        adapter.addTab("2", RuleFragment.class, args);
        adapter.addTab("3", RecordFragment.class, args);
        viewPager.setAdapter(adapter);

        // The tab strip reads the pager's adapter, so the adapter must be set first.
        tabStrip.setViewPager(viewPager);
        pageChangeListener = new PageChangeListener();
        tabStrip.setOnPageChangeListener(pageChangeListener);

        // Keep all three pages loaded
        viewPager.setOffscreenPageLimit(2);

        // Read after setViewPager, which fills the strip with the custom tab views.
        tabContainer = (ViewGroup) tabStrip.getChildAt(0);

        // Called by hand so that the adapter is notified of the initial page.
        pageChangeListener.onPageSelected(0);

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            int width;
            int height;
            // Display.getSize needs API 13; older versions use getWidth and getHeight instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                width = point.x;
                height = point.y;
            } else {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                width = display.getWidth();
                height = display.getHeight();
            }

            // Width-to-height ratio. Example: 1080x1920 px with 24dp = 72px gives 1008x1848;
            // 1008/1848 ≈ 0.55 is not above 0.6, so height becomes (int)(1008 / 0.6) = 1680. A
            // landscape 1848x1008 instead gets width (int)(1008 * 0.6) = 604.
            final float ratio = 0.6f;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    24, getResources().getDisplayMetrics());
            width = width - padding;
            height = height - padding;

            if (width / (float)height > ratio) {
                width = (int)(height * ratio);
            } else {
                height = (int)(width / ratio);
            }

            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    class TabViewHolder {
        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.title_on)
        TextView titleOn;

        public TabViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Supplies custom tab views to the strip; positions past 2 keep the layout's own text.
     */
    class TabPagerAdapter extends FragmentTabAdapter
            implements PagerSlidingTabStrip.CustomTabProvider {
        public TabPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public View getCustomTabView(int i) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View tabItem = inflater.inflate(R.layout.item_sign_in_tab, null);
            TabViewHolder holder = new TabViewHolder(tabItem);
            // The tag lets onPageScrolled find the holder; an untagged child ends its loop.
            tabItem.setTag(holder);
            if (i == 0) {
                // Both labels share the text; only their alpha and visibility differ while
                // scrolling.
                holder.title.setText("签到");
                holder.titleOn.setText("签到");
            } else if (i == 1) {
                holder.title.setText("规则");
                holder.titleOn.setText("规则");
            } else if (i == 2) {
                holder.title.setText("记录");
                holder.titleOn.setText("记录");
            }
            return tabItem;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            adapter.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example: position 0 at offset 0.25 gives tab 0 titleOn alpha 0.75 and title 0.25,
            // and tab 1 the reverse. Tab 2 hides titleOn and shows title at full alpha. The clamps
            // keep each alpha within 0 to 1.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View view = tabContainer.getChildAt(i);
                Object holder = view.getTag();
                if (holder != null) {
                    TabViewHolder ref = (TabViewHolder) holder;
                    if (i == position) {
                        ref.titleOn.setVisibility(View.VISIBLE);
                        ref.titleOn.setAlpha(Math.min(Math.max(1 - positionOffset, 0f), 1f));
                        ref.title.setVisibility(View.VISIBLE);
                        ref.title.setAlpha(Math.min(Math.max(positionOffset, 0f), 1f));
                    } else if (i == position + 1) {
                        ref.titleOn.setVisibility(View.VISIBLE);
                        ref.titleOn.setAlpha(Math.min(Math.max(positionOffset, 0f), 1f));
                        ref.title.setVisibility(View.VISIBLE);
                        ref.title.setAlpha(Math.min(Math.max(1 - positionOffset, 0f), 1f));
                    } else {
                        ref.titleOn.setVisibility(View.INVISIBLE);
                        ref.titleOn.setAlpha(0f);
                        ref.title.setVisibility(View.VISIBLE);
                        ref.title.setAlpha(1f);
                    }
                } else {
                    // Stops at the first child without a holder.
                    break;
                }
            }
        }
    }
}
