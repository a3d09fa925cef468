/*
 * Lists a user's games for a ListView. Each game row is bound through Holder, which is kept in the
 * row's tag. When there are no games and showEmpty is set, the list instead shows a single
 * LoadingView placeholder with an empty message. That message names the user with a pronoun picked
 * from their identity. getCount, getGame and getView all make the same empty check, so they agree
 * on the placeholder case.
 */
package com.netease.nieapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.model.userhomepage.Game;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.userhomepage.MultiRoleLayout;
import com.netease.nieapp.widget.LoginManager;

import java.util.List;

public class RolesAdapter extends BaseAdapter {

    private User user;
    private List<Game> games;
    private LoginUser loginUser;
    private boolean showGameName;
    private boolean showEmpty;

    public RolesAdapter(User user, List<Game> games, boolean showGameName, boolean showEmpty) {
        this.user = user;
        this.games = games;
        this.showGameName = showGameName;
        this.showEmpty = showEmpty;
        // The logged-in user is read only once, here, so a later login change is not seen by this
        // adapter.
        this.loginUser = LoginManager.getInstance().getCurrentUser();
    }

    public Game getGame(int position) {
        // Returns null only for the placeholder row. When showEmpty is false and there are no
        // games, getCount is 0, so no position is ever asked for.
        return games.isEmpty() && showEmpty ? null : games.get(position);
    }

    public List<Game> getGames() {
        return games;
    }

    @Override
    public int getCount() {
        // For an empty list this is 1 with showEmpty true and 0 with it false. Otherwise it is one
        // row per game.
        return games.isEmpty() && showEmpty ? 1 : games.size();
    }

    @Override
    public Object getItem(int i) {
        return getGame(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (games.isEmpty() && showEmpty) {
            LoadingView loadingView = (LoadingView) view;
            // The message is set only when the LoadingView is newly created, so a reused
            // placeholder keeps the text it already had.
            if (loadingView == null) {
                loadingView = new LoadingView(parent.getContext());
                loadingView.setPadding(0,
                        parent.getContext().getResources().getDimensionPixelSize(R.dimen.user_homepage_role_empty_offset), 0, 0);
                String you;
                // The pronoun is "Ta" for a null user and "我" when the ids match the logged-in
                // user. Otherwise it follows gender: "他" for male, "她" for female, and "Ta" for
                // any other value.
                if (user == null) {
                    you = "Ta";
                } else if (loginUser != null && user.userId.equals(loginUser.userId)) {
                    you = "我";
                } else {
                    switch (user.gender) {
                        case "male":
                            you = "他";
                            break;
                        case "female":
                            you = "她";
                            break;
                        default:
                            you = "Ta";
                            break;
                    }
                }
                loadingView.setEmpty(you + "还没玩任何游戏");
            }
            view = loadingView;
        } else {
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_homepage_roles, parent, false);
                holder = new Holder(view);
            } else {
                // The Holder constructor stored itself in this tag when the row was first
                // inflated.
                holder = (Holder) view.getTag();
            }
            holder.bind(getGame(i));
        }
        return view;
    }

    public class Holder {
        @Bind({R.id.role_name, R.id.role_level, R.id.role_server, R.id.role_onboard})
        TextView[] roleInfoViews;

        @Bind(R.id.game_name)
        TextView gameName;
        @Bind(R.id.role_layout)
        MultiRoleLayout roleLayout;

        /**
         * Whether the game name shows is fixed here, when the holder is created, from
         * showGameName. Later binds never change it.
         */
        public Holder(View view) {
            ButterKnife.bind(this, view);
            roleLayout.setRoleInfoViews(roleInfoViews);
            gameName.setVisibility(showGameName ? View.VISIBLE : View.GONE);
            view.setTag(this);
        }

        public void bind(Game game) {
            gameName.setText(game.gameName);
            roleLayout.setGame(game);
        }
    }
}
