/*
 * One-shot layout listener for a post row's image view. Once the view has its measured size, it
 * loads the post image resized to that width and height with the thumbnail options.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.ViewTreeObserver;

import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.model.userhomepage.TimelineGroup;
import com.netease.nieapp.widget.AppImageLoader;

class UserHomePageActivity$PostsAdapter$Holder$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserHomePageActivity$PostsAdapter$Holder holder;
    final TimelineGroup item;

    UserHomePageActivity$PostsAdapter$Holder$1(UserHomePageActivity$PostsAdapter$Holder holder, TimelineGroup timelineGroup) {
        this.holder = holder;
        this.item = timelineGroup;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first stops a reload on every later layout pass; before layout, the
        // view's width and height would still be zero.
        ViewUtils.removeGlobalLayoutListener(this.holder.image, this);
        AppImageLoader.getInstance().load(ImageUrls.resize(this.item.post.imageUrl, this.holder.image.getWidth(), this.holder.image.getHeight()), this.holder.image, AppImageLoader.getInstance().getThumbnailOptions());
    }
}
