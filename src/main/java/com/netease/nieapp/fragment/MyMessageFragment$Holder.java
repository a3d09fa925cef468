/*
 * Fills one row of the user's message list with the sender's nickname, avatar, relative time,
 * optional text, up to three comment thumbnails, and either a lone rich-text detail or an image
 * beside the detail. The constructor binds the views and stores the holder as the row's tag, so
 * bindItem can be called again when the view is reused. Each branch of bindItem sets visibility
 * and click listeners explicitly, so a reused row does not keep the previous item's values.
 * Tapping a thumbnail goes through openImageGallery. Tapping the row records the item on the
 * fragment and opens its comment bar.
 */
package com.netease.nieapp.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.user.MyMessageResponse;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.TextDrawable;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.SafeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MyMessageFragment$Holder {

    /**
     * Supplies the activity and resources, and receives the tapped item when the row is clicked.
     */
    final MyMessageFragment fragment;

    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.avatar)
    HeadIconImageView avatar;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.comment_image_container)
    View commentImageContainer;
    /**
     * The three thumbnail slots, in on-screen order; bindItem indexes them 0 to 2.
     */
    @Bind({R.id.comment_image, R.id.comment_image2, R.id.comment_image3})
    List<ImageView> commentImageList;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.image_count)
    TextView imageCount;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.single_content)
    TextView singleContent;
    @Bind(R.id.reference)
    View reference;

    /**
     * Kept so bindItem can attach the row-wide click listener.
     */
    private View itemView;

    public MyMessageFragment$Holder(MyMessageFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
        // Binding must come before bindItem, which dereferences every bound field.
        ButterKnife.bind(this, itemView);
        // Lets code that holds only the row view get this holder back with getTag.
        itemView.setTag(this);
    }

    /**
     * index must be a valid position in imageViews, because launch reads imageViews.get(index)
     * without clamping; urls may hold more entries than there are views.
     */
    final void openImageGallery(final Activity activity, final List<ImageView> imageViews, final List<String> urls, final int index) {
        ImageGalleryActivity.ThumbnailRectProvider imageBoundsProvider = new ImageGalleryActivity.ThumbnailRectProvider() {
            @Override
            public Rect getBounds(String url, int index) {
                // Clamps the index so gallery pages beyond the last thumbnail animate from the
                // last view; for example, index 4 with three views uses view 2.
                ImageView view = imageViews.get(Math.min(index, imageViews.size() - 1));
                Rect rect = new Rect();
                int[] location = new int[2];
                // Builds a screen-space rectangle from the view's position and size; a 200x200
                // view at (40, 600) gives (40, 600, 240, 800).
                view.getLocationOnScreen(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + view.getWidth();
                rect.bottom = location[1] + view.getHeight();
                return rect;
            }
        };

        // Plain viewer: no download, comment, share, index, title or looping, and it opens on the
        // tapped image.
        ImageGallery imageGallery = new ImageGallery();
        imageGallery.showDownload = false;
        imageGallery.showComment = false;
        imageGallery.showShare = false;
        imageGallery.showIndex = false;
        imageGallery.loop = false;
        imageGallery.startIndex = index;
        imageGallery.showTitle = false;
        imageGallery.mode = "simple";
        imageGallery.items = new ArrayList<>();
        // One item per URL, in the same order, so gallery positions line up with thumbnail
        // indices.
        for (int i = 0; i < urls.size(); i++) {
            ImageGallery.ImageGalleryItem imageGalleryItem = new ImageGallery.ImageGalleryItem();
            imageGalleryItem.url = urls.get(i);
            imageGallery.items.add(imageGalleryItem);
        }
        ImageGalleryActivity.launch(activity, imageGallery, imageViews.get(index), null, true, imageBoundsProvider, false);
    }

    public void bindItem(final MyMessageResponse.Item item) {
        nickname.setText(item.content.nickname);
        // Clearing the drawable when there is no URL stops a reused row from showing the previous
        // sender's avatar.
        if (item.content.avatarUrl != null) {
            AppImageLoader.getInstance().display(ImageUrls.avatar(item.content.avatarUrl), avatar, AppImageLoader.getInstance().avatarPlaceholder());
        } else {
            avatar.setImageDrawable(null);
        }

        avatar.setHeadIconTag(item.content.headIconTag);
        // With no user id the avatar gets no listener, which also removes one left from a previous
        // item.
        if (TextUtils.isEmpty(item.content.userId)) {
            avatar.setOnClickListener(null);
        } else {
            avatar.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    UserHomePageActivity.start(fragment.getActivity(), item.content.userId);
                }
            });
        }
        // Draws forumPerm as a drawable on the right end of the nickname, in the dimmer foreground
        // color and small text size.
        nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, new TextDrawable(item.content.forumPerm, android.support.v4.content.ContextCompat.getColor(fragment.getActivity(), R.color.fg_light_dimmer), fragment.getResources().getDimension(R.dimen.text_small)), null);
        time.setText(StringUtils.formatRelativeTime(item.time, false));
        if (!TextUtils.isEmpty(item.content.text)) {
            text.setVisibility(View.VISIBLE);
            TextViewUtils.setRichText(text, StringUtils.parseContent(item.content.text));
        } else {
            text.setVisibility(View.GONE);
        }
        if (item.content.commentImages.length > 0) {
            commentImageContainer.setVisibility(View.VISIBLE);
            // At most three thumbnails are shown, but the gallery still gets every URL in
            // commentImages.
            for (int i = 0; i < item.content.commentImages.length && i < 3; i++) {
                // A final copy is needed so the click listener captures this slot's position.
                final int index = i;
                commentImageList.get(i).setVisibility(View.VISIBLE);
                // Reads the slot's measured size so the requested URL matches the view's
                // dimensions.
                com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageScaleInfo = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(commentImageList.get(i), true);
                AppImageLoader.getInstance().display(ImageUrls.sized(item.content.commentImages[i], imageScaleInfo.getWidth(), imageScaleInfo.getHeight()),
                        commentImageList.get(i),
                        AppImageLoader.getInstance().imagePlaceholder());
                HoverHelper.bind(fragment.getActivity(), commentImageList.get(i), item.content.commentImages[i], new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        openImageGallery(fragment.getActivity(), commentImageList, Arrays.asList(item.content.commentImages), index);
                    }
                });
            }
            // Hides the unused slots; one image hides slots 1 and 2, and three or more images skip
            // this loop.
            for (int i = item.content.commentImages.length; i < 3; i++) {
                commentImageList.get(i).setVisibility(View.GONE);
            }
        } else {
            commentImageContainer.setVisibility(View.GONE);
        }
        // Without an image the row shows only singleContent; with one it shows the image beside
        // content.
        if (item.image == null) {
            image.setVisibility(View.GONE);
            imageCount.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            singleContent.setVisibility(View.VISIBLE);
            TextViewUtils.setRichText(singleContent, StringUtils.parseContent(item.detail));
        } else {
            image.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            singleContent.setVisibility(View.GONE);
            // The same pixel size is used for both sides of the square thumbnail request.
            int size = fragment.getResources().getDimensionPixelSize(R.dimen.my_notifications__image_size);
            if ("avatar".equals(item.image.type)) {
                // 圆形头像
                AppImageLoader.getInstance().display(ImageUrls.avatar(item.image.url), image,
                        AppImageLoader.getInstance().imagePlaceholder(),
                        new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                android.support.v4.graphics.drawable.RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(fragment.getResources(), loadedImage);
                                // A radius of half the larger side makes a square bitmap a circle;
                                // 120x120 gives 60.
                                dr.setCornerRadius(Math.max(loadedImage.getWidth(), loadedImage.getHeight()) / 2.0f);
                                image.setImageDrawable(dr);
                            }
                        });

            } else {
                // Wall-image entries use the wallImage URL form, and every other entry uses a
                // plain thumbnail.
                if (item.entry != null && "wall-image".equals(item.entry.type)) {
                    //墙图片列表样式
                    String imageUrl = ImageUrls.wallImage(item.image.url, size, size);
                    AppImageLoader.getInstance().display(imageUrl, image);
                } else {
                    String imageUrl = ImageUrls.thumbnail(item.image.url, size, size);
                    AppImageLoader.getInstance().display(imageUrl, image);
                }
            }
            // The count label appears only for more than one image; a count of 5 shows 共5张.
            if (item.image.count > 1) {
                imageCount.setVisibility(View.VISIBLE);
                imageCount.setText(String.format("共%d张", item.image.count));
            } else {
                imageCount.setVisibility(View.GONE);
            }
            TextViewUtils.setRichText(content, StringUtils.parseContent(item.detail));
        }
        // Tapping the reference opens the item's entry, and does nothing when the entry is null.
        reference.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (item.entry != null) item.entry.open(fragment.getActivity());
            }
        });
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // currentItem is set first so the fragment keeps track of which item the comment
                // bar is for.
                fragment.currentItem = item;
                fragment.showCommentBar(fragment.currentItem);
            }
        });
    }
}
