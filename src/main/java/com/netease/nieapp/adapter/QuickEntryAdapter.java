/*
 * Feeds a list of entrance items into tiles built from one layout. getView inflates a tile only
 * when there is no view to recycle; the Holder binds its child views with ButterKnife and stores
 * itself as the tile's tag, so a recycled tile gives back the same Holder. Each bind gives the
 * tile a rounded background in the entry's color, its name and mini icon, and a throttled click
 * listener that runs the entry's jump.
 */
package com.netease.nieapp.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.model.game.EntranceItem;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.RoundCornerImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class QuickEntryAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the count and items follow the caller's list.
     */
    private ArrayList<EntranceItem> entries;

    public QuickEntryAdapter(ArrayList<EntranceItem> entries) {
        this.entries = entries;
    }

    public EntranceItem getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_quickentry, parent, false);
            holder = new Holder(convertView);
        } else {
            // Safe only because each tile is inflated by the branch above, whose Holder
            // constructor sets itself as the tag.
            holder = (Holder) convertView.getTag();
        }
        holder.bind(getEntry(position));
        return convertView;
    }

    class Holder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.icon)
        RoundCornerImageView icon;

        public View itemView;

        public Holder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void bind(final EntranceItem item) {
            // The background is built new on every bind because the color changes per entry; an
            // entry color string that Color.parseColor cannot read throws here.
            int roundRadius = itemView.getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(item.backgroundColor));
            drawable.setCornerRadius(roundRadius);

            ViewUtils2.setBackgroundCompat(itemView, drawable);
            title.setText(item.name);

            // The null placeholders mean no image is shown while loading, for an empty URI, or
            // when loading fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
                    .showImageOnLoading((Drawable) null)
                    .showImageForEmptyUri(null)
                    .showImageOnFail(null)
                    .build();

            AppImageLoader.getInstance().displayImage(item.miniIcon, icon, options);
            // The listener is replaced on every bind, so a recycled tile jumps to its current
            // entry. The cast requires the tile's context to be an FragmentActivity.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    item.entry.jump((FragmentActivity) itemView.getContext());
                }
            });
        }
    }
}
