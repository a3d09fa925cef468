/*
 * Holds the views of one expert-help list row and fills them from an ExpertHelpItem. ButterKnife
 * binds the fields from the inflated row, and the holder stores itself as that row's tag so the
 * adapter can reuse it for recycled views. bindItem loads the banner and avatar at sizes computed
 * from the screen width and dimension resources, and shows a view count taken from ViewCountCache.
 * It also sets a click listener that raises that count and opens ExpertHelpActivity.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewCountCache;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.experthelp.ExpertHelpActivity;
import com.netease.nieapp.model.discovery.ExpertHelpItem;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

class ExpertHelpListActivity$ExpertHelpAdapter$Holder {
    @Bind(R.id.banner_img)
    ImageView bannerImg;
    @Bind(R.id.view_count_root)
    ViewCountView viewCountRoot;
    @Bind(R.id.topic)
    TextView topic;
    @Bind(R.id.game_name)
    TextView gameName;
    @Bind(R.id.expert_avatar)
    CircleImageView expertAvatar;
    @Bind(R.id.expert_desc)
    TextView expertDesc;
    @Bind(R.id.footer_divider)
    View footerDivider;
    final ExpertHelpListActivity$ExpertHelpAdapter adapter;
    private View itemView;

    public ExpertHelpListActivity$ExpertHelpAdapter$Holder(ExpertHelpListActivity$ExpertHelpAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        // Binding must happen before the row is shown, because bindItem and the adapter use these
        // fields directly.
        ButterKnife.bind(this, itemView);
        // The adapter's getView reads this tag back when Android hands it a recycled row.
        itemView.setTag(this);
    }

    public void bindItem(final ExpertHelpItem item) {
        // The banner spans the screen width minus normal spacing on both sides.
        int bannerWidth = ViewUtils.getScreenWidth(this.bannerImg.getContext()) - this.adapter.activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        // Height keeps a 2.43:1 ratio and truncates toward zero, so a 972-pixel width gives
        // exactly 400.
        int bannerHeight = (int) ((float) bannerWidth / 2.43);
        AppImageLoader.getInstance().displayImage(ImageUrls.buildImageUrl(item.bannerUrl, bannerWidth, bannerHeight), this.bannerImg, this.adapter.activity.cache, this.adapter.imageLoader);
        this.viewCountRoot.applyStyle(0, true);
        // The shown count comes from ViewCountCache for this item id, with the item's own
        // viewCount passed in too, rather than from the item alone.
        int count = ViewCountCache.getInstance().getViewCount(item.id, item.viewCount);
        this.viewCountRoot.setViewCount(count);
        this.topic.setText(item.topic);
        this.gameName.setText(item.gameName);
        int avatarSize = this.adapter.activity.getResources().getDimensionPixelSize(R.dimen.expert_help__avatar_size);
        // Avatars use the loader's avatar options and the adapter's shared avatar listener, at a
        // square size from a dimension resource.
        AppImageLoader.getInstance().displayImage(ImageUrls.buildAvatarUrl(item.expert.avatarUrl, avatarSize, avatarSize), this.expertAvatar, AppImageLoader.getInstance().getAvatarOptions(), this.adapter.avatarLoader);
        this.expertDesc.setText(item.expertDesc);
        // A new listener is installed on every bind, so a recycled row always opens the item it
        // currently shows.
        this.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The cache is incremented first, and its returned value updates the visible count
                // at once, before the new screen opens.
                int newCount = ViewCountCache.getInstance().addViewCount(item.id);
                ExpertHelpListActivity$ExpertHelpAdapter$Holder.this.viewCountRoot.setViewCount(newCount);
                // The third argument to ExpertHelpActivity.start is true when the activity has no
                // gameCode, and false when one is set.
                if (ExpertHelpListActivity$ExpertHelpAdapter$Holder.this.adapter.activity.gameCode == null) {
                    ExpertHelpActivity.start(ExpertHelpListActivity$ExpertHelpAdapter$Holder.this.adapter.activity.getContext(), item.id, true);
                } else {
                    ExpertHelpActivity.start(ExpertHelpListActivity$ExpertHelpAdapter$Holder.this.adapter.activity.getContext(), item.id, false);
                }
            }
        });
    }
}
