/*
 * Builds the header of an expert help page: a banner with a background image and title, a row of
 * participant head icons with a count label, and a block with the expert's avatar, name,
 * description and key-value attributes. The constructor inflates the layout, binds the fields and
 * sizes the banner, and callers then fill it through setProfile and setExpertUsers. setExpertId
 * and setExpertUsers both give the expert border to the icon whose user id matches the stored
 * expert id, so the expert is highlighted whichever of the two runs first. Getters hand the banner
 * height, cover row, tab view and tab title to the hosting screen.
 */
package com.netease.nieapp.view.experthelp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ExpertHelpListActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.expert.ExpertProfile;
import com.netease.nieapp.model.expert.ExpertUsers;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ExpertHelpHeaderView extends LinearLayout {

    @Bind(R.id.banner)
    RelativeLayout mBannerContainer;

    @Bind(R.id.bg_image)
    ImageView mBackgroundImage;

    @Bind(R.id.title_prefix)
    TextView mTitlePrefix;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.users_count)
    TextView mUsersCount;

    @Bind(R.id.cover)
    LinearLayout mCover;

    @Bind(R.id.tabs)
    TabView mTabView;

    @Bind(R.id.more)
    TextView mMore;

    @Bind(R.id.expert_icon)
    HeadIconImageView mExpertIcon;

    @Bind(R.id.expert_name)
    TextView mExpertName;

    @Bind(R.id.expert_desc)
    TextView mExpertDesc;

    @Bind(R.id.attributes_container)
    LinearLayout mAttributesContainer;

    /**
     * Id of the expert whose head icon gets the expert border color; it is compared with each user
     * id in setExpertUsers and with each icon tag in setExpertId.
     */
    private String expertId;

    /**
     * Tab title copied from the last profile passed to setProfile; it stays null until then.
     */
    private String detailTabString;

    /**
     * Image options are fetched once in the constructor and reused for every banner load, and
     * iconOptions likewise for every avatar.
     */
    private DisplayImageOptions backgroundOptions;

    private DisplayImageOptions iconOptions;

    public ExpertHelpHeaderView(Context context) {
        this(context, null);
    }

    public ExpertHelpHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.background_light);
        setOrientation(VERTICAL);
        inflate(context, R.layout.header_expert_help, this);
        // Binding has to follow inflate, because the binder looks up every field by id among the
        // freshly inflated children and fails if any is missing.
        ButterKnife.bind(this);
        // The bottom padding of two divider widths shows a strip of the background color below the
        // header content.
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.divider_width) * 2);
        // Banner height follows the screen width at a 5:3 ratio
        ViewGroup.LayoutParams bannerLayoutParams = mBannerContainer.getLayoutParams();
        // Dividing by 1.6666666 is about the same as multiplying by 0.6, and ceil rounds any
        // fraction up, so a 1080-pixel-wide screen gives a banner of about 648 pixels;
        // getBannerHeight later reports this value.
        bannerLayoutParams.height = (int) Math.ceil(ViewUtils.getScreenWidth(context) / 1.6666666F);
        mBannerContainer.setLayoutParams(bannerLayoutParams);

        backgroundOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
        iconOptions = AppImageLoader.getInstance().getAvatarOptions();
    }

    public void setExpertUsers(ExpertUsers users) {
        // Removes every child except the last one; icons and the spacer from an earlier call go
        // here, and all new children are inserted just before that last child.
        mCover.removeViews(0, mCover.getChildCount() - 1);
        if (users != null) {
            // The check counts the sample users, not usersCount, so with three or fewer samples
            // the fixed text is shown however large usersCount is.
            if (users.someUsers.length < 4) {
                mUsersCount.setText("快来提问吧！");
            } else {
                mUsersCount.setText("等" + StringUtils.formatCount(users.usersCount) + "人已参与");
            }
            // UNSPECIFIED makes measure() give the label's natural width. It must run
            // after setText, because the width feeds countLimit.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mUsersCount.measure(widthMeasureSpec, widthMeasureSpec);
            // Number of head icons that fit beside the users count label
            int countLimit = (ViewUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 - mUsersCount.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small))
                    / (getResources().getDimensionPixelSize(R.dimen.expert_help_header_cover_headicon_size) + getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
            int i = 0;
            // Stops at whichever is smaller, the sample size or countLimit, so sample users beyond
            // that are not shown.
            while (i < users.someUsers.length && i < countLimit) {
                HeadIconImageView headIcon = (HeadIconImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_expert_help_header_cover_headicon, mCover, false);
                AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(users.someUsers[i].avatar), headIcon, iconOptions);
                // A final copy lets the click listener open the home page of this particular user.
                final BasicUser user = users.someUsers[i];
                headIcon.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        UserHomePageActivity.start(v.getContext(), user.userId);
                    }
                });
                // setExpertId reads this user id tag back to find the expert's icon among the
                // children.
                headIcon.setTag(users.someUsers[i].userId);
                // Uses the expertId stored so far; if setExpertId runs later, it recolors the
                // matching icon itself.
                if (users.someUsers[i].userId.equals(expertId)) {
                    headIcon.setBorderColor(getResources().getColor(R.color.tag_expert_color));
                }
                mCover.addView(headIcon, mCover.getChildCount() - 1);
                ++i;
            }
            // Spacer that pushes the users count label to the end
            View dumb = new View(getContext());
            // Zero width with weight 1 makes the spacer take all leftover width in the row.
            LinearLayout.LayoutParams dumbLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mCover.addView(dumb, mCover.getChildCount() - 1, dumbLayoutParams);
        } else {
            // With no users there are no icons, but the spacer is still added so the row is laid
            // out the same way as in the other branch.
            View dumb = new View(getContext());
            LinearLayout.LayoutParams dumbLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mCover.addView(dumb, mCover.getChildCount() - 1, dumbLayoutParams);
            mUsersCount.setText("快来提问吧！");
        }
    }

    /**
     * expert, its nested expert user and expertAttributes are dereferenced without checks, so all
     * three must be non-null.
     */
    public void setProfile(final ExpertProfile expert, boolean shouldDisplayMoreButton) {
        // The requested image size is the view's current width and height, which are zero until it
        // has been laid out.
        AppImageLoader.getInstance().displayImage(ImageUrls.adaptiveJpegUrl(expert.banner, mBackgroundImage.getWidth(), mBackgroundImage.getHeight()), mBackgroundImage, backgroundOptions);
        mTitlePrefix.setVisibility(VISIBLE);
        mTitle.setText(expert.title);
        // The more link appears only when the caller allows it and the game has more than one
        // expert help topic; otherwise GONE removes it from the layout.
        if (shouldDisplayMoreButton && expert.gameExpertHelpCount > 1) {
            mMore.setVisibility(VISIBLE);
            mMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic list for the same game, passing the id of the current expert
                    // help.
                    ExpertHelpListActivity.start(ExpertHelpHeaderView.this.getContext(), expert.gameId, "更多话题", expert.id);
                }
            });
        } else {
            mMore.setVisibility(GONE);
        }
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(expert.expert.avatar), mExpertIcon, iconOptions);
        mExpertIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                UserHomePageActivity.start(v.getContext(), expert.expert.userId);
            }
        });
        mExpertName.setText(expert.expert.nickname);
        mExpertDesc.setText(expert.expertDetail);
        // Each entry needs at least two strings, key then value. Rows from an earlier call are
        // removed first.
        mAttributesContainer.removeAllViews();
        for (String[] kv : expert.expertAttributes) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_expert_help_header_row, mAttributesContainer, false);
            ((TextView) row.findViewById(R.id.key)).setText(kv[0]);
            ((TextView) row.findViewById(R.id.value)).setText(kv[1]);
            mAttributesContainer.addView(row);
        }
        // Stored only for getDetailTabString; the tab view itself is not touched here.
        detailTabString = expert.tabTitle;
    }

    /**
     * Returns the height set in the constructor from the screen width, not a measured one, so it
     * is valid before layout.
     */
    public int getBannerHeight() {
        return mBannerContainer.getLayoutParams().height;
    }

    public View getCover() {
        return mCover;
    }

    public String getDetailTabString() {
        return detailTabString;
    }

    public TabView getTabView() {
        return mTabView;
    }

    /**
     * Also recolors icons already in the row whose tag matches; icons that do not match keep their
     * current border.
     */
    public void setExpertId(String expertId) {
        this.expertId = expertId;
        int childCount = mCover.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = mCover.getChildAt(i);
            // Only HeadIconImageView children carry a user id tag, so the spacer and the last
            // child are skipped.
            if (view != null && view instanceof HeadIconImageView) {
                HeadIconImageView userIcon = (HeadIconImageView) view;
                if (((String) userIcon.getTag()).equals(expertId)) {
                    userIcon.setBorderColor(getResources().getColor(R.color.tag_expert_color));
                }
            }
        }
    }
}
