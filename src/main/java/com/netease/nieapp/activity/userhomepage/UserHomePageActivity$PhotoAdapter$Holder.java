/*
 * Holds the up to three image slots of one photo-grid row and binds a slice of the gallery to
 * them. The constructor sizes the slots once from the screen width according to the row type. It
 * also caches the holder in the row view's tag so a recycled view can reuse it. bindPhotos fills
 * each slot from the row's photos, hides slots past the end of the slice, and wires clicks to open
 * the viewer on the whole list. Gallery analytics fire both on click and when a slot's image
 * finishes loading.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.UserHomeGalleryEvent;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.UploadImageViewerActivity;
import com.netease.nieapp.model.user.Image;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.FadeInImageListener;

import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity$PhotoAdapter$Holder {
    final UserHomePageActivity$PhotoAdapter adapter;
    @Bind(R.id.image1)
    RatioSelectorImageView image1;
    @Bind(R.id.image2)
    RatioSelectorImageView image2;
    @Bind(R.id.image3)
    RatioSelectorImageView image3;
    /**
     * Set only for type 1 rows, where image1 is the double-size tile and loads with the large
     * options.
     */
    private boolean large;

    public UserHomePageActivity$PhotoAdapter$Holder(UserHomePageActivity$PhotoAdapter userHomePageActivity$PhotoAdapter, View root, int type) {
        this.adapter = userHomePageActivity$PhotoAdapter;
        ButterKnife.bind(this, root);
        root.setTag(this);
        int spacing = root.getResources().getDimensionPixelSize(R.dimen.spacing_smaller);
        int screenWidth = ViewUtils.getScreenWidth(root.getContext());
        // Three tiles share a row with four gaps, so a 1080 px screen with 12 px spacing gives
        // (1080 - 48) / 3 = 344 px per tile.
        int normalSize = (screenWidth - (spacing * 4)) / 3;
        ViewGroup.LayoutParams params1 = this.image1.getLayoutParams();
        ViewGroup.LayoutParams params2 = this.image2.getLayoutParams();
        // image3 may be unbound, so its params are read only when it exists; the type 0 branch
        // never touches them.
        ViewGroup.LayoutParams params3 = this.image3 == null ? null : this.image3.getLayoutParams();
        if (type == 1) {
            // Type 1: the first tile spans two tiles plus the gap between them, 2 * 344 + 12 = 700
            // px in the example, beside two normal tiles.
            params1.height = (normalSize * 2) + spacing;
            params1.width = (normalSize * 2) + spacing;
            params2.height = normalSize;
            params2.width = normalSize;
            params3.height = normalSize;
            params3.width = normalSize;
            this.large = true;
            return;
        } else if (type == 0) {
            // Type 0 splits the row into two tiles with three gaps: (1080 - 36) / 2 = 522 px.
            normalSize = (screenWidth - (spacing * 3)) / 2;
            params1.height = normalSize;
            params1.width = normalSize;
            params2.height = normalSize;
            params2.width = normalSize;
            return;
        } else {
            // Any other type gets three equal tiles.
            params1.height = normalSize;
            params1.width = normalSize;
            params2.height = normalSize;
            params2.width = normalSize;
            params3.height = normalSize;
            params3.width = normalSize;
            return;
        }
    }

    /**
     * Wraps HoverHelper's load callback, forwarding progress and failure unchanged but reporting a
     * gallery view for this position before forwarding success.
     */
    private HoverHelper.HoverCallback createImageCallback(ImageView view, final String url, final int position, final int count) {
        final HoverHelper.HoverCallback callback = HoverHelper.createLoadCallback(view, url);
        return new HoverHelper.HoverCallback() {

            @Override
            public void onProgress(int current, int total) {
                callback.onProgress(current, total);
            }

            @Override
            public void onLoadFailed() {
                callback.onLoadFailed();
            }

            @Override
            public void onLoadSucceeded() {
                UserHomePageActivity$PhotoAdapter$Holder.this.reportPhotoView(position, count);
                callback.onLoadSucceeded();
            }
        };
    }

    /**
     * The event carries the page owner's userId, the photo's index in the full list and the size
     * of that list.
     */
    final void reportPhotoView(int position, int count) {
        AnalyticsTracker.trackEvent(new UserHomeGalleryEvent(this.adapter.activity.userId, position, count));
    }

    /**
     * images is the whole gallery and photoList is this row's slice starting at startPosition, so
     * each slot's global index is startPosition plus its slot offset.
     */
    public void bindPhotos(final ArrayList<Image> images, int startPosition, List<Image> photoList, FadeInImageListener listener) {
        // The third slot shows only when the slice has three photos and the layout provides
        // image3. Otherwise it is set INVISIBLE, which keeps its space in the row.
        if (photoList.size() <= 2 || this.image3 == null) {
            if (this.image3 != null) {
                this.image3.setVisibility(View.INVISIBLE);
            }
        } else {
            this.image3.setVisibility(View.VISIBLE);
            final int position3 = startPosition + 2;
            String imageUrl = photoList.get(2).url;
            AppImageLoader.getInstance().load(imageUrl, this.image3, AppImageLoader.getInstance().getDefaultOptions(), listener);
            // A click reports the view and opens the viewer on the full list at this photo's
            // global index, for example index 5 for the third photo of a row starting at 3.
            HoverHelper.bindClick(this.image3, createImageCallback(this.image3, imageUrl, position3, images.size()), new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    UserHomePageActivity$PhotoAdapter$Holder.this.reportPhotoView(position3, images.size());
                    UploadImageViewerActivity.startFromHomepage(v.getContext(), images, position3);
                }
            });
        }
        if (photoList.size() > 1) {
            this.image2.setVisibility(View.VISIBLE);
            final int position2 = startPosition + 1;
            String image2Url = photoList.get(1).url;
            AppImageLoader.getInstance().load(image2Url, this.image2, AppImageLoader.getInstance().getDefaultOptions(), listener);
            HoverHelper.bindClick(this.image2, createImageCallback(this.image2, image2Url, position2, images.size()), new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    UserHomePageActivity$PhotoAdapter$Holder.this.reportPhotoView(position2, images.size());
                    UploadImageViewerActivity.startFromHomepage(v.getContext(), images, position2);
                }
            });
        } else {
            this.image2.setVisibility(View.INVISIBLE);
        }
        if (photoList.size() > 0) {
            this.image1.setVisibility(View.VISIBLE);
            final int finalPosition = startPosition;
            String image1Url = photoList.get(0).url;
            // Only the first slot of a large row uses the large load options.
            AppImageLoader.getInstance().load(image1Url, this.image1, this.large ? AppImageLoader.getInstance().getLargeOptions() : AppImageLoader.getInstance().getDefaultOptions(), listener);
            HoverHelper.bindClick(this.image1, createImageCallback(this.image1, image1Url, finalPosition, images.size()), new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    UserHomePageActivity$PhotoAdapter$Holder.this.reportPhotoView(finalPosition, images.size());
                    UploadImageViewerActivity.startFromHomepage(v.getContext(), images, finalPosition);
                }
            });
            return;
        }
        // Reached only for an empty slice, where even the first slot is hidden.
        this.image1.setVisibility(View.INVISIBLE);
    }
}
