/*
 * Caches one game's row views for a list adapter and fills them from a Game. The constructor binds
 * the views, links the role views to the layout and tags the row with itself.
 */
package com.netease.nieapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.userhomepage.Game;
import com.netease.nieapp.view.userhomepage.MultiRoleLayout;

public class RolesAdapter$Holder {
    @Bind(R.id.game_name)
    TextView gameName;
    @Bind(R.id.role_layout)
    MultiRoleLayout roleLayout;
    @Bind({R.id.role_name, R.id.role_level, R.id.role_server, R.id.role_onboard})
    TextView[] roleInfoViews;

    final RolesAdapter adapter;

    public RolesAdapter$Holder(RolesAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.bind(this, view);
        // The layout receives the four role text views here, so setGame can fill them.
        roleLayout.setRoleInfoViews(roleInfoViews);
        // The adapter's showGameName flag is read only in the constructor, so changing it later
        // leaves existing rows unchanged.
        gameName.setVisibility(adapter.showGameName ? View.VISIBLE : View.GONE);
        view.setTag(this);
    }

    public void bind(Game game) {
        gameName.setText(game.name);
        roleLayout.setGame(game);
    }
}
