/*
 * Fills one flower board row holder's fields from the row view and clears them again. Single ids
 * go to single fields, and groups of ids are collected into lists whose order follows the ids as
 * written. FlowerBoardViewHolder.bind relies on that order: index 0 of avatars, imageNumbers,
 * dividers and audioIcons serves the crown-style rows for the top three ranks and index 1 serves
 * all other rows. gameIcons holds four slots in a row. The holder's constructor runs this through
 * ButterKnife.bind(this, itemView) before it tags the row and before the row is first bound.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

// Generated code from Butter Knife. Do not modify!
public class FlowerBoardFragment$FlowerBoardViewHolder$$ViewBinder<T extends FlowerBoardFragment.FlowerBoardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * crownTypeArea, avatarTypeArea and gameIconContainer are declared as plain View and take the
   * lookup result uncast; every other single field is cast to its declared widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = view == null ? null : finder.castView(view, R.id.rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.crown_type_area, "field 'crownTypeArea'");
    target.crownTypeArea = view;
    view = finder.findRequiredView(source, R.id.crown_img, "field 'crownImage'");
    target.crownImage = view == null ? null : finder.castView(view, R.id.crown_img, "field 'crownImage'");
    view = finder.findRequiredView(source, R.id.avatar_type_area, "field 'avatarTypeArea'");
    target.avatarTypeArea = view;
    view = finder.findRequiredView(source, R.id.game_icons_container, "field 'gameIconContainer'");
    target.gameIconContainer = view;
    view = finder.findRequiredView(source, R.id.manifesto_text, "field 'manifesto'");
    target.manifesto = view == null ? null : finder.castView(view, R.id.manifesto_text, "field 'manifesto'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = view == null ? null : finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.send_flower_btn, "field 'sendFlowerBtn'");
    target.sendFlowerBtn = view == null ? null : finder.castView(view, R.id.send_flower_btn, "field 'sendFlowerBtn'");
    view = finder.findRequiredView(source, R.id.flower_count, "field 'flowerCount'");
    target.flowerCount = view == null ? null : finder.castView(view, R.id.flower_count, "field 'flowerCount'");
    view = finder.findRequiredView(source, R.id.flower_image, "field 'flowerImage'");
    target.flowerImage = view == null ? null : finder.castView(view, R.id.flower_image, "field 'flowerImage'");
    // listOf keeps argument order, so avatars.get(0) is avatar1 and avatars.get(1) is avatar2;
    // FlowerBoardViewHolder.bind uses index 0 for positions 0 to 2 and index 1 for every later
    // position.
    target.avatars = finder.listOf(finder.<HeadIconImageView>findRequiredView(source, R.id.avatar1, "field 'avatars'"), finder.<HeadIconImageView>findRequiredView(source, R.id.avatar2, "field 'avatars'"));
    target.avatarInfos = finder.listOf(finder.<View>findRequiredView(source, R.id.avatar_info1, "field 'avatarInfos'"), finder.<View>findRequiredView(source, R.id.avatar_info2, "field 'avatarInfos'"));
    target.imageNumbers = finder.listOf(finder.<TextView>findRequiredView(source, R.id.img_number1, "field 'imageNumbers'"), finder.<TextView>findRequiredView(source, R.id.img_number2, "field 'imageNumbers'"));
    target.dividers = finder.listOf(finder.<View>findRequiredView(source, R.id.image_audio_divider1, "field 'dividers'"), finder.<View>findRequiredView(source, R.id.image_audio_divider2, "field 'dividers'"));
    target.audioIcons = finder.listOf(finder.<View>findRequiredView(source, R.id.audio_icon1, "field 'audioIcons'"), finder.<View>findRequiredView(source, R.id.audio_icon2, "field 'audioIcons'"));
    // The list has four slots; FlowerBoardViewHolder.bind fills at most four games and marks the
    // unused slots INVISIBLE, so its limit of 4 must match the number of ids given here.
    target.gameIcons = finder.listOf(finder.<ImageView>findRequiredView(source, R.id.game_icon1, "field 'gameIcons'"), finder.<ImageView>findRequiredView(source, R.id.game_icon2, "field 'gameIcons'"), finder.<ImageView>findRequiredView(source, R.id.game_icon3, "field 'gameIcons'"), finder.<ImageView>findRequiredView(source, R.id.game_icon4, "field 'gameIcons'"));
  }

  /**
   * Nulls all sixteen fields that bind sets, the six view lists included.
   */
  @Override public void unbind(T target) {
    target.rank = null;
    target.crownTypeArea = null;
    target.crownImage = null;
    target.avatarTypeArea = null;
    target.gameIconContainer = null;
    target.manifesto = null;
    target.nickname = null;
    target.sendFlowerBtn = null;
    target.flowerCount = null;
    target.flowerImage = null;
    target.avatars = null;
    target.avatarInfos = null;
    target.imageNumbers = null;
    target.dividers = null;
    target.audioIcons = null;
    target.gameIcons = null;
  }
}
