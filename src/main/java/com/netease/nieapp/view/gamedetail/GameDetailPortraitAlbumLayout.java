/*
 * Lays out a game's video and screenshots as a horizontal strip of equal-sized tiles. init pads
 * the scroll view, inflates the inner LinearLayout and binds it. setGame then appends a video tile
 * when the game has a video, followed by one image tile per album URL; each image loads once its
 * tile is laid out. Tapping the video opens a fullscreen player, and tapping an image opens a
 * gallery of all album images that uses each tile's screen position.
 */
package com.netease.nieapp.view.gamedetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.VideoPlayerActivity;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.video.PlayableVideo;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.SelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class GameDetailPortraitAlbumLayout extends HorizontalScrollView {

    @Bind(R.id.album_container)
    LinearLayout mAlbumContainer;

    private DisplayImageOptions imageOptions;

    public GameDetailPortraitAlbumLayout(Context context) {
        super(context);
        init(context);
    }

    public GameDetailPortraitAlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int paddingSize = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        setPadding(paddingSize, 0, paddingSize, 0);
        // Content scrolls into the padding instead of being clipped at it.
        setClipToPadding(false);
        inflate(getContext(), R.layout.layout_game_detail_album_portrait, this);
        ButterKnife.bind(this);

        imageOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
    }

    public void setGame(final Game game) {
        // Gallery entries for album images only, in album order, shared by every image tile's
        // click.
        final ArrayList<ImageGallery.ImageGalleryItem> items = new ArrayList<>();

        for (int i = 0; i < game.albums.length; i++) {
            ImageGallery.ImageGalleryItem imageGalleryItem = new ImageGallery.ImageGalleryItem();
            imageGalleryItem.url = game.albums[i];
            items.add(imageGalleryItem);
        }

        ImageGalleryActivity.ThumbnailRectProvider thumbnailRectProvider = new ImageGalleryActivity.ThumbnailRectProvider() {
            @Override
            public Rect getThumbnailRect(String url, int index) {
                // index is an album index; when there is a video, the video tile is child 0, so
                // album 0 is child 1.
                int actualIndex = game.video == null ? index : index + 1;
                ImageView imageView = (ImageView) mAlbumContainer.getChildAt(actualIndex);

                // The rectangle is in screen coordinates: its top-left comes from
                // getLocationOnScreen and its size from the tile's current width and height.
                Rect thumbnailRect = new Rect();
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                thumbnailRect.left = location[0];
                thumbnailRect.top = location[1];
                thumbnailRect.right = location[0] + imageView.getWidth();
                thumbnailRect.bottom = location[1] + imageView.getHeight();

                return thumbnailRect;
            }
        };

        // Tiles are two thirds of the screen width tall, so a width of 1080 gives 720. The width
        // keeps the game's widthPresent to heightPresent ratio in integer arithmetic, so 16 to 9
        // gives 720 * 16 / 9 = 1280.
        int imageHeight = ViewUtils2.getScreenWidth(getContext()) * 480 / 720;
        int imageWidth = imageHeight * game.widthPresent / game.heightPresent;

        // The video tile is added first, so it is child 0, and it gets the same size as the image
        // tiles.
        if (game.video != null) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_game_detail_video, mAlbumContainer, false);
            final ImageView preview = (ImageView) view.findViewById(R.id.video_preview);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeGlobalLayoutListenerCompat(view, this);
                    // The cover load waits for the first layout, and the listener removes itself
                    // afterwards.
                    AppImageLoader.getInstance().displayImage(game.video.cover, preview, imageOptions);
                }
            });

            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    PlayableVideo v1 = PlayableVideo.fromGameVideo(game.video);
                    v1.fullscreenMode = true;
                    // The context is cast to Activity to start the player.
                    VideoPlayerActivity.start((Activity) getContext(), v1);
                }
            });

            mAlbumContainer.addView(view, imageWidth, imageHeight);
        }

        for (int i = 0; i < game.albums.length; i++) {
            final String url = game.albums[i];
            // Copied into finals so each click handler keeps its own index and URL.
            final int position = i;

            final SelectorImageView imageView = new SelectorImageView(getContext());
            mAlbumContainer.addView(imageView, imageWidth, imageHeight);

            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    ImageGallery imageGallery = new ImageGallery();
                    imageGallery.mode = "simple";
                    // pos is the album index, which matches the order of items.
                    imageGallery.pos = position;
                    imageGallery.images = items;
                    // The tapped tile and its URL go along with thumbnailRectProvider, which maps
                    // any album index back to its tile on screen.
                    ImageGalleryActivity.launchFromView((Activity) getContext(), imageGallery, imageView, url, true, thumbnailRectProvider, Boolean.valueOf(false).booleanValue());
                }
            });

            // Each image loads once, after its tile's first layout, with the shared options.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeGlobalLayoutListenerCompat(imageView, this);
                    AppImageLoader.getInstance().displayImage(url, imageView, imageOptions);
                }
            });
        }
    }
}
