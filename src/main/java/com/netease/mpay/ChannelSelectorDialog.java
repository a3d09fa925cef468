/*
 * Shows a cancelable dialog listing payment channels in a three-column grid and reports the chosen
 * channel through OnChannelSelectedListener. The constructor builds the dialog and hands the
 * channel list and listener to ChannelAdapter. The adapter's getView fills each cell with a logo
 * and title chosen by pay type, a disabled mask, a reason tip and a promotion label. Clicks go
 * through a ChannelSelectorClickListener built from the adapter and that cell's channel.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.GridViewNoScroll;
import com.netease.mpay.widget.ResourceIds;

import java.text.DecimalFormat;
import java.util.ArrayList;

import text.codec.StringDecoder;

public class ChannelSelectorDialog {
    private Dialog dialog;
    private OnChannelSelectedListener listener;

    public interface OnChannelSelectedListener {
        void onChannelSelected(ServerApi.PayChannel channel);
    }

    /**
     * Every element of channels must be a ServerApi.PayChannel, because the adapter casts each one
     * to that type when drawing a cell.
     */
    public ChannelSelectorDialog(Activity activity, String title, ArrayList channels, OnChannelSelectedListener listener) {
        this.listener = listener;
        dialog = new Dialog(activity, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
        dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__selector_options_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleText = (TextView) dialog.findViewById(ResourceIds.Ids.netease_mpay__selector_options_title);
        titleText.setText(title);
        GridViewNoScroll gridview = (GridViewNoScroll) dialog.findViewById(ResourceIds.Ids.netease_mpay__selector_options);
        // The same count is passed to the adapter so it can tell which cells start a row.
        int columnCount = 3;
        gridview.setNumColumns(columnCount);
        // The adapter gets the application context, which it uses to inflate cells and read
        // strings.
        gridview.setAdapter(new ChannelAdapter(activity.getApplicationContext(), columnCount, channels, this.listener));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class ChannelAdapter extends BaseAdapter {
        private Context context;
        private int columnCount;
        private ArrayList channels;
        OnChannelSelectedListener listener;

        public ChannelAdapter(Context context, int columnCount, ArrayList channels, OnChannelSelectedListener listener) {
            this.context = context;
            this.columnCount = columnCount;
            this.channels = channels;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ServerApi.PayChannel channel = (ServerApi.PayChannel) channels.get(position);
            // A recycled convertView is reused when supplied, and a new cell is inflated only when
            // it is null.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
                view = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__channel_option, parent, false);
            }

            ImageView logo = (ImageView) view.findViewById(ResourceIds.Ids.netease_mpay__channel_option_logo);
            TextView title = (TextView) view.findViewById(ResourceIds.Ids.netease_mpay__channel_option_title);
            TextView discount = (TextView) view.findViewById(ResourceIds.Ids.netease_mpay__channel_hot);
            TextView channelNegativeTip = (TextView) view.findViewById(ResourceIds.Ids.netease_mpay__channel_negative_tip);
            // A null pay type hides the logo and title; a type matching none of the decoded
            // constants leaves both as the layout or the recycled cell had them.
            if (channel.payType == null) {
                logo.setVisibility(View.INVISIBLE);
                title.setVisibility(View.INVISIBLE);
            } else if (channel.payType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_epay);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_epay);
            } else if (channel.payType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_alipay);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_alipay);
            } else if (channel.payType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_ecard);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_ecard);
            } else if (channel.payType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_uppay);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_uppay);
            } else if (channel.payType.equals(StringDecoder.decode(""))) {
                logo.setImageResource(ResourceIds.DrawableIds.netease_mpay__channel_button_mcard);
                title.setText(ResourceIds.StringIds.netease_mpay__channel_by_mcard);
            }

            // This is the ratio of the discounted price to the full price, so 8 over 10 gives 0.8.
            // A zero price gives an infinite or NaN ratio, which the range check below rejects.
            double func = Float.valueOf(channel.discountPrice) / Float.valueOf(channel.price);
            view.setOnClickListener(new ChannelSelectorClickListener(this, channel));
            view.setEnabled(channel.enabled);
            // Disabled channels are drawn with a visible mask over the cell.
            view.findViewById(ResourceIds.Ids.netease_mpay__option_mask).setVisibility(channel.enabled ? View.GONE : View.VISIBLE);
            // A non-null reason is shown as a tip on the option; otherwise the tip is removed from
            // the layout.
            if (channel.reason != null) {
                channelNegativeTip.setText(channel.reason);
                channelNegativeTip.setVisibility(View.VISIBLE);
            } else {
                channelNegativeTip.setVisibility(View.GONE);
            }

            String sharp = context.getResources().getString(ResourceIds.StringIds.netease_mpay__channel_hot);
            // By default the label shows the hot string and appears only for channels that are
            // both hot and enabled.
            boolean showPromoted = channel.hot && channel.enabled;
            // A real discount, strictly between 0 and 1, replaces the label with the ratio times
            // ten followed by a discount suffix. It is then shown even for disabled or non-hot
            // channels. A ratio of 0.8 is formatted from 8.0, while 1.0 or 0 keep the default
            // label.
            if (func < 1.0 && func > 0.0) {
                DecimalFormat format = new DecimalFormat(StringDecoder.decode(""));
                sharp = format.format(func * 10) + context.getResources().getString(ResourceIds.StringIds.netease_mpay__epay_discount);
                showPromoted = true;
            }
            discount.setText(sharp);
            discount.setVisibility(showPromoted ? View.VISIBLE : View.GONE);

            // Only the first cell of each row draws a left border: with three columns, positions
            // 0, 3 and 6 get it, while 1, 2, 4 and 5 do not.
            int borderVisibility = (position % columnCount == 0) ? View.VISIBLE : View.INVISIBLE;
            view.findViewById(ResourceIds.Ids.netease_mpay__option_border_left).setVisibility(borderVisibility);

            return view;
        }
    }
}
