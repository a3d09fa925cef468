/*
 * Backs a list of recommended games in which tapping a row toggles that game in a selection the
 * adapter keeps. getView reuses recycled rows through a ViewHolder stored as the row's tag. Each
 * bind redraws the icon, name, brief and checked or unchecked tip from the shared selectedGames
 * list. The row click adds or removes the game, updates the tip at once and notifies the
 * SelectionListener; setSelectable can turn toggling off.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.netease.nieapp.R;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.ImageUrlUtils;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ImageLoaderHelper;

import java.util.ArrayList;

public class RecommendGameListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Game> games;
    /**
     * Holds the chosen games and starts empty. Membership is tested with contains and changed with
     * remove, so both follow Game.equals.
     */
    private ArrayList<Game> selectedGames;
    private SelectionListener listener;
    private int checkedIcon;
    private int uncheckedIcon;
    /**
     * Read when a row is clicked, not when it is bound, so changing it affects rows already on
     * screen without a refresh.
     */
    private boolean selectable;

    public RecommendGameListAdapter(Context context, ArrayList<Game> games, SelectionListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
        this.selectedGames = new ArrayList<>();
        checkedIcon = R.drawable.radiobox_checked;
        uncheckedIcon = R.drawable.radiobox_normal;
        selectable = true;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a game if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder created
        // for that view earlier is read back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_game_list, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(games.get(position));
        return convertView;
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that edits it changes which
     * rows show as checked on the next bind.
     */
    public ArrayList<Game> getSelectedGames() {
        return selectedGames;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    class ViewHolder {
        @Bind(R.id.root)
        View root;

        @Bind(R.id.icon)
        ImageView icon;

        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.desc)
        TextView desc;

        @Bind(R.id.selected_tip_image)
        ImageView tipImage;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public void bind(final Game game) {
            // The requested image size comes from the width and height in the icon's layout
            // params.
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            String iconUrl = ImageUrlUtils.buildUrlNoQuality(game.icon, params.width, params.height);
            ImageLoaderHelper.getInstance().display(iconUrl, icon);

            name.setText(game.name);
            desc.setText(game.brief);

            // Recomputed on every bind because a recycled row may still show the tip of the game
            // it displayed before.
            int tipResource = selectedGames.contains(game) ? checkedIcon : uncheckedIcon;
            tipImage.setImageResource(tipResource);

            root.setBackgroundResource(R.drawable.bg_add_region_list_selector);
            root.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // When selection is off, the click does nothing and the listener is not
                    // called.
                    if(selectable) {
                        if (selectedGames.contains(game)) {
                            selectedGames.remove(game);
                            tipImage.setImageResource(uncheckedIcon);
                        } else {
                            selectedGames.add(game);
                            tipImage.setImageResource(checkedIcon);
                        }
                        if(listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                }
            });
        }
    }
}
