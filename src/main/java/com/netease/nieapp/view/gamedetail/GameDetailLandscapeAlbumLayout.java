/*
 * Shows a game's video and screenshots as swipeable pages of a ViewPager, with a circle indicator.
 * The constructor inflates the layout and pads the pager; setGame installs an AlbumPagerAdapter
 * for the game and attaches the indicator. When the game has a video it fills the first page and
 * album images follow, each loaded only after its view is laid out. Tapping the video opens a
 * fullscreen player; tapping an image opens a gallery of all album images, starting at that image.
 */
package com.netease.nieapp.view.gamedetail;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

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
import com.netease.nieapp.view.CirclePagerIndicator;
import com.netease.nieapp.view.SelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class GameDetailLandscapeAlbumLayout extends FrameLayout {

    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.pager_indicator)
    CirclePagerIndicator mIndicator;

    private DisplayImageOptions imageOptions;

    public GameDetailLandscapeAlbumLayout(Context context) {
        this(context, null);
    }

    public GameDetailLandscapeAlbumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailLandscapeAlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_game_detail_album_landscape, this);
        ButterKnife.bind(this);

        int paddingSize = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        mPager.setPadding(paddingSize, 0, paddingSize, 0);
        // Side padding with clipping off leaves the neighbouring pages partly visible at the
        // edges.
        mPager.setClipToPadding(false);

        // One set of load options, shared by every page image and by the video cover.
        imageOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
    }

    public void setGame(Game game) {
        // Gap between pages, the same size as the side padding.
        mPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.spacing_normal));
        mPager.setAdapter(new AlbumPagerAdapter(game));
        mIndicator.setViewPager(mPager);
    }

    private class AlbumPagerAdapter extends PagerAdapter {

        private Game game;
        /**
         * Gallery entries for album images only, in album order. They are built once and shared by
         * every image page's click, so the gallery can page through all of them.
         */
        final ArrayList<ImageGallery.ImageGalleryItem> galleryItems = new ArrayList<>();

        public AlbumPagerAdapter(Game game) {
            this.game = game;

            for (int i = 0; i < this.game.albums.length; i++) {
                ImageGallery.ImageGalleryItem imageGalleryItem = new ImageGallery.ImageGalleryItem();
                imageGalleryItem.url = this.game.albums[i];
                galleryItems.add(imageGalleryItem);
            }
        }

        @Override
        public int getCount() {
            // One page per album image plus one for the video: 3 images and a video give 4 pages.
            return game.albums.length + (game.video == null ? 0 : 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            View view;

            // The first page shows the video when the game has one
            if (i == 0 && game.video != null) {
                // Inflated without attaching, then added to the container after its listeners are
                // set.
                final View videoView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_detail_video, container, false);
                final SelectorImageView preview = (SelectorImageView) videoView.findViewById(R.id.video_preview);
                // The cover load waits for the first layout pass, and the listener removes itself,
                // so the cover loads once.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewUtils2.removeGlobalLayoutListenerCompat(videoView, this);
                        AppImageLoader.getInstance().displayImage(game.video.cover, preview, imageOptions);
                    }
                });

                videoView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        PlayableVideo v1 = PlayableVideo.fromGameVideo(game.video);
                        v1.fullscreenMode = true;
                        // The context is cast to Activity to start the player.
                        VideoPlayerActivity.start((Activity) getContext(), v1);
                    }
                });

                container.addView(videoView);
                view = videoView;
            } else {
                // With a video, page positions run one ahead of album indexes, so page 2 shows
                // albums[1]; without a video they match.
                final int actualIndex = game.video == null ? i : i - 1;
                final SelectorImageView imageView = new SelectorImageView(getContext());
                final String url = game.albums[actualIndex];

                imageView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        ImageGallery imageGallery = new ImageGallery();
                        imageGallery.mode = "simple";
                        // actualIndex also indexes galleryItems, since both leave out the video.
                        imageGallery.pos = actualIndex;
                        imageGallery.images = galleryItems;

                        ImageGalleryActivity.launchWithOptions(getContext(), imageGallery, Boolean.valueOf(false), null);
                    }
                });

                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewUtils2.removeGlobalLayoutListenerCompat(imageView, this);
                        AppImageLoader.getInstance().displayImage(url, imageView, imageOptions);
                    }
                });

                container.addView(imageView);
                view = imageView;
            }

            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key.
            container.removeView((View) object);
        }
    }
}
