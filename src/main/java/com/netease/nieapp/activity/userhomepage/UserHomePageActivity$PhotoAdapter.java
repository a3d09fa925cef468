/*
 * Adapts a user's photo list to rows of a grid on the homepage. Row count, view type, slice bounds
 * and start offset are all derived from the total photo count by the same rules, so getCount,
 * getItemViewType, getRowImages and getPhotoOffset must change together. With five or more photos,
 * the first row is a large tile plus two, and later rows hold three each. Four photos make two
 * rows of two, three make one large-plus-two row, one or two make a single row, and none makes one
 * empty-state row.
 */
package com.netease.nieapp.activity.userhomepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nieapp.R;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity$PhotoAdapter extends BaseAdapter {
    final UserHomePageActivity activity;
    private ArrayList<Image> images;
    private FadeInImageListener loadListener;
    /**
     * Read once at construction and used to tell whether the shown page belongs to the logged-in
     * user.
     */
    private LoginUser loginUser;
    private User user;

    public UserHomePageActivity$PhotoAdapter(UserHomePageActivity activity, Context context, ArrayList<Image> images, User user) {
        this.activity = activity;
        this.user = user;
        this.loginUser = LoginManager.getInstance().getLoginUser();
        // A null list becomes an empty one, so the other methods call size and isEmpty without
        // checks.
        if (images == null) {
            images = new ArrayList<>();
        }
        this.images = images;
        this.loadListener = FadeInImageListener.create(context);
    }

    /**
     * Returns the full-list index of the row's first photo, matching the start used by
     * getRowImages: 3 * position with five or more photos, 2 for the second row of four, else 0.
     */
    public int getPhotoOffset(int position) {
        if (this.images.size() >= 5) {
            if (position == 0) {
                return 0;
            }
            return position * 3;
        } else if (this.images.size() != 4 || position == 0) {
            return 0;
        } else {
            return 2;
        }
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    public List<Image> getRowImages(int position) {
        int itemCount = 0;
        int end = 3;
        if (this.images.size() >= 5) {
            // Row p covers indexes 3p up to 3p + 3, cut at the list end; with 7 photos, row 2
            // holds only index 6.
            if (position != 0) {
                itemCount = position * 3;
                int itemCount2 = itemCount + 3;
                end = itemCount2;
                if (itemCount2 > this.images.size()) {
                    end = this.images.size();
                }
            }
        } else if (this.images.size() == 4) {
            if (position == 0) {
                end = 2;
            } else {
                itemCount = 2;
                end = 4;
            }
        } else if (this.images.size() == 3) {
            end = 3;
        } else {
            // One or two photos give a single slice of the whole list, and an empty list yields an
            // empty sublist.
            end = this.images.size();
        }
        return this.images.subList(itemCount, end);
    }

    @Override
    public int getCount() {
        if (this.images.isEmpty()) {
            return 1;
        }
        // Rounds up: 7 photos give 7 / 3 = 2 full rows plus one row for the remainder, so 3 rows.
        if (this.images.size() >= 5) {
            int count = this.images.size() / 3;
            if (this.images.size() % 3 != 0) {
                return count + 1;
            }
            return count;
        } else if (this.images.size() == 4) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return getRowImages(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView maps these types to layouts: 0 is two-up, 1 is large-plus-two, 2 is three-up and 3
     * is the empty state.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.images.isEmpty()) {
            return 3;
        }
        if (this.images.size() >= 5) {
            if (position == 0) {
                return 1;
            }
            return 2;
        } else if (this.images.size() == 4) {
            return 0;
        } else {
            if (this.images.size() == 3) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHomePageActivity$PhotoAdapter$Holder holder;
        if (getItemViewType(position) == 3) {
            // Only a LoadingView is reused here; any other view is replaced with a new LoadingView
            // padded down by the empty-state offset.
            if (convertView == null || !(convertView instanceof LoadingView)) {
                convertView = new LoadingView(parent.getContext());
                ((LoadingView) convertView).setPadding(0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.user_homepage_photo_empty_offset), 0, 0);
                String hisOrHer = "Ta";
                // The word placed before the empty message depends on whether there is a user and
                // whether it is the logged-in user, and otherwise on gender; an unmatched gender
                // keeps the default.
                if (this.user == null) {
                    hisOrHer = "Ta";
                } else if (this.loginUser == null || !this.user.userId.equals(this.loginUser.userId)) {
                    switch (this.user.gender) {
                        case "female":
                            hisOrHer = "\u5979";
                            break;
                        case "male":
                            hisOrHer = "\u4ed6";
                            break;
                    }
                } else {
                    hisOrHer = "\u6211";
                }
                ((LoadingView) convertView).setEmpty(hisOrHer + "\u8fd8\u6ca1\u4e0a\u4f20\u4efb\u4f55\u79c1\u7167");
            } else {
                convertView = (LoadingView) convertView;
            }
        } else {
            if (convertView == null) {
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case 0:
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_homepage_photo_double, parent, false);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_homepage_photo_triple, parent, false);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_homepage_photo_normal, parent, false);
                        break;
                }
                // A new holder sizes the fresh row's slots for its type and stores itself in the
                // view's tag, which the recycled branch reads back.
                holder = new UserHomePageActivity$PhotoAdapter$Holder(this, convertView, viewType);
            } else {
                holder = (UserHomePageActivity$PhotoAdapter$Holder) convertView.getTag();
            }
            // Each bind passes the full list plus this row's offset and slice, so clicks and
            // analytics use global indexes.
            holder.bindPhotos(this.images, getPhotoOffset(position), getRowImages(position), this.loadListener);
        }
        return convertView;
    }
}
