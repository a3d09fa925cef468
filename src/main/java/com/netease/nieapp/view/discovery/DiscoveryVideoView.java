/*
 * Shows a VideoSection as a block of video tiles laid out in rows, with a label and a "visit more"
 * link. The block is shown only when the section holds exactly 2 or 4 videos. bindData clears the
 * grid and builds each row. Each row gets an inflated tile per video with title, duration, play
 * count and tag icon. Clicking a tile records an analytics page view, advances the play count in
 * the shared CounterStore and opens VideoDetailsActivity. Cover images are loaded only once each
 * tile's image has a measured size, so the URL can request that exact pixel size.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.VideoDetailsActivity;
import com.netease.nieapp.model.discovery.VideoInfo;
import com.netease.nieapp.model.discovery.VideoSection;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

public class DiscoveryVideoView extends LinearLayout {

    /**
     * Used to build rows, tiles and spacers, and for the FragmentActivity check on "visit more".
     */
    Context context;

    @Bind(R.id.root)
    protected View mRoot;
    @Bind(R.id.label_view)
    protected DiscoveryLabelView mLabelView;
    @Bind(R.id.grid)
    protected LinearLayout mViewContainer;
    @Bind(R.id.visit_more)
    protected View mVisitMore;


    public DiscoveryVideoView(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.discovery_video_block, this);
        setOrientation(VERTICAL);

        ButterKnife.bind(this);
    }

    public void bindData(final VideoSection section) {
        // Any length other than 2 or 4, including 0, hides the block; section and videos must be
        // non-null.
        if (section.videos.length == 0 || (section.videos.length != 2 && section.videos.length != 4)) {
            mRoot.setVisibility(GONE);
            return;
        }
        mRoot.setVisibility(VISIBLE);
        mLabelView.setLabel(section.title, getResources().getColor(R.color.discovery__video_label_bg));
        // Clearing first keeps a rebind from appending a second set of rows to the old ones.
        mViewContainer.removeAllViews();

        // Videos are laid out two per row.
        for (int i = 0; i < section.videos.length / 2; i++) {
            LinearLayout lineLayout = new LinearLayout(context);
            lineLayout.setOrientation(HORIZONTAL);
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int j = 0; j < 2; j++) {
                // Inflated with a null parent, so the root's XML layout attributes are not
                // applied; the params set below take their place.
                View videoView = LayoutInflater.from(context).inflate(R.layout.item_discovery_video, null);
                // Zero width with weight 1 makes the two tiles split the row's remaining width
                // equally, after the fixed spacer.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                videoView.setLayoutParams(layoutParams);
                final RatioImageView image = (RatioImageView) videoView.findViewById(R.id.image);
                TextView titleView = (TextView) videoView.findViewById(R.id.title);
                TextView durationView = (TextView) videoView.findViewById(R.id.duration);
                final ViewCountView viewCountView = (ViewCountView) videoView.findViewById(R.id.view_count_root);
                ImageView tagImage = (ImageView) videoView.findViewById(R.id.tag_image);
                
                // Index 2 * i + j walks the array row by row, e.g. row i = 1 takes videos 2 and 3.
                final VideoInfo video = section.videos[2 * i + j];
                titleView.setText(video.title);
                // Load the cover once the image view has been measured.
                image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout can report a zero size before measuring finishes, so the listener
                        // waits for both dimensions to be nonzero. It then removes itself so the
                        // cover is requested only once.
                        if (image.getWidth() != 0 && image.getHeight() != 0) {
                            image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // Built per tile: the no-cache options cloned, with a 500 ms fade-in
                            // displayer.
                            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                                    .cloneFrom(AppImageLoader.getInstance().getNoCacheOptions())
                                    .displayer(new FadeInBitmapDisplayer(500))
                                    .build();
                            AppImageLoader.getInstance().displayImage(
                                    ImageUrls.jpegUrl(video.cover, image.getWidth(), image.getHeight())
                                    , image, imageOptions);
                        }

                    }
                });
                durationView.setText(StringUtils.formatSeconds(video.duration));
                viewCountView.applyStyle(1, false);
                // Same pattern as the treasure block, keyed by video id and seeded with the
                // server's playCount.
                viewCountView.setViewCount(CounterStore.getInstance().ensureAtLeast(video.id, video.playCount));
                
                // TextUtils.isEmpty also covers null, so the equals calls below never run on a
                // null label; any label other than "hot" or "new" hides the icon.
                if (TextUtils.isEmpty(video.label)) {
                    tagImage.setVisibility(GONE);   //默认
                } else if (video.label.equals("hot")){   //热门video
                    tagImage.setVisibility(VISIBLE);
                    tagImage.setImageResource(R.drawable.ic_tab_hot);
                } else if (video.label.equals("new")){  //最新video
                    tagImage.setVisibility(VISIBLE);
                    tagImage.setImageResource(R.drawable.ic_tab_new);
                } else {
                    tagImage.setVisibility(GONE);
                }

                // Unlike "visit more", this listener does no FragmentActivity check and is a plain
                // OnClickListener; it uses the clicked view's context to start the activity.
                videoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.trackNamedPageView("DISCOVERY_VIDEO", video.title);
                        // The incremented count is shown on the tile right away, before the
                        // details screen opens.
                        int count = CounterStore.getInstance().next(video.id);
                        viewCountView.setViewCount(count);
                        VideoDetailsActivity.start(view.getContext(), video);
                    }
                });

                lineLayout.addView(videoView);
                // A spacer goes only after the first tile, so each row is tile, small gap, tile;
                // its 1 px height does not affect the row's wrapped height.
                if (j == 0) {
                    View space = new View(context);
                    LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spacing_small), 1);
                    lineLayout.addView(space, spaceParams);
                }

            }
            mViewContainer.addView(lineLayout);
        }

        mVisitMore.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // As in the treasure block, "visit more" works only from an FragmentActivity context.
                if (context instanceof FragmentActivity) {
                    section.entry.jump((FragmentActivity) context);
                }
            }
        });
    }

}
