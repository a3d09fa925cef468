/*
 * Fills one reused friend-card view from a UserGameProfile. The constructor binds all child views
 * once and stores the holder on the root view's tag; bind() is then called each time the card
 * shows a different profile. bind() first resets the shared header (avatar, name, certification,
 * gender, description, motto, like overlay). It then switches on card.type to show exactly one
 * type-specific section and set every other section's visibility explicitly. Because the views are
 * reused, every branch must set every widget it depends on, or the previous card's state stays on
 * screen.
 */
package com.netease.nieapp.activity.findfriends;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.card.GameItem;
import com.netease.nieapp.model.card.UserGameProfile;
import com.netease.nieapp.model.news.AlbumNews;
import com.netease.nieapp.model.news.GraphicNews;
import com.netease.nieapp.model.news.VideoNews;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.TimeTextUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.findfriends.LocationView;
import com.netease.nieapp.view.userhomepage.CommonGameTextView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

/**
 * Holds the bound views of one friend card and fills them from a UserGameProfile. Each bind overwrites
 * what the previous card left on these reused views.
 */
public class FindFriendsActivity$CardHolder {
    /**
     * Header views shared by every card type. bind() sets these on each call, whatever the card
     * type.
     */
    @Bind(R.id.retry) View retryButton;
    @Bind(R.id.retry_container) View retryContainer;
    @Bind(R.id.head_icon_container) View headIconContainer;
    @Bind(R.id.head_icon) CircleImageView headIcon;
    @Bind(R.id.user_name) TextView userName;
    @Bind(R.id.cert_status) ImageView certStatus;
    @Bind(R.id.gender) ImageView gender;
    @Bind(R.id.desc) TextView desc;
    @Bind(R.id.motto) TextView motto;
    @Bind(R.id.private_images_count) TextView privateImagesCount;
    @Bind(R.id.like_overlay) ImageView likeOverlay;
    @Bind(R.id.view_all) View viewAll;

    // location fields
    @Bind(R.id.location_offset) View locationOffset;
    @Bind(R.id.location) LocationView locationView;
    @Bind(R.id.location_text1) TextView locationText1;
    @Bind(R.id.location_text2) TextView locationText2;

    // articles fields
    @Bind(R.id.article_container) View articleContainer;
    @Bind(R.id.article_offset) View articleOffset;
    @Bind(R.id.article_title) TextView articleTitle;
    @Bind(R.id.article_grid) GridView articleGrid;
    @Bind(R.id.article_image_container) View articleImageContainer;
    @Bind(R.id.article_image) ImageView articleImage;
    @Bind(R.id.article_image_hover) View articleImageHover;
    @Bind(R.id.article_image_duration) TextView articleImageDuration;
    @Bind(R.id.article_image_play_icon) View articleImagePlayIcon;

    // tag fields
    @Bind(R.id.tag_offset) View tagOffset;
    @Bind(R.id.tag_container) LinearLayout tagContainer;
    @Bind(R.id.label1) TextView label1;
    @Bind(R.id.label2) TextView label2;
    @Bind(R.id.label3) TextView label3;

    // commmon game fields
    @Bind(R.id.common_game_container) View commonGameContainer;
    @Bind(R.id.common_game_icon_container) LinearLayout commonGameIconContainer;
    @Bind(R.id.common_game_count) CommonGameTextView commonGameTextView;
    @Bind(R.id.left_user_icon) HeadIconImageView leftUserIcon;
    @Bind(R.id.right_user_icon) HeadIconImageView rightUserIcon;

    // desc fields
    @Bind(R.id.desc_1) TextView desc1;
    @Bind(R.id.desc_2) TextView desc2;

    // he is playing widget
    @Bind(R.id.he_is_playing_container) View heIsPlayingContainer;
    @Bind(R.id.he_is_playing) TextView heIsPlayingText;
    @Bind(R.id.he_is_playing_game_container) LinearLayout heIsPlayingGameContainer;

