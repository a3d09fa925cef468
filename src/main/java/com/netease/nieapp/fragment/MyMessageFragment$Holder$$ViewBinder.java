/*
 * Fills a MyMessageFragment.Holder from one inflated message row. Each required view is looked up
 * by id and cast to its field's type, and the three comment-image views are gathered into one list
 * in id order. unbind nulls all eleven fields again.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class MyMessageFragment$Holder$$ViewBinder<T extends MyMessageFragment.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the row, so the row layout must hold every
   * id listed here; each label string names the field in that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    // commentImageContainer and reference stay plain Views, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.comment_image_container, "field 'commentImageContainer'");
    target.commentImageContainer = view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.image_count, "field 'imageCount'");
    target.imageCount = finder.castView(view, R.id.image_count, "field 'imageCount'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.single_content, "field 'singleContent'");
    target.singleContent = finder.castView(view, R.id.single_content, "field 'singleContent'");
    view = finder.findRequiredView(source, R.id.reference, "field 'reference'");
    target.reference = view;
    // The list order matters: Holder.bind addresses it by index 0 to 2, so comment_image,
    // comment_image2 and comment_image3 show the first, second and third image URL of a message.
    target.commentImageList =
        ButterKnife.Finder.listOf(
            finder.<ImageView>findRequiredView(source, R.id.comment_image, "field 'commentImageList'"), 
            finder.<ImageView>findRequiredView(source, R.id.comment_image2, "field 'commentImageList'"), 
            finder.<ImageView>findRequiredView(source, R.id.comment_image3, "field 'commentImageList'")
        );
  }

  @Override public void unbind(T target) {
    target.nickname = null;
    target.avatar = null;
    target.time = null;
    target.text = null;
    target.commentImageContainer = null;
    target.image = null;
    target.imageCount = null;
    target.content = null;
    target.singleContent = null;
    target.reference = null;
    target.commentImageList = null;
  }
}
