/*
 * Holds the views of one game row and fills them from a Game and a selection flag; the holder
 * stores itself in the row view's tag, so getTag on that view returns it.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.R;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.widget.AppImageLoader;

public class ChangeFavorGameActivity$ItemViewHolder {

        @Bind(R.id.game_name)
        TextView gameName;

        @Bind(R.id.game_icon)
        ImageView gameIcon;

        @Bind(R.id.selected_tip)
        CheckBox selectedTip;

        View itemView;

        public ChangeFavorGameActivity$ItemViewHolder(View itemView) {
            this.itemView = itemView;
            // Binding must run before bindGame, which relies on the injected fields.
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public void bindGame(Game game, boolean selected) {
            gameName.setText(game.name);
            String iconUrl = ImageUrls.iconUrl(game.iconId);
            AppImageLoader.getInstance().display(iconUrl, gameIcon);
            // The check state comes from the caller, not from the Game.
            selectedTip.setChecked(selected);
        }
    }
