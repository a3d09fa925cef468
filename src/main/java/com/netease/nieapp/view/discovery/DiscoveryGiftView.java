/*
 * Renders one gift section as a labelled block: the first banner card as a wide image with its
 * view count, the remaining cards as rows in mListContainer, and a visit-more link that opens the
 * section's entry. bind builds everything from a GiftSection and keeps it in data, while
 * updateViewCounts later refreshes only the displayed counts. Counts come from the CounterStore
 * singleton: ensureAtLeast gives the count shown on bind and refresh, and a click on a card with a
 * gift id calls next and shows its result. Every click handler opens an entry only when the
 * context is a FragmentActivity.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.model.discovery.GiftSection;
import com.netease.nieapp.model.discovery.BannerCard;
import com.netease.nieapp.R;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ThrottledClickListener;

public class DiscoveryGiftView extends LinearLayout {

    @Bind(R.id.root) protected View mRoot;
    @Bind(R.id.label_view) protected DiscoveryLabelView mLabelView;
    @Bind(R.id.banner_container) protected FrameLayout mBannerContainer;
    @Bind(R.id.banner_img) protected ImageView mBannerImageView;
    @Bind(R.id.view_count_root) protected ViewCountView mViewCountRoot;
    @Bind(R.id.list_container) protected LinearLayout mListContainer;
    @Bind(R.id.visit_more) protected LinearLayout mVisitMore;

    /**
     * Stored by init; used to inflate rows, to read the screen width and for the FragmentActivity
     * check in click handlers.
     */
    private Context context;
    private FadeInImageListener imageListener;
    private DisplayImageOptions imageOptions;
    /**
     * The last section bind accepted with at least one banner; null before that. updateViewCounts
     * only proceeds when its banner count matches this one.
     */
    private GiftSection data;

    public DiscoveryGiftView(Context context) {
        super(context);
        init(context);
    }

    public DiscoveryGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads entry.extra.gift_id. Returns null when any step is missing or has the wrong JSON type,
     * since every exception is swallowed. A null id is still passed to ensureAtLeast, and clicks then
     * skip the increment.
     */
    private String getGiftId(BannerCard banner) {
        String giftId = null;
        try {
            giftId = banner.entry.params.getAsJsonObject().get("gift_id").getAsString();
        } catch (Exception e) {
            // ignore
        }
        return giftId;
    }

    /**
     * Inflates one row for a banner after the first: icon loaded at the discovery__icon size in
     * both dimensions, title set, description hidden, and the view count seeded from CounterStore.
     * Returns the inflated root, which bind adds to mListContainer.
     */
    private View createGiftItem(final BannerCard banner) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_discovery_game_and_activity, null, false);
        final ImageView icon = (ImageView) root.findViewById(R.id.icon);
        final TextView firstLineTitle = (TextView) root.findViewById(R.id.first_line_title);
        final LinearLayout secondLineContainer = (LinearLayout) root.findViewById(R.id.second_line_container);
        final ViewCountView viewCount = (ViewCountView) root.findViewById(R.id.view_count_root);
        final View desc = root.findViewById(R.id.desc); // hide


        int iconSize = getResources().getDimensionPixelSize(R.dimen.discovery__icon);
        String url = ImageUrls.buildUrl(banner.icon, iconSize, iconSize);
        AppImageLoader.getInstance().displayImage(url, icon, new FadeInImageListener());
        firstLineTitle.setText(banner.title);
        desc.setVisibility(View.GONE);
        final String giftId = getGiftId(banner);
        viewCount.applyStyle(1, false);
        int count = CounterStore.getInstance().ensureAtLeast(giftId, banner.viewCount);
        viewCount.setViewCount(count);

        // A server count of 0 hides secondLineContainer, whatever count CounterStore returned
        // above.
        if (banner.viewCount == 0) {
            secondLineContainer.setVisibility(View.GONE);
        }
        // The entry is opened before the count is bumped; giftId and viewCount are captured per
        // row, so each row updates only its own count.
        root.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (context instanceof FragmentActivity) {
                    banner.entry.jump((FragmentActivity) context);
                    if (giftId != null) {
                        int count = CounterStore.getInstance().next(giftId);
                        viewCount.setViewCount(count);
                    }
                }
            }
        });
        return root;
    }

    /**
     * Shared by both constructors. The layout must be inflated into this view before
     * ButterKnife.bind, since binding finds the ids among its children; the listener and options
     * are reused for the big banner image in bind.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.discovery_gift_block, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        imageListener = new FadeInImageListener();
        imageOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
    }

    /**
     * Returns early for a null or empty section, before any bind has set data, or when the banner
     * count differs from data's. Index 0 updates mViewCountRoot and index i updates the count in
     * child i - 1 of mListContainer, the order bind added rows in; e.g. with three banners,
     * banners[2] goes to child 1. Banners are matched by position only, not by gift id.
     */
    public void updateViewCounts(GiftSection section2) {
        if (section2 == null || section2.banners == null || section2.banners.length == 0) {
            return;
        }
        if (data != null && section2.banners.length == data.banners.length) { //update ViewCounts
            final BannerCard banner = section2.banners[0];
            final String giftId = getGiftId(banner);
            int count = CounterStore.getInstance().ensureAtLeast(giftId, banner.viewCount);
            mViewCountRoot.setViewCount(count);

            for (int i = 1, length = section2.banners.length; i < length; i++) {
                BannerCard b = section2.banners[i];
                String gId = getGiftId(b);
                int c = CounterStore.getInstance().ensureAtLeast(gId, b.viewCount);
                View rootView = mListContainer.getChildAt(i - 1);
                ViewCountView vcv = (ViewCountView) rootView.findViewById(R.id.view_count_root);
                vcv.setViewCount(c);
            }
        }

    }

    /**
     * Expects a non-null section and banners array. An empty array hides mRoot and leaves data
     * unchanged; a later non-empty section shows it again.
     */
    public void bind(final GiftSection section) {
        if (section.banners.length == 0) {
            mRoot.setVisibility(GONE);
            return;
        }
        mRoot.setVisibility(VISIBLE);
        data = section;
        mLabelView.setLabel(section.title, getResources().getColor(R.color.discovery__gift_label_bg));

        final BannerCard banner = section.banners[0];

        // Banner width is the screen width minus spacing_normal on both sides, and height is that
        // width / 2.43 truncated; e.g. a 1080 px screen with 16 px spacing gives 1048 by 431.
        int screenWidth = ViewUtils2.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        double ratio = 2.43;
        int bannerHeight = (int) (screenWidth / ratio);
        String url = ImageUrls.jpegUrl(banner.banner, screenWidth, bannerHeight);

        AppImageLoader.getInstance().displayImage(url, mBannerImageView, imageOptions, imageListener);
        mViewCountRoot.applyStyle(0, true);
        final String giftId = getGiftId(banner);
        int count = CounterStore.getInstance().ensureAtLeast(giftId, banner.viewCount);

        mViewCountRoot.setViewCount(count);

        // Set again on every bind, so the click always targets the newest first banner and its
        // gift id.
        mBannerContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (context instanceof FragmentActivity) {
                    banner.entry.jump((FragmentActivity) context);
                    if (giftId != null) {
                        int count = CounterStore.getInstance().next(giftId);
                        mViewCountRoot.setViewCount(count);
                    }
                }
            }
        });
        // Rows from an earlier bind are removed first, so rebinding does not stack duplicates.
        mListContainer.removeAllViews();

        // Starts at 1 because banners[0] is shown as the big banner above.
        for (int i = 1, length = section.banners.length; i < length; i++) {
            BannerCard b = section.banners[i];
            View item = createGiftItem(b);
            if (item != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(params);
                mListContainer.addView(item);
            }
        }

        // Opens the section's own entry rather than any banner's.
        mVisitMore.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (context instanceof FragmentActivity) {
                    section.entry.jump((FragmentActivity) context);
                }
            }
        });


    }
}
