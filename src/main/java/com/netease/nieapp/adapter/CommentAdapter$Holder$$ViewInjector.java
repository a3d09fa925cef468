/*
 * Binds the views of one comment row to the fields of a CommentAdapter.Holder and later clears
 * them. inject looks up each view by its resource id through the ButterKnife Finder, casts it
 * where the field is narrower than View, and stores it on the target. reset sets the same
 * twenty-four fields back to null. The fields are only usable between an inject call and the next
 * reset.
 */
package com.netease.nieapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.view.HeadIconImageView;

public class CommentAdapter$Holder$$ViewInjector {
  /**
   * source is whatever the Finder searches, such as a row View. findRequiredView throws instead of
   * returning null when an id is absent, so every field assigned here is non-null once inject
   * returns normally.
   */
  public static void inject(ButterKnife.Finder finder, final CommentAdapter.Holder target, Object source) {
    // A cast throws ClassCastException if the layout gives this id a different view type. Fields
    // stored without a cast, such as user and badge, accept any View.
    target.tagView = (TextView) finder.findRequiredView(source, R.id.tag, StringDecoder.decode(""));
    target.user = finder.findRequiredView(source, R.id.user, StringDecoder.decode(""));
    target.headIcon = (HeadIconImageView) finder.findRequiredView(source, R.id.head_icon, StringDecoder.decode(""));
    target.badge = finder.findRequiredView(source, R.id.badge, StringDecoder.decode(""));
    // Names do not follow ids one to one: the like id fills likeWrapper, while the like field
    // holds the like_count text view.
    target.likeWrapper = finder.findRequiredView(source, R.id.like, StringDecoder.decode(""));
    target.like = (TextView) finder.findRequiredView(source, R.id.like_count, StringDecoder.decode(""));
    target.likeImg = (ImageView) finder.findRequiredView(source, R.id.like_img, StringDecoder.decode(""));
    target.name = (TextView) finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.flag = (ImageView) finder.findRequiredView(source, R.id.flag, StringDecoder.decode(""));
    target.time = (TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.content = (CollapsedTextView) finder.findRequiredView(source, R.id.content, StringDecoder.decode(""));
    target.parentWrapper = finder.findRequiredView(source, R.id.parent, StringDecoder.decode(""));
    target.parentName = (TextView) finder.findRequiredView(source, R.id.parent_name, StringDecoder.decode(""));
    target.parentContent = (CollapsedTextView) finder.findRequiredView(source, R.id.parent_content, StringDecoder.decode(""));
    target.parentFlag = (ImageView) finder.findRequiredView(source, R.id.parent_flag, StringDecoder.decode(""));
    // The retry and remove controls come in matching pairs: an option view, a button, an icon and
    // a text label for each.
    target.retryContainer = finder.findRequiredView(source, R.id.retry_container, StringDecoder.decode(""));
    target.retry = finder.findRequiredView(source, R.id.opt_retry, StringDecoder.decode(""));
    target.btnRetry = finder.findRequiredView(source, R.id.btn_retry, StringDecoder.decode(""));
    target.remove = finder.findRequiredView(source, R.id.opt_remove, StringDecoder.decode(""));
    target.btnRemove = finder.findRequiredView(source, R.id.btn_remove, StringDecoder.decode(""));
    target.retryIcon = (ImageView) finder.findRequiredView(source, R.id.retry_icon, StringDecoder.decode(""));
    target.removeIcon = (ImageView) finder.findRequiredView(source, R.id.remove_icon, StringDecoder.decode(""));
    target.retryText = (TextView) finder.findRequiredView(source, R.id.retry_text, StringDecoder.decode(""));
    target.removeText = (TextView) finder.findRequiredView(source, R.id.remove_text, StringDecoder.decode(""));
  }

  /**
   * Nulls every field that inject assigns, in the same order, so after this call the holder must
   * be injected again before its views are read.
   */
  public static void reset(CommentAdapter.Holder target) {
    target.tagView = null;
    target.user = null;
    target.headIcon = null;
    target.badge = null;
    target.likeWrapper = null;
    target.like = null;
    target.likeImg = null;
    target.name = null;
    target.flag = null;
    target.time = null;
    target.content = null;
    target.parentWrapper = null;
    target.parentName = null;
    target.parentContent = null;
    target.parentFlag = null;
    target.retryContainer = null;
    target.retry = null;
    target.btnRetry = null;
    target.remove = null;
    target.btnRemove = null;
    target.retryIcon = null;
    target.removeIcon = null;
    target.retryText = null;
    target.removeText = null;
  }
}
