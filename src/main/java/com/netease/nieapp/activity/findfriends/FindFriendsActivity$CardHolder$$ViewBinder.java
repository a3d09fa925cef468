/*
 * Links one find-friends card holder to the views inside its card layout through ButterKnife. bind
 * fills forty-two holder fields, each looked up by R.id in the given source, and unbind nulls the
 * same forty-two. The holder must be bound before any of its fields are read, and its fields read
 * null after unbind. Every lookup is required: a card layout missing any listed id makes bind
 * throw. Adding or removing a view in the layout therefore means changing this list to match.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.findfriends.LocationView;
import com.netease.nieapp.view.userhomepage.CommonGameTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by the holder type, so the holder or any subclass of it is bound with the same
 * field assignments.
 */
public class FindFriendsActivity$CardHolder$$ViewBinder<T extends FindFriendsActivity$CardHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches for each id; the quoted strings only name the field in the
   * error a failed lookup raises.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Plain views such as this container are assigned straight from findRequiredView, while the
    // typed fields below also pass through castView with the same id and description.
    target.headIconContainer = finder.findRequiredView(source, R.id.head_icon_container, "field 'headIconContainer'");
    target.headIcon = finder.castView(finder.<View>findRequiredView(source, R.id.head_icon, "field 'headIcon'"), R.id.head_icon, "field 'headIcon'");
    target.privateImagesCount = finder.castView(finder.<View>findRequiredView(source, R.id.private_images_count, "field 'privateImagesCount'"), R.id.private_images_count, "field 'privateImagesCount'");
    target.userName = finder.castView(finder.<View>findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.gender = finder.castView(finder.<View>findRequiredView(source, R.id.gender, "field 'gender'"), R.id.gender, "field 'gender'");
    target.certStatus = finder.castView(finder.<View>findRequiredView(source, R.id.cert_status, "field 'certStatus'"), R.id.cert_status, "field 'certStatus'");
    target.desc = finder.castView(finder.<View>findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'");
    target.motto = finder.castView(finder.<View>findRequiredView(source, R.id.motto, "field 'motto'"), R.id.motto, "field 'motto'");
    // commonGameContainer and commonGameIconContainer are separate ids; the first is kept as a
    // plain view, and the second is cast to its declared type.
    target.commonGameContainer = finder.findRequiredView(source, R.id.common_game_container, "field 'commonGameContainer'");
    target.tagContainer = finder.castView(finder.<View>findRequiredView(source, R.id.tag_container, "field 'tagContainer'"), R.id.tag_container, "field 'tagContainer'");
    target.tagOffset = finder.findRequiredView(source, R.id.tag_offset, "field 'tagOffset'");
    target.label1 = finder.castView(finder.<View>findRequiredView(source, R.id.label1, "field 'label1'"), R.id.label1, "field 'label1'");
    target.label2 = finder.castView(finder.<View>findRequiredView(source, R.id.label2, "field 'label2'"), R.id.label2, "field 'label2'");
    target.label3 = finder.castView(finder.<View>findRequiredView(source, R.id.label3, "field 'label3'"), R.id.label3, "field 'label3'");
    target.commonGameIconContainer = finder.castView(finder.<View>findRequiredView(source, R.id.common_game_icon_container, "field 'commonGameIconContainer'"), R.id.common_game_icon_container, "field 'commonGameIconContainer'");
    target.desc1 = finder.castView(finder.<View>findRequiredView(source, R.id.desc_1, "field 'desc1'"), R.id.desc_1, "field 'desc1'");
    target.desc2 = finder.castView(finder.<View>findRequiredView(source, R.id.desc_2, "field 'desc2'"), R.id.desc_2, "field 'desc2'");
    // The text comes from the he_is_playing id, while the playing container and game container
    // each have their own id.
    target.heIsPlayingText = finder.castView(finder.<View>findRequiredView(source, R.id.he_is_playing, "field 'heIsPlayingText'"), R.id.he_is_playing, "field 'heIsPlayingText'");
    target.heIsPlayingContainer = finder.findRequiredView(source, R.id.he_is_playing_container, "field 'heIsPlayingContainer'");
    target.heIsPlayingGameContainer = finder.castView(finder.<View>findRequiredView(source, R.id.he_is_playing_game_container, "field 'heIsPlayingGameContainer'"), R.id.he_is_playing_game_container, "field 'heIsPlayingGameContainer'");
    target.viewAll = finder.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    // The field commonGameTextView is bound from the common_game_count id, so the field name and
    // the id differ here; renaming either side must keep this pairing.
    target.commonGameTextView = finder.castView(finder.<View>findRequiredView(source, R.id.common_game_count, "field 'commonGameTextView'"), R.id.common_game_count, "field 'commonGameTextView'");
    target.leftUserIcon = finder.castView(finder.<View>findRequiredView(source, R.id.left_user_icon, "field 'leftUserIcon'"), R.id.left_user_icon, "field 'leftUserIcon'");
    target.rightUserIcon = finder.castView(finder.<View>findRequiredView(source, R.id.right_user_icon, "field 'rightUserIcon'"), R.id.right_user_icon, "field 'rightUserIcon'");
    // emptyHint is cast to its field type, while its offset view on the next line stays a plain
    // view.
    target.emptyHint = finder.castView(finder.<View>findRequiredView(source, R.id.empty_hint, "field 'emptyHint'"), R.id.empty_hint, "field 'emptyHint'");
    target.emptyHintOffset = finder.findRequiredView(source, R.id.empty_hint_offset, "field 'emptyHintOffset'");
    // The article views run from article_container to article_offset, nine ids in all; each is
    // required, so the card layout must keep every one of them.
    target.articleContainer = finder.findRequiredView(source, R.id.article_container, "field 'articleContainer'");
    target.articleTitle = finder.castView(finder.<View>findRequiredView(source, R.id.article_title, "field 'articleTitle'"), R.id.article_title, "field 'articleTitle'");
    target.articleImageContainer = finder.findRequiredView(source, R.id.article_image_container, "field 'articleImageContainer'");
    target.articleImage = finder.castView(finder.<View>findRequiredView(source, R.id.article_image, "field 'articleImage'"), R.id.article_image, "field 'articleImage'");
    target.articleGrid = finder.castView(finder.<View>findRequiredView(source, R.id.article_grid, "field 'articleGrid'"), R.id.article_grid, "field 'articleGrid'");
    target.articleImageHover = finder.findRequiredView(source, R.id.article_image_hover, "field 'articleImageHover'");
    target.articleImagePlayIcon = finder.findRequiredView(source, R.id.article_image_play_icon, "field 'articleImagePlayIcon'");
    target.articleImageDuration = finder.castView(finder.<View>findRequiredView(source, R.id.article_image_duration, "field 'articleImageDuration'"), R.id.article_image_duration, "field 'articleImageDuration'");
    target.articleOffset = finder.findRequiredView(source, R.id.article_offset, "field 'articleOffset'");
    target.locationOffset = finder.findRequiredView(source, R.id.location_offset, "field 'locationOffset'");
    // locationView is bound from the id named just location, not a location_view id.
    target.locationView = finder.castView(finder.<View>findRequiredView(source, R.id.location, "field 'locationView'"), R.id.location, "field 'locationView'");
    target.locationText1 = finder.castView(finder.<View>findRequiredView(source, R.id.location_text1, "field 'locationText1'"), R.id.location_text1, "field 'locationText1'");
    target.locationText2 = finder.castView(finder.<View>findRequiredView(source, R.id.location_text2, "field 'locationText2'"), R.id.location_text2, "field 'locationText2'");
    // likeOverlay is cast to its declared field type like the other typed views.
    target.likeOverlay = finder.castView(finder.<View>findRequiredView(source, R.id.like_overlay, "field 'likeOverlay'"), R.id.like_overlay, "field 'likeOverlay'");
    target.retryContainer = finder.findRequiredView(source, R.id.retry_container, "field 'retryContainer'");
    // retryButton is looked up under R.id.retry, the same id the retry holder's binder uses for
    // its retry field; which view each gets depends only on the source each bind call is given.
    target.retryButton = finder.findRequiredView(source, R.id.retry, "field 'retryButton'");
  }

  /**
   * Nulls all forty-two fields bind set, so the holder keeps no view references and any later
   * field read returns null.
   */
  @Override public void unbind(T target) {
    target.headIconContainer = null;
    target.headIcon = null;
    target.privateImagesCount = null;
    target.userName = null;
    target.gender = null;
    target.certStatus = null;
    target.desc = null;
    target.motto = null;
    target.commonGameContainer = null;
    target.tagContainer = null;
    target.tagOffset = null;
    target.label1 = null;
    target.label2 = null;
    target.label3 = null;
    target.commonGameIconContainer = null;
    target.desc1 = null;
    target.desc2 = null;
    target.heIsPlayingText = null;
    target.heIsPlayingContainer = null;
    target.heIsPlayingGameContainer = null;
    target.viewAll = null;
    target.commonGameTextView = null;
    target.leftUserIcon = null;
    target.rightUserIcon = null;
    target.emptyHint = null;
    target.emptyHintOffset = null;
    target.articleContainer = null;
    target.articleTitle = null;
    target.articleImageContainer = null;
    target.articleImage = null;
    target.articleGrid = null;
    target.articleImageHover = null;
    target.articleImagePlayIcon = null;
    target.articleImageDuration = null;
    target.articleOffset = null;
    target.locationOffset = null;
    target.locationView = null;
    target.locationText1 = null;
    target.locationText2 = null;
    target.likeOverlay = null;
    target.retryContainer = null;
    // Last field cleared; adding a bind line above means adding its matching null here.
    target.retryButton = null;
  }
}
