/*
 * Supplies the rows of a user's post list from a list it shares with the caller, and addPosts
 * extends that list. With no posts it reports one row, and getView returns a LoadingView whose
 * empty message begins with a pronoun chosen from the viewed user and the logged-in user.
 * Otherwise it inflates or reuses an item row and has that row's holder bind the post at the
 * position.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nieapp.R;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.model.userhomepage.UserPost;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.LoginManager;

import java.util.List;

public class UserHomePageActivity$PostsAdapter extends BaseAdapter {

    final UserHomePageActivity activity;

    private User user;

    /**
     * The logged-in user is read once, at construction, and the adapter keeps using that value.
     */
    private LoginUser loginUser;

    private List<UserPost> posts;

    public UserHomePageActivity$PostsAdapter(UserHomePageActivity activity, User user, List<UserPost> posts) {
        this.activity = activity;
        this.user = user;
        this.posts = posts;
        this.loginUser = LoginManager.getInstance().getLoginUser();
    }

    /**
     * Returns null for the single placeholder row reported while the list is empty.
     */
    public UserPost getPost(int position) {
        return posts.isEmpty() ? null : posts.get(position);
    }

    public List<UserPost> getPosts() {
        return posts;
    }

    /**
     * Appends to the shared list in the given order, then notifies the list view so it redraws.
     */
    public void addPosts(List<UserPost> posts) {
        for (UserPost p : posts) {
            this.posts.add(p);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one row when empty, so the list still shows the placeholder.
        return posts.isEmpty() ? 1 : posts.size();
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (posts.isEmpty()) {
            // A LoadingView passed back for reuse is returned as is. Its message is built only
            // when the view is created.
            if (view == null || !(view instanceof LoadingView)) {
                LoadingView lv = new LoadingView(parent.getContext());
                lv.setPadding(0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.user_homepage_post_empty_offset), 0, 0);
                String prefix;
                // The pronoun is "Ta" with no user, "我" on the logged-in user's own page, and
                // otherwise "他" for male, "她" for female and "Ta" for any other gender.
                if (user == null) {
                    prefix = "Ta";
                } else if (loginUser != null && user.userId.equals(loginUser.userId)) {
                    prefix = "我";
                } else {
                    switch (user.gender) {
                        case "male":
                            prefix = "他";
                            break;
                        case "female":
                            prefix = "她";
                            break;
                        default:
                            prefix = "Ta";
                    }
                }
                lv.setEmpty(prefix + "还没发表任何内容");
                view = lv;
            }
        } else {
            UserHomePageActivity$PostsAdapter$Holder holder;
            // The recycled view may be the empty-state LoadingView, so the tag check makes sure
            // only a real post row is reused.
            if (view == null || !(view.getTag() instanceof UserHomePageActivity$PostsAdapter$Holder)) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_user_homepage_post, parent, false
                );
                holder = new UserHomePageActivity$PostsAdapter$Holder(this, view);
            } else {
                holder = (UserHomePageActivity$PostsAdapter$Holder) view.getTag();
            }
            holder.bind(position, getPost(position));
        }
        return view;
    }
}
