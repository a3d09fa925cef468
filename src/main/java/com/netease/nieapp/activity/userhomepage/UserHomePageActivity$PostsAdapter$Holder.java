/*
 * Binds one user post into a row of the posts list. The constructor binds the row's views by id
 * and tags the row with this holder so the adapter can reuse it. bind then fills the header shared
 * by all posts (time, game name, cover image, play icon, title, type label) and uses the post type
 * to show or hide the quoted comment, the reply text and up to three comment thumbnails. The cover
 * image loads only after layout, through a listener kept in a field so a later bind can cancel it.
 * Tapping a thumbnail calls openGallery, which opens a full-screen viewer that animates from that
 * thumbnail's on-screen bounds.
 */
package com.netease.nieapp.activity.userhomepage;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.userhomepage.UserPost;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.SafeClickListener;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class UserHomePageActivity$PostsAdapter$Holder {

    @Bind(R.id.type)
    public TextView type;

    @Bind(R.id.time)
    public TextView time;

    @Bind(R.id.image)
    public ImageView image;

    @Bind(R.id.play_icon)
    public View playIcon;

    @Bind(R.id.image_count)
    public TextView imageCount;

    @Bind(R.id.title)
    public TextView title;

    @Bind(R.id.game_name)
    public TextView gameName;

    @Bind(R.id.message)
    public TextView message;

    @Bind({R.id.comment_image1, R.id.comment_image2, R.id.comment_image3})
    public List<ImageView> commentImages;

    @Bind(R.id.comment_image_container)
    public View commentImageContainer;

    @Bind(R.id.bubble)
    public View bubble;

    @Bind(R.id.colon)
    public TextView colon;

    @Bind(R.id.user)
    public TextView user;

    @Bind(R.id.question)
    public TextView question;

    @Bind(R.id.divider)
    public View divider;

    // Layout kind of the bound post (0 to 4), -1 until a post is bound
    public int itemType;

    /**
     * Adapter position of the post most recently bound; every bind overwrites it.
     */
    public int position;

    /**
     * Cover-image layout listener that has been registered but has not fired yet. It is non-null
     * only in that window, so bind can detach a leftover one before a reused row shows another
     * post.
     */
    private ViewTreeObserver.OnGlobalLayoutListener imageLayoutListener;

    /**
     * Owning adapter; its activity is used for hover binding and for launching the gallery.
     */
    final UserHomePageActivity$PostsAdapter adapter;

    /**
     * Setting this holder as the view's tag is what lets the adapter's getView recognise the row
     * and reuse it.
     */
    public UserHomePageActivity$PostsAdapter$Holder(UserHomePageActivity$PostsAdapter adapter, View view) {
        this.adapter = adapter;
        itemType = -1;
        ButterKnife.bind(this, view);
        view.setTag(this);
    }

    /**
     * Drops a leading "[图片] " marker, which is five characters including the space, and trims what
     * is left, so "[图片] hi" becomes "hi". If nothing remains and forceImage is set, it returns
     * "[图片]" so the text is not blank. Text without the marker comes back unchanged.
     */
    private String stripImageTag(String str, boolean forceImage) {
        if (str.startsWith("[图片] ")) {
            str = str.substring(5).trim();
            if (str.length() == 0 && forceImage) {
                str = "[图片]";
            }
        }
        return str;
    }

    /**
     * Builds a stripped-down "simple" gallery with no share, save, comment, title, description or
     * indicator. It starts at index and holds one item per URL, in list order. The tapped
     * thumbnail is the source view for the launch.
     */
    final void openGallery(Activity activity, final List<ImageView> imageList, List<String> imageUrlList, int index) {
        ImageGalleryActivity.ThumbnailRectProvider imageBoundsProvider = new ImageGalleryActivity.ThumbnailRectProvider() {
            @Override
            public Rect getImageBounds(String imageUrl, int imageIndex) {
                // Bounds are computed when the gallery asks for them, so the transition matches
                // where the thumbnail sits on screen at that moment, even after scrolling. The
                // provider reads imageList directly by imageIndex.
                ImageView imageView = imageList.get(imageIndex);
                // Screen position of the ImageView
                Rect bounds = new Rect();
                int[] imageViewOrigin = new int[2];
                imageView.getLocationOnScreen(imageViewOrigin);
                // Get bounds of the ImageView
                bounds.left = imageViewOrigin[0];
                bounds.top = imageViewOrigin[1];
                bounds.right = imageViewOrigin[0] + imageView.getWidth();
                bounds.bottom = imageViewOrigin[1] + imageView.getHeight();
                return bounds;
            }
        };
        ImageGallery imageGallery = new ImageGallery();
        imageGallery.showShare = false;
        imageGallery.showSave = false;
        imageGallery.showComment = false;
        imageGallery.showTitle = false;
        imageGallery.showDescription = false;
        imageGallery.startIndex = index;
        imageGallery.showIndicator = false;
        imageGallery.style = "simple";
        imageGallery.items = new ArrayList<>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            ImageGallery.ImageGalleryItem item = new ImageGallery.ImageGalleryItem();
            item.url = imageUrlList.get(i);
            imageGallery.items.add(item);
        }
        ImageGalleryActivity.launch(activity, imageGallery, imageList.get(index), null, true, imageBoundsProvider, false);
    }

    /**
     * Header fields are set for every post, and the switch then decides the lower section. For a
     * postType outside the listed cases, the lower section and itemType keep whatever the previous
     * bind on this row left.
     */
    public void bind(final int position, final UserPost post) {
        this.position = position;

        time.setText(StringUtils.formatTime(post.time, false));

        if (post.gameName != null) {
            gameName.setVisibility(View.VISIBLE);
            gameName.setText(post.gameName);
        } else {
            gameName.setVisibility(View.GONE);
        }

        // Removes a listener from an earlier bind that never fired. Otherwise it would later load
        // the old post's image into this reused row.
        if (imageLayoutListener != null) {
            image.getViewTreeObserver().removeGlobalOnLayoutListener(imageLayoutListener);
            imageLayoutListener = null;
        }
        if (StringUtils.isEmpty(post.target.imageUrl)) {
            image.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            imageCount.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // The resized URL needs the view's laid-out width and height, which can be zero before
            // layout, so loading waits for a global layout and the listener then unregisters
            // itself. The identity check stops it from clearing a newer listener that a later bind
            // registered.
            imageLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (imageLayoutListener == this) {
                        imageLayoutListener = null;
                    }
                    AppImageLoader.getInstance().display(
                            ImageUrls.resize(post.target.imageUrl, image.getWidth(), image.getHeight()),
                            image
                    );
                }
            };
            image.getViewTreeObserver().addOnGlobalLayoutListener(imageLayoutListener);
            // The counter appears only for more than one image; for example, imageCount 4 shows
            // "共4张".
            if (post.target.imageCount > 1) {
                imageCount.setVisibility(View.VISIBLE);
                imageCount.setText(String.format(Locale.getDefault(), "共%d张", post.target.imageCount));
            } else {
                imageCount.setVisibility(View.GONE);
            }
        }

        // This runs after the image branch, so it alone decides the play icon, even when the cover
        // image is hidden.
        if ("video".equals(post.target.type) || "video_article".equals(post.target.type)) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }

        // Clears any touch delegate left by an earlier comment row on this reused view. Only a
        // quoted comment with an author installs a new one below.
        bubble.setTouchDelegate(null);
        bubble.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                post.target.action.open((FragmentActivity) v.getContext());
            }
        });

        TextViewUtils.setText(title, StringUtils.formatContent(post.target.title));

        switch (post.postType) {
            case "forum_thread":
                this.itemType = 4;
                user.setVisibility(View.GONE);
                colon.setVisibility(View.GONE);
                question.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                commentImageContainer.setVisibility(View.GONE);
                break;
            case "expert_help_question":
                user.setVisibility(View.GONE);
                colon.setVisibility(View.GONE);
                question.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                commentImageContainer.setVisibility(View.GONE);
                this.itemType = 1;
                break;
            case "wall_image":
            case "lineup":
                user.setVisibility(View.GONE);
                colon.setVisibility(View.GONE);
                question.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                commentImageContainer.setVisibility(View.GONE);
                this.itemType = 2;
                break;
            case "comment":
                if (post.comment != null && post.comment.quote != null) {
                    user.setVisibility(View.VISIBLE);
                    colon.setVisibility(View.VISIBLE);
                    TextViewUtils.setText(colon, ": ");

                    if (post.comment.quote.author != null) {
                        TextViewUtils.setText(user, post.comment.quote.author.name);
                        user.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                UserHomePageActivity.start(v.getContext(), post.comment.quote.author.id);
                            }
                        });
                        // Posted so the hit rect is read after layout. The bubble then forwards
                        // touches up to spacing_small above and below the name to the user view,
                        // which enlarges its tap area.
                        user.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect bounds = new Rect();
                                user.getHitRect(bounds);
                                int delta = user.getResources().getDimensionPixelSize(R.dimen.spacing_small);
                                bounds.top -= delta;
                                bounds.bottom += delta;
                                bubble.setTouchDelegate(new TouchDelegate(bounds, user));
                            }
                        });

                        divider.setVisibility(View.VISIBLE);
                    } else {
                        user.setVisibility(View.GONE);
                        colon.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    question.setVisibility(View.VISIBLE);
                    // forceImage is true here, so a quote that holds only an image reads "[图片]"
                    // rather than showing empty.
                    TextViewUtils.setText(question, StringUtils.formatContent(stripImageTag(post.comment.quote.content, true)));

                    this.itemType = 3;
                } else {
                    user.setVisibility(View.GONE);
                    colon.setVisibility(View.GONE);
                    question.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    this.itemType = 0;
                }

                // At most three thumbnails are filled. Each one loads its own URL, and a tap opens
                // the gallery with the full URL list, starting at that thumbnail's index.
                if (post.comment != null && post.comment.images.length > 0) {
                    commentImageContainer.setVisibility(View.VISIBLE);
                    int maxCount = 3;
                    int count = post.comment.images.length;
                    for (int i = 0; i < count && i < maxCount; i++) {
                        commentImages.get(i).setVisibility(View.VISIBLE);
                        // ImageViewAware supplies a target size for the resized URL even though
                        // the thumbnail may not be laid out yet.
                        ImageViewAware imageAware = new ImageViewAware(commentImages.get(i), true);
                        AppImageLoader.getInstance().display(ImageUrls.resize(post.comment.images[i], imageAware.getWidth(), imageAware.getHeight()), commentImages.get(i));
                        final int index = i;
                        HoverHelper.bind(adapter.activity.getActivity(), commentImages.get(i), post.comment.images[i], new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                openGallery(adapter.activity.getActivity(), commentImages, Arrays.asList(post.comment.images), index);
                            }
                        });
                    }
                    // Hides the slots that have no image: with one image, slots two and three are
                    // hidden; with three or more, this loop does not run.
                    for (int i = count; i < maxCount; i++) {
                        commentImages.get(i).setVisibility(View.GONE);
                    }
                } else {
                    commentImageContainer.setVisibility(View.GONE);
                }

                // forceImage is false here, so a comment that is only the marker becomes empty and
                // the message line is hidden.
                String content = post.comment != null ? stripImageTag(post.comment.content, false) : "";
                if (StringUtils.isEmpty(content)) {
                    message.setVisibility(View.GONE);
                } else {
                    message.setVisibility(View.VISIBLE);
                    TextViewUtils.setText(message, StringUtils.formatContent(content));
                }
                break;
        }

        // A tag is prefixed in brackets, so tag "A" and typeName "B" give "[A]B".
        if (post.tag != null) {
            type.setText(String.format("[%s]%s", post.tag, post.typeName));
        } else {
            type.setText(post.typeName);
        }
    }
}
