/*
 * Builds a dialog holding a four-column grid with one option per denomination. Each option is
 * enabled only when the denomination is at least the amount to pay. Tapping an option dismisses
 * the dialog and then reports the denomination to the listener. The adapter reads the same list on
 * every redraw, so refresh redraws the options from that list.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.GridViewNoScroll;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

/**
 * The mobile card's denomination picker, shown as a dialog where the page has no option grid:
 * a denomination below the amount to pay is shown disabled.
 */
public class DenominationPicker {

    public interface Listener {
        void onDenominationSelected(int denomination);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final String amount;
    /**
     * Raw list whose items must be Integers; getView casts each one.
     */
    private final ArrayList denominations;
    private final Listener listener;
    private final OptionAdapter adapter = new OptionAdapter();

    public DenominationPicker(Activity activity, String title, String amount, ArrayList denominations, Listener listener) {
        this.activity = activity;
        this.amount = amount;
        // A null list becomes an empty one, so the dialog shows no options and the list is never
        // null.
        this.denominations = denominations != null ? denominations : new ArrayList();
        this.listener = listener;
        dialog = new Dialog(activity, ResourceIds.ThemeIds.NeteaseMpay_AlertDialog);
        dialog.setContentView(ResourceIds.LayoutIds.netease_mpay__selector_options_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(ResourceIds.Ids.netease_mpay__selector_options_title)).setText(title);
        GridViewNoScroll grid = (GridViewNoScroll) dialog.findViewById(ResourceIds.Ids.netease_mpay__selector_options);
        // Four columns; the left-border rule in getView relies on this count.
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Redraws the options, e.g. after the screen turned. */
    public void refresh() {
        // Makes the grid call getView again for every option.
        adapter.notifyDataSetChanged();
    }

    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return denominations.size();
        }

        @Override
        public Object getItem(int position) {
            return denominations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.netease_mpay__channel_mcard_denomination, parent, false);
            }
            // The cast throws ClassCastException if the list holds anything other than an Integer.
            final int denomination = (Integer) denominations.get(position);
            TextView value = (TextView) view.findViewById(ResourceIds.Ids.netease_mpay__mcard_selector_option_value);
            value.setText(String.valueOf(denomination));
            // Enabled when compareNumbers ranks the amount at or below the denomination: with
            // amount "30", 20 is disabled and 50 is enabled.
            boolean enabled = CommonUtils.compareNumbers(amount, String.valueOf(denomination)) <= 0;
            // A disabled view gets no clicks, so a denomination below the amount cannot be picked.
            view.setEnabled(enabled);
            value.setTextColor(activity.getResources().getColor(enabled ? ResourceIds.ColorIds.netease_mpay__selector_option_text_highlight
                    : ResourceIds.ColorIds.netease_mpay__selector_option_text_normal));
            // Only the first option of each row shows the left border: positions 0, 4 and 8 do,
            // and position 5 does not.
            view.findViewById(ResourceIds.Ids.netease_mpay__option_border_left).setVisibility(position % 4 == 0 ? View.VISIBLE : View.GONE);
            // The listener is set on every bind, because a recycled view would otherwise still
            // report its old denomination.
            view.setOnClickListener(new ViewUtils.SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The dialog closes before the listener runs, so the listener can open another
                    // dialog or leave the page.
                    dialog.dismiss();
                    listener.onDenominationSelected(denomination);
                }
            });
            return view;
        }
    }
}
