/*
 * Shows one featured banner from a GameBannerSection as a vertical block: label, banner image,
 * game name, description, view count, a tappable banner area and a "visit more" link. initView
 * inflates the layout into this view and then binds the fields, so the fields are only usable
 * after construction. bindData fills everything and installs click listeners that capture the
 * section and its first banner. updateViewCount later refreshes only the count. Counts go through
 * the CounterStore singleton: ensureAtLeast when shown, next when the banner is tapped.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.model.discovery.GameBannerSection;
import com.netease.nieapp.model.discovery.GameBanner;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ThrottledClickListener;

public class DiscoveryTreasureView extends LinearLayout {

    /**
     * Despite its name this is a FadeInImageListener; it is passed as the listener argument of
     * displayImage, not as display options.
     */
    private FadeInImageListener placeholderOptions;
    /**
     * Fetched once per view in initView and reused for every banner load.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Kept for the screen-width lookup and for the FragmentActivity check before an entry jump.
     */
    Context context;

    @Bind(R.id.root)
    protected View mRoot;
    @Bind(R.id.label_view)
    protected DiscoveryLabelView mLabelView;
    @Bind(R.id.treasure_item_container)
    protected FrameLayout mTreasureItemContainer;
    @Bind(R.id.banner_img)
    protected RatioImageView mBannerImage;
    @Bind(R.id.view_count_root)
    protected ViewCountView mViewCountRoot;
    @Bind(R.id.game_name)
    protected TextView mGameName;
    @Bind(R.id.desc)
    protected TextView mDesc;
    @Bind(R.id.visit_more)
    protected LinearLayout mVisitMore;

    public DiscoveryTreasureView(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryTreasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflation has to come before ButterKnife.bind, because bind finds the fields by id among
        // the children added here.
        inflate(context, R.layout.discovery_treasure_block, this);
        setOrientation(VERTICAL);

        ButterKnife.bind(this);

        placeholderOptions = new FadeInImageListener();
        displayOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
    }

    /**
     * Refreshes only the count of the first banner. A null section, null or empty banners, or a
     * null first banner leaves the view unchanged. The article id may be null and is still passed
     * to ensureAtLeast together with the server's viewCount.
     */
    public void updateViewCount(GameBannerSection section) {
        if (section != null && section.banners != null && section.banners.length != 0) {
            final GameBanner article = section.banners[0];
            if (article != null) {
                String articleId = getArticleId(article);
                int count = CounterStore.getInstance().ensureAtLeast(articleId, article.viewCount);
                mViewCountRoot.setViewCount(count);
            }
        }
    }

    // Returns null when the entry carries no article_id.
    private String getArticleId(GameBanner article) {
        String articleId = null;

        // Any exception is swallowed, including a NullPointerException from a null entry, so the
        // caller always gets either an id or null.
        try {
            articleId = article.entry.getStringParam(article.entry.params, "article_id");
        } catch (Exception e) {
            // ignore
        }
        return articleId;
    }

    /**
     * Expects a non-null section with a non-null banners array; only the first banner is shown,
     * and an empty array hides the whole block.
     */
    public void bindData(final GameBannerSection section) {

        if (section.banners.length == 0) {
            mRoot.setVisibility(GONE);
            return;
        }

        // Set back to VISIBLE explicitly, because a previous bindData on this same view may have
        // hidden it.
        mRoot.setVisibility(VISIBLE);
        mLabelView.setLabel(section.title, getResources().getColor(R.color.discovery__treasure_label_bg));
        final GameBanner article = section.banners[0];
        // Banner spans the screen minus normal spacing on both sides, at a 2.43:1 ratio. For
        // example, a 1080 px screen with 32 px spacing gives width 1016 and height (int)(1016 /
        // 2.43) = 418.
        int width = ViewUtils2.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        int height = (int) ((float) width / 2.43);
        // The requested JPEG size matches the computed pixel size, so the URL asks for an image
        // already scaled to the slot.
        AppImageLoader.getInstance().displayImage(ImageUrls.jpegUrl(article.banner, width, height), mBannerImage, displayOptions, placeholderOptions);

        mGameName.setText(article.gameName);
        mDesc.setText(article.description);

        mViewCountRoot.applyStyle(0, true);

        // Computed once and captured by the click listener below, so a tap increments the same id
        // that was displayed.
        final String articleId = getArticleId(article);
        mViewCountRoot.setViewCount(CounterStore.getInstance().ensureAtLeast(articleId, article.viewCount));

        // Each bindData replaces the previous listener, so a tap always acts on the banner from
        // the latest call.
        mTreasureItemContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                // Entries open only from an FragmentActivity context. In any other context, the tap does
                // nothing, and the count is not incremented either.
                if (context instanceof FragmentActivity) {
                    // The jump happens first; the count is then advanced and shown at once,
                    // without waiting for a rebind.
                    article.entry.jump((FragmentActivity) context);

                    // A null id skips the increment, so no counter is advanced under a null key.
                    if (articleId != null) {
                        int count = CounterStore.getInstance().next(articleId);
                        mViewCountRoot.setViewCount(count);
                    }
                }
            }
        });
        // Opens the section's own entry rather than the banner's entry.
        mVisitMore.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                if (context instanceof FragmentActivity) {
                    section.entry.jump((FragmentActivity) context);
                }
            }
        });

    }

}
