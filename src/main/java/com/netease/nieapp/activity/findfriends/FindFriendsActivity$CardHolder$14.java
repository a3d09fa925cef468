/*
 * Supplies an album's cover URLs to an adapter-backed view: each position shows one cover image,
 * and tapping a cover opens the album news at the matching picture. The holder and news are fixed
 * at construction. getCount, getItem and getView all read news.covers, so that array must be
 * non-null and must not change while the adapter is in use.
 */
package com.netease.nieapp.activity.findfriends;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.nieapp.model.news.AlbumNews;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

class FindFriendsActivity$CardHolder$14 extends BaseAdapter {
    final FindFriendsActivity$CardHolder holder;
    final AlbumNews news;

    FindFriendsActivity$CardHolder$14(FindFriendsActivity$CardHolder holder, AlbumNews news) {
        this.holder = holder;
        this.news = news;
    }

    /**
     * The index must lie within covers, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public String getPhotoUrl(int index) {
        return news.covers[index];
    }

    @Override
    public int getCount() {
        return news.covers.length;
    }

    @Override
    public Object getItem(int position) {
        return getPhotoUrl(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to covers only while the cover order
        // holds.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new image view is built on every call and convertView is never used; its context comes
        // from the parent, and the click below casts that context to FragmentActivity.
        final RatioSelectorImageView imageView = new RatioSelectorImageView(parent.getContext());
        imageView.setAspectRatio(1.321f);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        AppImageLoader.getInstance().displayImage(news.covers[position], imageView);
        imageView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // Stays 0 when no album image URL equals the cover, so an unmatched cover opens at
                // the first image; for example, cover "b" with image URLs a, b, c gives 1.
                int offset = 0;
                final String guid = getPhotoUrl(position);
                // Find the index of the clicked cover among the album's images
                for (int i = 0; i < news.images.length; ++i)
                    if (guid.equals(news.images[i].url)) {
                        offset = i;
                        // Stops at the first match, so if a URL appears more than once, its
                        // earliest index is used.
                        break;
                    }
                // The cast throws ClassCastException if the view's context is not a
                // FragmentActivity.
                FindFriendsActivity.openNews((FragmentActivity) imageView.getContext(), news, offset);
            }
        });
        return imageView;
    }
}
