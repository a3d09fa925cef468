/*
 * Shows a discovery section of games and activities. The first banner appears as a large image
 * carrying either game details or a view count, and the remaining banners appear as compact rows
 * in a list. bindData builds everything from a BannerSection and keeps both the section and the
 * request callback. A click on the banner or on a row sends a DiscoveryFromRequest through that
 * callback, and the ArticleSummary reply comes back through responseListener into updateViewCount.
 * Shown counts are read from CounterStore.ensureAtLeast, keyed by item id, and updateViewCount
 * finds its target by matching that id against the stored banners.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.android.volley.Response;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.DiscoveryAdapter;
import com.netease.nieapp.model.discovery.ArticleSummary;
import com.netease.nieapp.model.discovery.BannerSection;
import com.netease.nieapp.model.discovery.TargetItem;
import com.netease.nieapp.network.DiscoveryFromRequest;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ThrottledClickListener;

public class DiscoveryGameAndActivityView extends LinearLayout {

    @Bind(R.id.root)
    protected View mRoot;

    @Bind(R.id.label_view)
    protected DiscoveryLabelView mLabelView;

    @Bind(R.id.banner_container)
    protected FrameLayout mBannerContainer;

    @Bind(R.id.banner_img)
    protected ImageView mBannerImageView;

    @Bind(R.id.banner_mask)
    protected View mBannerMask;

    @Bind(R.id.detail_info_container)
    protected LinearLayout mDetailInfoContainer;

    @Bind(R.id.detail_icon)
    protected ImageView mDetailIcon;

    @Bind(R.id.detail_first_line_container)
    LinearLayout mDetailFirstLineContainer;

    @Bind(R.id.detail_first_line_title)
    protected TextView mDetailFirstLineTitle;

    @Bind(R.id.detail_second_line_title)
    protected TextView mDetailSecondLineTitle;

    @Bind(R.id.detail_second_line_desc)
    protected TextView mDetailSecondLineDesc;

    @Bind(R.id.view_count_root)
    protected ViewCountView mViewCountRoot;

    @Bind(R.id.list_container)
    protected LinearLayout mListContainer;

    @Bind(R.id.visit_more)
    protected LinearLayout mVisitMore;


    /**
     * Display options passed with the large banner image load in bindData.
     */
    private DisplayImageOptions imageCache;
    /**
     * Fade-in listener used for the small icon loads, both in rows and for the game detail icon.
     */
    private FadeInImageListener displayOptions;
    /**
     * Fade-in listener passed with the banner image load.
     */
    private FadeInImageListener imageLoader;

    /**
     * Section last bound by bindData. While it is null, updateViewCount returns at once.
     */
    private BannerSection data;
    /**
     * Carries the click requests; when null, clicks only navigate.
     */
    private DiscoveryAdapter.RequestCallback listener;
    /**
     * Context given at construction, used to inflate rows, build icons, measure the screen and
     * host navigation.
     */
    private Context context;

    // Refreshes the shown view count with the value returned by the server
    private Response.Listener<ArticleSummary> responseListener = new Response.Listener<ArticleSummary>() {
        @Override
        public void onResponse(ArticleSummary response) {
            // When sanitize returns null, the reply is dropped and nothing on screen changes.
            if (response.sanitize() != null) {
                updateViewCount(response.articleId, response.viewCount);
            }
        }
    };


    public DiscoveryGameAndActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DiscoveryGameAndActivityView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds one compact row for a banner after the first. A game row shows label icons and a
     * player line, while any other row shows a view count. Clicking a row sends a request and
     * navigates, but unlike the banner click it does not raise the stored count.
     */
    private View createItemView(final TargetItem item){
        View root = LayoutInflater.from(context).inflate(R.layout.item_discovery_game_and_activity, null, false);
        ImageView icon = (ImageView) root.findViewById(R.id.icon);
        LinearLayout firstLineContainer = (LinearLayout) root.findViewById(R.id.first_line_container);
        TextView firstLineTitle = (TextView) root.findViewById(R.id.first_line_title);
        LinearLayout secondlineContainer = (LinearLayout) root.findViewById(R.id.second_line_container);
        ViewCountView viewCountRoot = (ViewCountView) root.findViewById(R.id.view_count_root);
        TextView detailDesc = (TextView) root.findViewById(R.id.desc);
        // The icon is requested square, each side equal to the discovery__icon dimension in
        // pixels.
        int inconRadius = getResources().getDimensionPixelSize(R.dimen.discovery__icon);
        String iconUrl = ImageUrls.buildUrl(item.icon, inconRadius, inconRadius);
        AppImageLoader.getInstance().displayImage(iconUrl, icon, displayOptions);
        firstLineTitle.setText(item.title);
        viewCountRoot.applyStyle(1, false);
        if("game".equals(item.targetType)){
            int tagCount = item.game.labels.size();
            // The first label goes on the title line and the rest on the second line. For example,
            // labels gift, activity and x put the gift icon first, the activity icon on line two,
            // and x is skipped because createIcon returns null for it.
            if(tagCount > 0) {
                ImageView tagIcon = createIcon(item.game.labels.get(0));
                if(tagIcon != null) {
                    firstLineContainer.addView(tagIcon);
                }
                for(int i = 1; i < tagCount; i ++) {
                    tagIcon = createIcon(item.game.labels.get(i));
                    if(tagIcon != null) {
                        secondlineContainer.addView(tagIcon);
                    }
                }
            }
            viewCountRoot.setVisibility(GONE);
            detailDesc.setVisibility(VISIBLE);
            String detailDescString = "";
            // A positive player count wins over the phrase. With playerCount 0 and an empty
            // phrase, the text stays blank while remaining visible.
            if(item.game.playerCount > 0){
                detailDescString = StringUtils.formatCount(item.game.playerCount) + "人在玩";
            } else if(!TextUtils.isEmpty(item.game.phrase)) {
                detailDescString = item.game.phrase;
            }
            detailDesc.setText(detailDescString);
        } else {
            detailDesc.setVisibility(GONE);
            // Non-game rows hide the description and show the count that CounterStore gives for
            // this id and the banner's own count.
            int viewCount = CounterStore.getInstance().ensureAtLeast(item.itemId, item.viewCount);
            int fixedCount = viewCount;
            viewCountRoot.setViewCount(fixedCount);
        }
        root.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (listener != null) {
                    // The request passes responseListener, so the server's reply updates this
                    // row's count through updateViewCount.
                    listener.onRequest(new DiscoveryFromRequest(item.itemId, "discovery", responseListener));
                }
                if (context instanceof FragmentActivity) {
                    item.entry.jump((FragmentActivity) context);
                }
            }
        });
        return root;
    }


    /**
     * Maps the label type activity or gift to its tab drawable, and returns null for any other
     * string so callers can skip it. The type must not be null, because equals is called on it.
     * Each icon gets fixed dimension sizes and a small left margin for spacing within its row.
     */
    private ImageView createIcon(String type){
        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.discovery__activity_icon_width), getResources().getDimensionPixelSize(R.dimen.discovery__activity_icon_height));
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
        img.setLayoutParams(params);
        if(type.equals("activity")){
            img.setImageResource(R.drawable.ic_tab_activity);
        } else if(type.equals("gift")){
            img.setImageResource(R.drawable.ic_tab_gift);
        } else {
            img = null;
        }
        return img;
    }


    /**
     * Stores the context before inflating, because row and icon builders use it later. bind must
     * follow inflate so the required ids exist.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.discovery_game_and_activity_block, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        imageLoader = new FadeInImageListener();
        displayOptions = new FadeInImageListener();
        imageCache = AppImageLoader.getInstance().getLightBigCenterCropOptions();
    }


    /**
     * Returns when there is no data or no banners. When an earlier section with the same number of
     * banners is already bound, each incoming banner count is pushed through updateViewCount
     * without rebuilding any views.
     */
    public void setData(BannerSection data) {
        if (data == null || data.banners == null || data.banners.length == 0) {
            return;
        } else if (this.data == null || data.banners.length != this.data.banners.length) {
        } else {
            for(TargetItem item : data.banners) {
                updateViewCount(item.itemId, item.viewCount);
            }
        }
    }

    /**
     * data and data.banners must be non-null, because banners.length is read first. An empty
     * section hides the whole block and leaves any earlier stored data and callback untouched.
     */
    public void bindData(final BannerSection data, DiscoveryAdapter.RequestCallback listener) {
        if(data.banners.length == 0){
            mRoot.setVisibility(GONE);
        } else {
            mRoot.setVisibility(VISIBLE);
            this.data = data;
            this.listener = listener;
            mLabelView.setLabel(data.title, getResources().getColor(R.color.discovery__act_game_label_bg));
            final TargetItem item = data.banners[0];
            // The banner is requested at screen width minus two normal spacings, with height width
            // divided by 2.43. For example, 1080 minus 2 times 32 gives 1016 wide, and 1016
            // divided by 2.43 truncates to 418 high.
            int loadWidth = ViewUtils2.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
            int loadHeight = (int) ((float)loadWidth / 2.43);
            String bannerUrl = ImageUrls.jpegUrl(item.banner, loadWidth, loadHeight);
            AppImageLoader.getInstance().displayImage(bannerUrl, mBannerImageView, imageCache, imageLoader);
            mViewCountRoot.applyStyle(0, true);
            if("game".equals(item.targetType)) {
                mViewCountRoot.setVisibility(GONE);
                mDetailInfoContainer.setVisibility(VISIBLE);
                String iconUrl = ImageUrls.smallImageUrl(item.game.icon);
                AppImageLoader.getInstance().displayImage(iconUrl, mDetailIcon, displayOptions);
                mDetailFirstLineTitle.setText(item.game.name);
                // Removing from the end keeps the remaining indices valid. Only views tagged label
                // are dropped, so rebinding does not stack icons, and the title views in the line
                // are kept.
                for(int i = mDetailFirstLineContainer.getChildCount() - 1; i >= 0; i --) {
                    if("label".equals(mDetailFirstLineContainer.getChildAt(i).getTag())) {
                        mDetailFirstLineContainer.removeViewAt(i);
                    }
                }
                for(String type : item.game.labels) {
                    ImageView tagIcon = createIcon(type);
                    if(tagIcon != null) {
                        // The tag marks icons added here so the removal loop above can find them
                        // on the next bind.
                        tagIcon.setTag("label");
                        mDetailFirstLineContainer.addView(tagIcon);
                    }
                }
                mDetailSecondLineTitle.setText(item.game.genre);
                String detailDesc = "";
                if(item.game.playerCount > 0) {
                    detailDesc = StringUtils.formatCount(item.game.playerCount) + "人在玩";
                } else if(!TextUtils.isEmpty(item.game.phrase)) {
                    detailDesc = item.game.phrase;
                }
                mDetailSecondLineDesc.setText(detailDesc);
                // The mask is shown only over game banners; the other branch hides it and shows
                // the count instead.
                mBannerMask.setVisibility(VISIBLE);
            } else {
                int viewCount = CounterStore.getInstance().ensureAtLeast(item.itemId, item.viewCount);
                int fixedCount = viewCount;
                mViewCountRoot.setViewCount(fixedCount);
                mViewCountRoot.setVisibility(VISIBLE);
                mDetailInfoContainer.setVisibility(GONE);
                mBannerMask.setVisibility(GONE);
            }
            // Reads this.listener through the outer class, so a later bindData callback replaces
            // the one this click uses.
            mBannerContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    if (DiscoveryGameAndActivityView.this.listener != null) {
                        DiscoveryGameAndActivityView.this.listener.onRequest(new DiscoveryFromRequest(item.itemId, "discovery", responseListener));
                    }
                    if (context instanceof FragmentActivity) {
                        item.entry.jump((FragmentActivity) context);
                    }
                    int viewCount = CounterStore.getInstance().ensureAtLeast(item.itemId, item.viewCount);
                    // If ensureAtLeast returns 10, then 11 is stored and shown.
                    int fixedCount = viewCount + 1;
                    CounterStore.getInstance().setCount(item.itemId, fixedCount);
                    // Both target types store the bumped count, but only activity banners display
                    // it, because game banners keep the count view hidden.
                    if("activity".equals(item.targetType)) {
                        mViewCountRoot.setViewCount(fixedCount);
                    }
                }
            });

            // Rows are rebuilt on every bind. Child k of the list holds banners[k+1], the mapping
            // that updateViewCount relies on.
            mListContainer.removeAllViews();
            for(int i = 1; i < data.banners.length; i ++) {
                View childItem = createItemView(data.banners[i]);
                if(childItem != null) {
                    childItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    mListContainer.addView(childItem);
                }
            }
            // Opens the section's own entry rather than any single banner's entry.
            mVisitMore.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    if (context instanceof FragmentActivity) {
                        data.entry.jump((FragmentActivity) context);
                    }
                }
            });
        }
    }


    /**
     * Applies a server count to the bound banner whose itemId matches. ensureAtLeast is always called
     * once data is bound, but only activity items show the result; game items and unknown ids
     * leave the screen unchanged.
     */
    public void updateViewCount(String itemId, int serviceCount) {
        // Nothing is looked up before a non-empty section has been bound.
        if (data == null || data.banners.length == 0) {
            return;
        }
        int viewCount = CounterStore.getInstance().ensureAtLeast(itemId, serviceCount);
        int fixedCount = viewCount;
        TargetItem headItem = data.banners[0];
        // A match on the head banner updates only the large count view and stops there, without
        // scanning the rows.
        if(headItem.itemId.equals(itemId)) {
            if("activity".equals(headItem.targetType)) {
                mViewCountRoot.setViewCount(fixedCount);
            }
            return;
        } else {
            // The scan starts at 1 because banners[0] is the head banner already checked above.
            int activityIndex = 1;
            for(; activityIndex < data.banners.length; activityIndex ++) {
                TargetItem childItem = data.banners[activityIndex];
                if(childItem.itemId.equals(itemId)) {
                    // list children hold banners[1..], so they are offset by one
                    if("activity".equals(childItem.targetType)) {
                        ((ViewCountView)mListContainer.getChildAt(activityIndex - 1).findViewById(R.id.view_count_root)).setViewCount(fixedCount);
                    }
                    return;
                }
            }
            // An id matching no banner falls through to here and changes nothing on screen.
            return;
        }
    }
}
