/*
 * Builds one horizontal, padded, vertically centered row from the item_user_entry layout. It fills
 * the row's icon and title from a menu item and adds a throttled click that runs the item's entry
 * jump. The count, new, status and description views are left for callers to fill through the
 * getters.
 */
package com.netease.nieapp.view.user;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.config.MenuConfig;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

public class EntryView extends LinearLayout {

    @Bind(R.id.icon)
    ImageView mIcon;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.new_count)
    TextView mNewCount;

    @Bind(R.id.new_tip)
    View mNewTip;

    @Bind(R.id.status_tip)
    ImageView mStatusTip;

    @Bind(R.id.desc)
    TextView mDesc;

    public EntryView(final Context context) {
        this(context, null);
    }

    public EntryView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_user_entry, this);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.item_light_bg);
        final int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_normal);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        // Must come after inflate, because binding looks up the inflated child ids and would fail
        // if they were not yet attached.
        ButterKnife.bind(this);
    }

    public void bindEntry(final MenuConfig.MenuItem2 menuItem) {
        // The entry type is kept as the view's tag so it can be read back from the view later.
        setTag(menuItem.entry.type);
        AppImageLoader.getInstance().displayImage(menuItem.icon, mIcon);
        mTitle.setText(menuItem.text);
        setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Requires the view's context to be a FragmentActivity, or this cast throws.
                menuItem.entry.jump((FragmentActivity) v.getContext());
            }
        });
    }

    /**
     * bindEntry never sets this or the other tip views, so their content comes entirely from
     * callers.
     */
    public TextView getNumberTip() {
        return mNewCount;
    }

    public View getNewTip() {
        return mNewTip;
    }

    public ImageView getStatusTip() {
        return mStatusTip;
    }

    public TextView getDescTextView() {
        return mDesc;
    }

}
