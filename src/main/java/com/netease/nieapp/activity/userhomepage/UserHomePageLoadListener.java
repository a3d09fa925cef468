/*
 * Handles the homepage load response: it wraps the data in a ServerResponse and, on success,
 * stores the user, binds the header and role header, and builds the roles, photo and posts
 * adapters. It then picks which tab the list opens on, attaches that adapter with matching spacer
 * header and footers, and posts a ListLayoutTask told whether the list is empty. Finally it sets
 * up the relation state and bottom bar according to the login state, and wires the share button to
 * this response; a failed response only marks the loading view as failed.
 */
package com.netease.nieapp.activity.userhomepage;

import com.android.volley.Response;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.adapter.RolesAdapter;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.userhomepage.Game;
import com.netease.nieapp.model.userhomepage.UserHomepage;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;
import java.util.List;

class UserHomePageLoadListener implements Response.Listener<UserHomepage> {

    final UserHomePageActivity activity;

    UserHomePageLoadListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserHomepage data) {
        ServerResponse<UserHomepage> result = new ServerResponse<>(data);
        if (result.isSuccess()) {
            UserHomepage info = result.getData();
            activity.user = info.user;
            activity.mHeaderView.bind(info, activity.getHostActivity());
            activity.roleHeaderView.setUserInfo(info);
            // Only games with at least one role are listed; e.g. games A with 2 roles and B with
            // none give the list [A].
            final List<Game> gamesWithRoles = new ArrayList<>();
            for (Game game : info.games) {
                if (game.roles.size() > 0) {
                    gamesWithRoles.add(game);
                }
            }
            // The single game is expanded only when the user has exactly one game and that game
            // has roles.
            if (gamesWithRoles.size() == 1 && info.games.size() == 1) {
                activity.roleHeaderView.expandSingle();
            }
            // The last argument is true only when the user has no games at all, which differs from
            // having games that all lack roles.
            activity.rolesAdapter = new RolesAdapter(info.user, gamesWithRoles,
                    true, info.games.size() == 0);
            activity.photoAdapter = new UserHomePageActivity.PhotoAdapter(activity, activity.getHostActivity(),
                    info.user.images, activity.user);
            activity.postsAdapter = new UserHomePageActivity.PostsAdapter(activity, info.user, info.posts);
            // showImageFirst opens the photo tab, index 1, whatever defaultTab says and even when
            // there are no images.
            if (activity.showImageFirst) {
                activity.mHeaderView.getTabView().setSelectedWithoutClick(1);
                UserHomePageActivity.updateHeaderSpacer(activity, activity.headerSpacer);
                activity.mList.addHeaderView(activity.spacerHeader, null, false);
                // The spacer footer is removed before it may be added again, so it is never
                // attached twice, and it is added only when there are images.
                activity.mList.removeFooterView(activity.spacerFooter);
                if (!activity.photoAdapter.getImages().isEmpty()) {
                    activity.mList.addFooterView(activity.spacerFooter, null, false);
                }
                activity.mList.setAdapter(activity.photoAdapter);
                // Posted so the layout task runs after the list has taken the new adapter; the
                // flag is true when the photo list is empty.
                activity.mList.post(new ListLayoutTask(activity,
                        activity.photoAdapter.getImages().isEmpty(), null, null));
            } else if (info.defaultTab == 0
                    && (info.user.images.size() != 0 || info.postCount != 0)) {
                // With defaultTab 0, photos win over posts; e.g. 0 images and 5 posts open the
                // posts tab, index 2.
                if (info.user.images.size() != 0) {
                    activity.mHeaderView.getTabView().setSelectedWithoutClick(1);
                    UserHomePageActivity.updateHeaderSpacer(activity, activity.headerSpacer);
                    activity.mList.addHeaderView(activity.spacerHeader, null, false);
                    activity.mList.removeFooterView(activity.spacerFooter);
                    if (!activity.photoAdapter.getImages().isEmpty()) {
                        activity.mList.addFooterView(activity.spacerFooter, null, false);
                    }
                    activity.mList.setAdapter(activity.photoAdapter);
                    activity.mList.post(new ListLayoutTask(activity,
                            activity.photoAdapter.getImages().isEmpty(), null, null));
                } else if (info.postCount != 0) {
                    activity.mHeaderView.getTabView().setSelectedWithoutClick(2);
                    UserHomePageActivity.updateHeaderSpacer(activity, activity.headerSpacer);
                    activity.mList.removeFooterView(activity.spacerFooter);
                    if (!activity.postsAdapter.getPosts().isEmpty()) {
                        // The loading footer is added before the spacer footer, so it sits
                        // directly below the posts.
                        activity.mList.addFooterView(activity.loadingFooterView, null, false);
                        activity.mList.addFooterView(activity.spacerFooter, null, false);
                    }
                    activity.mList.setAdapter(activity.postsAdapter);
                    activity.mList.post(new ListLayoutTask(activity,
                            activity.postsAdapter.getPosts().isEmpty(), null, null));
                    activity.mList.setDrawTimeline(true);
                    // The load-more scroll listener is installed from a task queued on the header
                    // rather than set directly here.
                    activity.mHeaderView.post(new UserHomePageScrollRunnable(this));
                }
            } else {
                // Every other case opens the roles list with no tab selection, spacer header or
                // spacer footer.
                activity.mList.setAdapter(activity.rolesAdapter);
                activity.mList.post(new ListLayoutTask(activity,
                        activity.rolesAdapter.getGames().isEmpty(), null, null));
            }

            LoginUser user = LoginManager.getInstance().getUser();
            if (user != null) {
                // On one's own profile the relation is refreshed and loading ends here; another
                // viewer gets the bottom bar and a sendFriendRequest call, and the loading view is
                // left for UserHomePageRelationListener to clear.
                if (user.userId.equals(activity.userId)) {
                    activity.refreshRelation();
                    activity.mLoadingView.setState(0);
                } else {
                    activity.showBottomBar();
                    UserHomePageActivity.sendFriendRequest(activity, info.user);
                }
            } else {
                // With nobody logged in the bar is built with a null relation, the same way
                // onLogout builds it.
                activity.showBottomBar();
                activity.mLoadingView.setState(0);
                activity.mBottomBar.setup(info.user, null, activity.scrollListener,
                        !activity.isOwnProfile());
            }
            // The share button keeps this response, so it shares the url from this load.
            activity.mShare.setOnClickListener(new UserHomePageShareClickListener(this, result));
        } else {
            activity.mLoadingView.setFailed("服务器数据有误");
        }
    }
}