    // empty hint widget
    @Bind(R.id.empty_hint) TextView emptyHint;
    @Bind(R.id.empty_hint_offset) View emptyHintOffset;

    /**
     * Owning screen. It supplies resources and the context for inflation, the stack view whose
     * height decides the second game row, and the source for starting every activity opened from
     * this card.
     */
    final FindFriendsActivity activity;

    /**
     * Binds the annotated fields from the given card root, then stores this holder as the root's
     * tag so the same holder can be fetched again for a reused view. The like overlay's alpha is
     * set once here, not in bind(), because it is the same for every card.
     */
    public FindFriendsActivity$CardHolder(FindFriendsActivity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
        view.setTag(this);
        ViewUtils2.setImageAlphaCompat(likeOverlay, 153);
    }

    /**
     * Rebuilds the whole card for one profile. The header is filled first, then one switch branch
     * shows its own section and hides the rest, and the "view all" click target is set last for
     * every type. Click listeners capture card, so they always act on the profile of the latest
     * bind. A card.type that matches no case leaves every type-specific widget as the previous
     * bind left it.
     */
    public void bind(final UserGameProfile card) {
        // stack widget
        headIconContainer.setVisibility(View.VISIBLE);
        userName.setVisibility(View.VISIBLE);
        desc.setVisibility(View.VISIBLE);
        motto.setVisibility(View.VISIBLE);
        retryContainer.setVisibility(View.GONE);
        retryButton.setOnClickListener(null);
        viewAll.setVisibility(View.VISIBLE);

        // head icon
        AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(card.user.avatar), headIcon, AppImageLoader.getInstance().getAvatarOptions());
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.start(activity, card.user.userId);
            }
        });

        // private images count
        privateImagesCount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d%s", card.userImagesCount, card.user.audio != null ? " |" : ""));
        privateImagesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_img_small, 0, card.user.audio != null ? R.drawable.ic_voice_small : 0, 0);
        privateImagesCount.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.spacing_tinier));

        // user name
        userName.setText(card.user.nickname);
        // Only the exact status "pass" shows the badge and makes it open the certification screen.
        // Any other value, including null, hides it with INVISIBLE, so the badge keeps its space
        // in the row.
        if ("pass".equals(card.user.statusCert)) {
            certStatus.setVisibility(View.VISIBLE);
            certStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CertificationActivity.launchWithUser(activity, card.user, null, null);
                }
            });
        } else {
            certStatus.setVisibility(View.INVISIBLE);
        }
        // Only "male" and "female" get an icon. Anything else, including null, makes the view
        // INVISIBLE so the name row keeps its layout.
        if ("male".equals(card.user.gender)) {
            gender.setVisibility(View.VISIBLE);
            gender.setImageResource(R.drawable.ic_male);
        } else if ("female".equals(card.user.gender)) {
            gender.setVisibility(View.VISIBLE);
            gender.setImageResource(R.drawable.ic_female);
        } else {
            gender.setVisibility(View.INVISIBLE);
        }

        // user desc
        if (TextUtils.isEmpty(card.user.desc)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(card.user.desc);
        }

        // user motto
        if (TextUtils.isEmpty(card.user.manifesto)) {
            motto.setVisibility(View.GONE);
        } else {
            motto.setVisibility(View.VISIBLE);
            EmojiUtils.setEmojiText(motto, card.user.manifesto);
        }

        // like overlay
        if (card.operation != null && card.operation.equals("like")) {
            likeOverlay.setVisibility(View.VISIBLE);
        } else {
            likeOverlay.setVisibility(View.INVISIBLE);
        }

        // stack card type widgets
        switch (card.type) {
            // Only the hint section is shown. The hint starts with "Ta" and swaps in the male or
            // female pronoun character when the gender is exactly "male" or "female".
            case "empty": {
                // game genres widget
                tagContainer.setVisibility(View.GONE);
                tagOffset.setVisibility(View.GONE);

                // user info widget
                locationOffset.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                locationText1.setVisibility(View.GONE);
                locationText2.setVisibility(View.GONE);

                // common articles widget
                articleContainer.setVisibility(View.GONE);
                articleOffset.setVisibility(View.GONE);

                // common game widget
                commonGameContainer.setVisibility(View.GONE);
                commonGameIconContainer.setVisibility(View.GONE);
                desc1.setVisibility(View.GONE);
                desc2.setVisibility(View.GONE);
                heIsPlayingContainer.setVisibility(View.GONE);
                heIsPlayingGameContainer.setVisibility(View.GONE);

                // empty hint widget
                emptyHint.setVisibility(View.VISIBLE);
                emptyHintOffset.setVisibility(View.VISIBLE);
                String target = "Ta";
                if ("male".equals(card.user.gender)) {
                    target = "他";
                } else if ("female".equals(card.user.gender)) {
                    target = "她";
                }
                emptyHint.setText(String.format("%s除了想认识你，什么都没有留下了。", target));

                break;
            }
            // Shows a "plays these games" section built from card.noCommon. Every comparison
            // section is hidden.
            case "no-common": {
                // game genres widget
                tagContainer.setVisibility(View.GONE);
                tagOffset.setVisibility(View.GONE);

                // user info widget
                locationOffset.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                locationText1.setVisibility(View.GONE);
                locationText2.setVisibility(View.GONE);

                // common articles widget
                articleContainer.setVisibility(View.GONE);
                articleOffset.setVisibility(View.GONE);

                // common game widget
                commonGameContainer.setVisibility(View.GONE);
                commonGameIconContainer.setVisibility(View.GONE);
                desc1.setVisibility(View.GONE);
                desc2.setVisibility(View.GONE);
                heIsPlayingContainer.setVisibility(View.VISIBLE);

                // empty hint
                emptyHint.setVisibility(View.GONE);
                emptyHintOffset.setVisibility(View.GONE);

                // he is playing
                String g = "Ta";
                // A String switch throws on null in Java, so a null gender is mapped to "" first,
                // which falls through to the default "Ta".
                switch (card.user.gender == null ? "" : card.user.gender) {
                    case "male":
                        g = "他";
                        break;
                    case "female":
                        g = "她";
                        break;
                }
                heIsPlayingText.setText(String.format("%s在玩", g));
                heIsPlayingGameContainer.setVisibility(View.VISIBLE);

                // If noCommon is null, the container stays visible with whatever rows an earlier
                // bind added. Otherwise it is cleared first, so rows do not pile up across binds.
                if (card.noCommon != null) {
                    heIsPlayingGameContainer.removeAllViews();

                    // first row
                    LinearLayout firstRow = new LinearLayout(activity.getContext());
                    firstRow.setOrientation(LinearLayout.HORIZONTAL);
                    // The first row holds up to 4 tiles, from indexes 0 to 3. Each tile shows the
                    // small icon and name and opens that game's detail page when tapped.
                    for (int i = 0; i < Math.min(4, card.noCommon.games.size()); i++) {
                        View gameGridItem = LayoutInflater.from(activity.getContext()).inflate(R.layout.item_stack_game_grid, firstRow, false);
                        ImageView icon = (ImageView) gameGridItem.findViewById(R.id.icon);
                        TextView name = (TextView) gameGridItem.findViewById(R.id.name);
                        final GameItem game = card.noCommon.games.get(i);
                        AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(game.icon), icon);
                        name.setText(game.name);
                        gameGridItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameDetailActivity.start(activity, game.gameId);
                            }
                        });
                        firstRow.addView(gameGridItem);
                    }
                    heIsPlayingGameContainer.addView(firstRow);

                    // A second row is shown only when the stack view is tall enough and there are more than 4 games.
                    int gridTriggerHeight = activity.getResources().getDimensionPixelSize(R.dimen.stack_he_is_playing_grid_trigger);
                    if (activity.mStackView.getHeight() >= gridTriggerHeight && card.noCommon.games.size() > 4) {
                        ((ViewGroup.MarginLayoutParams) firstRow.getLayoutParams()).bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
                        // second row
                        LinearLayout secondRow = new LinearLayout(activity.getContext());
                        secondRow.setOrientation(LinearLayout.HORIZONTAL);
                        for (int i = 4; i < Math.min(8, card.noCommon.games.size()); i++) {
                            View gameGridItem = LayoutInflater.from(activity.getContext()).inflate(R.layout.item_stack_game_grid, secondRow, false);
                            ImageView icon = (ImageView) gameGridItem.findViewById(R.id.icon);
                            TextView name = (TextView) gameGridItem.findViewById(R.id.name);
                            final GameItem game = card.noCommon.games.get(i);
                            AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(game.icon), icon);
                            name.setText(game.name);
                            gameGridItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GameDetailActivity.start(activity, game.gameId);
                                }
                            });
                            secondRow.addView(gameGridItem);
                        }
                        heIsPlayingGameContainer.addView(secondRow);
                    }
                }
                break;
            }
            // Shows the headline with up to three genre labels and the two user avatars. The
            // location, article, icon-row and hint sections are hidden.
            case "game-genres": {
                // user info widget
                locationOffset.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                locationText1.setVisibility(View.GONE);
                locationText2.setVisibility(View.GONE);

                // common articles widget
                articleContainer.setVisibility(View.GONE);
                articleOffset.setVisibility(View.GONE);

                // common game widget
                commonGameContainer.setVisibility(View.VISIBLE);
                tagContainer.setVisibility(View.VISIBLE);
                tagOffset.setVisibility(View.VISIBLE);
                commonGameIconContainer.setVisibility(View.GONE);
                desc1.setVisibility(View.GONE);
                desc2.setVisibility(View.GONE);
                heIsPlayingContainer.setVisibility(View.GONE);
                heIsPlayingGameContainer.setVisibility(View.GONE);
                commonGameTextView.setPlayAnimation(false);
                commonGameTextView.setText("同喜欢以下游戏类型");

                // empty hint widget
                emptyHint.setVisibility(View.GONE);
                emptyHintOffset.setVisibility(View.GONE);

                // Each label is shown only if the list has an entry for it. Missing slots become
                // INVISIBLE so the remaining labels stay in place. Example: two genres fill label1
                // and label2, and label3 keeps its space empty. If gameGenres is null, the labels
                // are not touched.
                if (card.gameGenres != null) {
                    if (card.gameGenres.size() > 0) {
                        label1.setVisibility(View.VISIBLE);
                        label1.setText(card.gameGenres.get(0));
                    } else {
                        label1.setVisibility(View.INVISIBLE);
                    }
                    if (card.gameGenres.size() > 1) {
                        label2.setVisibility(View.VISIBLE);
                        label2.setText(card.gameGenres.get(1));
                    } else {
                        label2.setVisibility(View.INVISIBLE);
                    }
                    if (card.gameGenres.size() > 2) {
                        label3.setVisibility(View.VISIBLE);
                        label3.setText(card.gameGenres.get(2));
                    } else {
                        label3.setVisibility(View.INVISIBLE);
                    }
                }


                // user icons
                final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(loginUser.avatar), leftUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                leftUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, loginUser.userId);
                    }
                });
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(card.user.avatar), rightUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                rightUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, card.user.userId);
                    }
                });
                break;
            }
            // Shows the place description, the location view and a distance line. Every comparison
            // section is hidden.
            case "location": {
                // game genres widget
                tagContainer.setVisibility(View.GONE);
                tagOffset.setVisibility(View.GONE);

                // user info widget
                locationOffset.setVisibility(View.VISIBLE);
                locationView.setVisibility(View.VISIBLE);
                locationText1.setVisibility(View.VISIBLE);
                locationText2.setVisibility(View.VISIBLE);

                // common articles widget
                articleContainer.setVisibility(View.GONE);
                articleOffset.setVisibility(View.GONE);

                // common game widget
                commonGameContainer.setVisibility(View.GONE);
                commonGameIconContainer.setVisibility(View.GONE);
                desc1.setVisibility(View.GONE);
                desc2.setVisibility(View.GONE);
                heIsPlayingContainer.setVisibility(View.GONE);
                heIsPlayingGameContainer.setVisibility(View.GONE);

                // empty hint widget
                emptyHint.setVisibility(View.GONE);
                emptyHintOffset.setVisibility(View.GONE);

                // If card.location is null, the texts keep what an earlier bind set, even though
                // their views were just made visible.
                if (card.location != null) {
                    // location name
                    locationText1.setText(card.location.description);

                    // location view
                    locationView.bindUser(LoginManager.getInstance().getCurrentUser(), card.location.distance);

                    // location text
                    if (card.location.distance == 0) {
                        locationText2.setVisibility(View.GONE);
                    } else if (card.location.distance >= 1000) {
                        Spannable locationTxt = new SpannableString(String.format(Locale.ENGLISH, "相隔%d公里内", card.location.distance / 1000));
                        locationTxt.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.stack_location_count)), 2, locationTxt.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        locationTxt.setSpan(new RelativeSizeSpan(1.33F), 2, locationTxt.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        locationText2.setText(locationTxt);
                    } else {
                        Spannable locationTxt = new SpannableString(String.format("相隔%d米内", card.location.distance));
                        locationTxt.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.stack_location_count)), 2, locationTxt.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        locationTxt.setSpan(new RelativeSizeSpan(1.33F), 2, locationTxt.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        locationText2.setText(locationTxt);
                    }
                }
                break;
            }
            // Shows the common-article section for the first parsed article, along with the shared
            // headline and avatars. The image container starts out GONE and is reopened only for
            // graphic and video articles.
            case "articles": {
                // game genres widget
                tagContainer.setVisibility(View.GONE);
                tagOffset.setVisibility(View.GONE);

                // user info widget
                locationOffset.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                locationText1.setVisibility(View.GONE);
                locationText2.setVisibility(View.GONE);

                // common articles widget
                articleContainer.setVisibility(View.VISIBLE);
                articleOffset.setVisibility(View.VISIBLE);
                articleImageContainer.setVisibility(View.GONE);

                // common game widget
                commonGameContainer.setVisibility(View.VISIBLE);
                tagContainer.setVisibility(View.GONE);
                tagOffset.setVisibility(View.GONE);
                commonGameIconContainer.setVisibility(View.GONE);
                desc1.setVisibility(View.GONE);
                desc2.setVisibility(View.GONE);
                heIsPlayingContainer.setVisibility(View.GONE);
                heIsPlayingGameContainer.setVisibility(View.GONE);
                commonGameTextView.setPlayAnimation(false);
                commonGameTextView.setText("同对以下文章感兴趣");

                // empty hint widget
                emptyHint.setVisibility(View.GONE);
                emptyHintOffset.setVisibility(View.GONE);

                // Only the first article is used. A null or empty list leaves the title, grid and
                // container click from an earlier bind in place.
                if (card.parsedArticles != null && !card.parsedArticles.isEmpty()) {
                    articleTitle.setText(card.parsedArticles.get(0).title);
                    // The listener reads the list again at click time and jumps through the first
                    // article's entry.
                    articleContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            card.parsedArticles.get(0).entry.jump(activity);
                        }
                    });
                    switch (card.parsedArticles.get(0).type) {
                        // An album shows its images in the grid, with the title limited to one
                        // line. The cast to AlbumNews depends on type "album" being set only on
                        // that class.
                        case "album": {
                            articleImageContainer.setVisibility(View.GONE);
                            articleTitle.setMaxLines(1);
                            articleGrid.setVisibility(View.VISIBLE);
                            final AlbumNews news = (AlbumNews) card.parsedArticles.get(0);
                            // A new adapter is created on every bind. It has one cell per image in
                            // news.images, and each item is that image's URL.
                            articleGrid.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return news.images.length;
                                }

                                @Override
                                public String getItem(int position) {
                                    return news.images[position].url;
                                }

                                @Override
                                public long getItemId(int position) {
                                    return position;
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // Reuses the recycled ImageView when given one. The drawable
                                    // is cleared before the load starts so a recycled cell does
                                    // not show the previous image while the new one loads.
                                    ImageView imageView = null;
                                    if (convertView == null) {
                                        imageView = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stack_album, parent, false);
                                    } else {
                                        imageView = (ImageView) convertView;
                                    }
                                    imageView.setImageDrawable(null);
                                    AppImageLoader.getInstance().displayImage(getItem(position), imageView);
                                    return imageView;
                                }
                            });
                            break;
                        }
                        // All these types get a two-line title and no grid. Only "graphic" and
                        // "video" also show a cover image. The others keep the image container
                        // GONE, as set earlier in this branch.
                        case "graphic":
                        case "video":
                        case "topic":
                        case "pk":
                        case "forum-thread-text":
                        case "forum-thread-graphic":
                        case "vote":
                        case "exam":
                        case "text":
                            articleTitle.setMaxLines(2);
                            articleGrid.setVisibility(View.GONE);
                            // A graphic article shows only its cover. Duration, hover and play
                            // icon are hidden because a video card may have left them visible.
                            if (card.parsedArticles.get(0).type.equals("graphic")) {
                                articleImageContainer.setVisibility(View.VISIBLE);
                                GraphicNews news = (GraphicNews) card.parsedArticles.get(0);
                                AppImageLoader.getInstance().displayImage(news.cover, articleImage);
                                articleImageDuration.setVisibility(View.GONE);
                                articleImageHover.setVisibility(View.GONE);
                                articleImagePlayIcon.setVisibility(View.GONE);
                            }

                            // A video article shows its cover with the hover, the play icon and
                            // the duration text that TimeTextUtils formats from news.duration.
                            if (card.parsedArticles.get(0).type.equals("video")) {
                                articleImageContainer.setVisibility(View.VISIBLE);
                                VideoNews news = (VideoNews) card.parsedArticles.get(0);
                                AppImageLoader.getInstance().displayImage(news.cover, articleImage);
                                articleImageDuration.setVisibility(View.VISIBLE);
                                articleImageHover.setVisibility(View.VISIBLE);
                                articleImagePlayIcon.setVisibility(View.VISIBLE);
                                articleImageDuration.setText(TimeTextUtils.formatDuration(news.duration));
                            }
                            break;
                    }
                }

                // user icons
                final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(loginUser.avatar), leftUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                leftUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, loginUser.userId);
                    }
                });
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(card.user.avatar), rightUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                rightUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, card.user.userId);
                    }
                });
                break;
            }
            // Shows the common-game icon row with up to two recommendation lines. The headline
            // count comes from card.played.
            case "played": {
                // game genres widget
                tagContainer.setVisibility(View.GONE);
                tagOffset.setVisibility(View.GONE);

                // user info widget
                locationOffset.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                locationText1.setVisibility(View.GONE);
                locationText2.setVisibility(View.GONE);

                // common articles widget
                articleContainer.setVisibility(View.GONE);
                articleOffset.setVisibility(View.GONE);

                // common game widget
                commonGameContainer.setVisibility(View.VISIBLE);
                commonGameIconContainer.setVisibility(View.VISIBLE);
                desc1.setVisibility(View.VISIBLE);
                desc2.setVisibility(View.VISIBLE);
                heIsPlayingContainer.setVisibility(View.GONE);
                heIsPlayingGameContainer.setVisibility(View.GONE);
                commonGameTextView.setPlayAnimation(false);

                // empty hint widget
                emptyHint.setVisibility(View.GONE);
                emptyHintOffset.setVisibility(View.GONE);

                // When played is null, the headline, icons and reason lines keep their earlier
                // contents.
                if (card.played != null) {
                    commonGameTextView.setText(String.format("同玩%d款游戏", card.played.commonGameCount));
                    commonGameIconContainer.removeAllViews();
                    // Shows at most 4 icons after clearing the old ones. Each icon opens its
                    // game's detail page.
                    for (int i = 0; i < Math.min(4, card.played.games.size()); i++) {
                        final GameItem game = card.played.games.get(i);
                        ImageView imageView = (ImageView) LayoutInflater.from(commonGameIconContainer.getContext()).inflate(R.layout.item_stack_common_game, commonGameIconContainer, false);
                        AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(game.icon), imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameDetailActivity.start(activity, game.gameId);
                            }
                        });
                        commonGameIconContainer.addView(imageView);
                    }
                    // A missing reason is set to "" rather than skipped, so text from an earlier
                    // card does not stay on screen. Example: one reason fills desc1 and blanks
                    // desc2.
                    if (card.played.recommendReasons.size() > 0) {
                        desc1.setText(card.played.recommendReasons.get(0));
                    } else {
                        desc1.setText("");
                    }
                    if (card.played.recommendReasons.size() > 1) {
                        desc2.setText(card.played.recommendReasons.get(1));
                    } else {
                        desc2.setText("");
                    }
                }

                // user icons
                final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(loginUser.avatar), leftUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                leftUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, loginUser.userId);
                    }
                });
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(card.user.avatar), rightUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                rightUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, card.user.userId);
                    }
                });
                break;
            }
            // Works like "played" but never shows reasons. Both reason lines stay visible but are
            // blanked up front, so the layout keeps their space.
            case "liked-games": {
                // game genres widget
                tagContainer.setVisibility(View.GONE);
                tagOffset.setVisibility(View.GONE);

                // user info widget
                locationOffset.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                locationText1.setVisibility(View.GONE);
                locationText2.setVisibility(View.GONE);

                // common articles widget
                articleContainer.setVisibility(View.GONE);
                articleOffset.setVisibility(View.GONE);

                // common game widget
                commonGameContainer.setVisibility(View.VISIBLE);
                commonGameIconContainer.setVisibility(View.VISIBLE);
                desc1.setVisibility(View.VISIBLE);
                desc2.setVisibility(View.VISIBLE);
                desc1.setText("");
                desc2.setText("");
                heIsPlayingContainer.setVisibility(View.GONE);
                heIsPlayingGameContainer.setVisibility(View.GONE);
                commonGameTextView.setPlayAnimation(false);

                // empty hint
                emptyHint.setVisibility(View.GONE);
                emptyHintOffset.setVisibility(View.GONE);

                // If likedGames is null, the headline and icons keep an earlier card's contents.
                if (card.likedGames != null) {
                    commonGameTextView.setText(String.format("同喜欢%d款游戏", card.likedGames.commonGameCount));
                    commonGameIconContainer.removeAllViews();
                    // At most 4 icons are shown, while card.likedGames.commonGameCount in the headline can be
                    // larger.
                    for (int i = 0; i < Math.min(card.likedGames.games.size(), 4); i++) {
                        final GameItem game = card.likedGames.games.get(i);
                        ImageView imageView = (ImageView) LayoutInflater.from(commonGameIconContainer.getContext()).inflate(R.layout.item_stack_common_game, commonGameIconContainer, false);
                        AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(game.icon), imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameDetailActivity.start(activity, game.gameId);
                            }
                        });
                        commonGameIconContainer.addView(imageView);
                    }
                }

                // user icons
                final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(loginUser.avatar), leftUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                leftUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, loginUser.userId);
                    }
                });
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(card.user.avatar), rightUserIcon, AppImageLoader.getInstance().getAvatarOptions());
                rightUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHomePageActivity.start(activity, card.user.userId);
                    }
                });
                break;
            }
        }

        // enter user homepage
        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.start(activity, card.user.userId);
            }
        });
    }
}
