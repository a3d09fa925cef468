/*
 * Shows a full-screen popup listing a leaderboard filter's choices in a grid. The current choice
 * is drawn red with no click handler, while any other choice reports the filter and that choice to
 * the listener and then closes the popup. Tapping the root layout also dismisses it.
 * setItemListener must be called before a non-current item is tapped, since the click handler
 * calls the listener without a null check.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.model.leaderboard.RankChoice;
import com.netease.nieapp.model.leaderboard.LeaderboardFilter;
import com.netease.nieapp.widget.DebouncedClickListener;

public class ParamsGridPopupWindow extends PopupWindow {

    @Bind(R.id.grid)
    GridView mGrid;

    private ParamsGridExpandPopupWindow.OnItemSelectedListener itemListener;

    public ParamsGridPopupWindow(Context context, LeaderboardFilter board) {
        // The empty view only satisfies the constructor until the real content is inflated;
        // focusable is true so the popup takes focus.
        super(new View(context), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        setTouchable(true);
        setOutsideTouchable(true);
        // On older Android versions, outside touches and back-key dismissal only work when a
        // background is set, so an empty bitmap drawable is supplied.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                (Bitmap) null));

        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_grid_params, null);
        // Binding must come before setAdapter, because mGrid stays null until then.
        ButterKnife.bind(this, view);
        setContentView(view);

        mGrid.setAdapter(new ItemAdapter(board));
    }

    class ItemAdapter extends BaseAdapter {

        private LeaderboardFilter board;

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        ItemAdapter(LeaderboardFilter board) {
            this.board = board;
        }

        @Override
        public int getCount() {
            return board.choices.size();
        }

        public RankChoice getEntry(int position) {
            return board.choices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reused views are cast straight to TextView, so grid_second_expand_item's root must
            // be a TextView.
            TextView text = (TextView) convertView;
            if (text == null) {
                text = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.grid_second_expand_item, parent, false);
            }
            text.setText(getEntry(position).display);

            // With current equal to the second choice's value, only position 1 turns red; a null
            // current would throw here.
            if (board.current.equals(getEntry(position).value)) {
                text.setBackgroundResource(R.drawable.leaderboard_grid_item_background_red);
                text.setTextColor(parent.getContext().getResources().getColor(android.R.color.white));
                // Clearing is needed because a recycled view may still hold a listener from an
                // earlier non-current position.
                text.setOnClickListener(null);
            } else {
                text.setBackgroundResource(R.drawable.leaderboard_grid_item_background);
                text.setTextColor(parent.getContext().getResources().getColor(R.color.fg_light_highlight));
                text.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        itemListener.onItemSelected(board, getEntry(position));
                        dismiss();
                    }
                });
            }

            return text;
        }

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ParamsGridPopupWindow setItemListener(ParamsGridExpandPopupWindow.OnItemSelectedListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    @OnClick(R.id.root_layout)
    void onClickOutside() {
        dismiss();
    }
}
