/*
 * Click handler for one photo in a news album: it finds which album image has the clicked photo's
 * url and opens the news at that index.
 */
package com.netease.nieapp.activity.findfriends;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.widget.SafeClickListener;

class FindFriendsActivity$CardHolder$14$1 extends SafeClickListener {
    final FindFriendsActivity$CardHolder$14 adapter;
    final int position;
    final RatioSelectorImageView imageView;

    FindFriendsActivity$CardHolder$14$1(FindFriendsActivity$CardHolder$14 adapter, int position, RatioSelectorImageView imageView) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    protected void onSafeClick(View v) {
        // If no url matches, index stays 0 and the first image opens; if the clicked url equals
        // images[2].url, the news opens at index 2.
        int index = 0;
        String clickedImage = adapter.getPhotoUrl(position);
        // Locate the clicked image among the album's photos
        for (int imageIndex = 0; imageIndex < adapter.news.images.length; imageIndex++) {
            // The first match wins when urls repeat.
            if (clickedImage.equals(adapter.news.images[imageIndex].url)) {
                index = imageIndex;
                break;
            }
        }

        // The image view's context is cast to FragmentActivity, so this throws if it is hosted
        // elsewhere.
        FindFriendsActivity.openNews((FragmentActivity) imageView.getContext(), adapter.news, index);
    }
}
