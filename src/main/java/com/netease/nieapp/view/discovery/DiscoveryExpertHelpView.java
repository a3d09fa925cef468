/*
 * Shows one expert-help card on the discovery page: a label, a banner, the topic, the game name, a
 * description, the expert's avatar and a view counter. Each constructor inflates the layout and
 * binds the fields. After that, bindData fills the card from the first entry of an ExpertSection
 * and sets its click handlers. bindData also keeps the section in block, so that refreshViewCount
 * can later update the counter only when it is given the same first item.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.experthelp.ExpertHelpActivity;
import com.netease.nieapp.model.discovery.ExpertItem;
import com.netease.nieapp.model.discovery.ExpertSection;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrlUtils;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ImageLoaderHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import android.support.v4.content.res.ResourcesCompat;

public class DiscoveryExpertHelpView extends LinearLayout {

    @Bind(R.id.root)
    View mRoot;

    @Bind(R.id.label_view)
    DiscoveryLabelView mLabelView;

    @Bind(R.id.expert_banner)
    FrameLayout mExpertBannerRoot;

    @Bind(R.id.banner_img)
    RatioImageView mBannerImage;

    @Bind(R.id.view_count_root)
    ViewCountView mViewCountRoot;

    @Bind(R.id.topic)
    TextView mTopic;

    @Bind(R.id.game_name)
    TextView mGameName;

    @Bind(R.id.expert_desc)
    TextView mExpertDesc;

    @Bind(R.id.expert_avatar)
    CircleImageView mAvatar;

    @Bind(R.id.visit_more)
    View mVisitMore;

    /**
     * Kept from construction so that the click handlers can start activities and test whether it
     * is a FragmentActivity.
     */
    private Context context;
    private FadeInImageListener imageOptions;
    /**
     * Section from the last bindData call that had a non-empty helpList; stays null until then.
     */
    private ExpertSection block;

    public DiscoveryExpertHelpView(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryExpertHelpView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public DiscoveryExpertHelpView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout must be inflated into this view before ButterKnife.bind runs, because binding
        // looks up the annotated ids among the children.
        inflate(context, R.layout.discovery_expert_help_block, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        ButterKnife.bind(this);
        imageOptions = new FadeInImageListener();
    }

    public void bindData(final ExpertSection section) {
        // An empty helpList hides the whole card and leaves block and all child views as they
        // were.
        if (section.helpList.length == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            block = section;
        }

        mLabelView.setLabel(section.title, getResources().getColor(R.color.discovery__expert_help_label_bg));

        // Only the first expert item is shown; any later entries in helpList are ignored.
        final ExpertItem item = section.helpList[0];

        mViewCountRoot.applyStyle(0, true);
        // The count shown comes from the shared CounterStore, given the item id and the item's own
        // viewCount, so a counter that was already raised by clicks is kept rather than replaced
        // by the section's value.
        int viewCount = CounterStore.getInstance().ensureAtLeast(item.id, item.viewCount);
        mViewCountRoot.setViewCount(viewCount);

        // The banner fills the screen width minus normal spacing on both sides, at a
        // width-to-height ratio of 2.43. For example, a 1080 px screen with 32 px spacing gives
        // 1016 px, and 1016 / 2.43 = 418.1, which the int cast truncates to 418.
        final int maxWidth = ViewUtils.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        final int maxHeight = (int) (maxWidth / 2.43);
        String listBanner = ImageUrlUtils.buildUrlWithQuality(item.listBanner, maxWidth, maxHeight);
        ImageLoaderHelper.getInstance()
                .display(listBanner, mBannerImage,
                        AppImageLoader.getInstance().getLightBigCenterCropOptions(),
                        imageOptions);
        mGameName.setText(item.gameName);
        mTopic.setText(item.topic);
        mExpertDesc.setText(item.expertDesc);

        int avatarSize = getResources().getDimensionPixelSize(R.dimen.expert_help__avatar_size);
        ImageLoaderHelper.getInstance()
                .display(ImageUrlUtils.buildUrlAutoQuality(item.expert.avatar, avatarSize, avatarSize),
                        mAvatar, ImageLoaderHelper.getInstance().avatarOptions(), imageOptions);

        mExpertBannerRoot.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.item_light_bg, getContext().getTheme()));
        // Each bindData call sets new listeners, replacing the old ones, so the closures always
        // refer to the item and section most recently bound.
        mExpertBannerRoot.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // 增加查看计数
                int viewCount = CounterStore.getInstance().next(item.id);
                mViewCountRoot.setViewCount(viewCount);

                // 跳转到专家求助详情页面
                ExpertHelpActivity.start(context, item.id, true);
            }
        });

        mVisitMore.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Entry jumps need a FragmentActivity; with any other context the click does
                // nothing.
                if (context instanceof FragmentActivity) {
                    section.entry.jump((FragmentActivity) context);
                }
            }
        });
    }

    /**
     * Updates the counter directly from the item's viewCount, without going through CounterStore.
     * This happens only when the first item's id equals the id of the first item in the bound
     * block, so data for a different section is ignored.
     */
    public void refreshViewCount(ExpertSection section) {
        if (section == null || section.helpList == null || section.helpList.length == 0) {
            return;
        } else {
            ExpertItem item = section.helpList[0];
            if (item != null && block != null && block.helpList[0].id.equals(item.id)) {
                mViewCountRoot.setViewCount(item.viewCount);
            }
        }
    }
}
