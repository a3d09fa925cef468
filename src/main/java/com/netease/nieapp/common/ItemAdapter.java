/*
 * Backs a gift list view from the caller's list, kept by reference rather than copied, so later
 * changes to it show once the list refreshes. getView reuses recycled rows, binds one gift's
 * fields into them and hooks a tap that starts the detail screen.
 */
package com.netease.nieapp.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import model.Gift;

/**
 * Rows of gifts (icon, name, game, price and the time, level and number limit marks); a tap
 * opens the gift's detail screen with its id.
 */
public class ItemAdapter extends BaseAdapter {
    /**
     * Started by class name, so an activity with exactly this name must be declared in the
     * manifest.
     */
    static final String DETAIL_SCREEN = "com.netease.nieapp.GiftDetailActivity";
    private final Context context;
    private final List<Gift> items;

    public ItemAdapter(Context context, List<Gift> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the gift's own id, not its position.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field below is set again, so a recycled row keeps nothing from its previous gift.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_list_item, parent, false);
        }
        final Gift gift = items.get(position);
        ImageLoader.getInstance().displayImage(gift.iconUrl, (ImageView) convertView.findViewById(R.id.icon_image));
        ((TextView) convertView.findViewById(R.id.gift_name)).setText(gift.name);
        ((TextView) convertView.findViewById(R.id.game_name)).setText(gift.gameName);
        ((TextView) convertView.findViewById(R.id.gift_price)).setText(gift.price + "");
        // A time limit counts only when non-null, non-empty and not the text "null"; for example
        // "null" hides the mark and "3 days" shows it.
        boolean timeLimited = gift.timeLimit != null && !gift.timeLimit.equals("") && !gift.timeLimit.equals("null");
        convertView.findViewById(R.id.time_limited).setVisibility(timeLimited ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.level_limited).setVisibility(gift.levelLimit > 0 ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.number_limited).setVisibility(gift.numberLimited ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, DETAIL_SCREEN);
                // The listener captures this row's gift, so a recycled row opens the gift it was
                // last bound to.
                intent.putExtra("id", gift.id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
