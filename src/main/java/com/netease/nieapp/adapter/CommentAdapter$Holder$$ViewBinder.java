/*
 * Wires each view field of CommentAdapter.Holder to its child view in an item_comment row, and
 * clears those fields again. bind looks up every id under the source view and casts it to the
 * field's declared type where that type is narrower than View. It also groups the three comment
 * thumbnails and the three parent thumbnails into ordered lists. unbind sets each field that bind
 * filled back to null, so the holder no longer keeps the row's views.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CommentAdapter$Holder$$ViewBinder<T extends com.netease.nieapp.adapter.CommentAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails here with an
   * exception naming the field, rather than leaving a null field for Holder.bind to hit later. The
   * quoted text in each call is only that field description for the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag, "field 'tagView'");
    target.tagView = finder.castView(view, R.id.tag, "field 'tagView'");
    view = finder.findRequiredView(source, R.id.user, "field 'user'");
    target.user = view;
    view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    target.headIcon = finder.castView(view, R.id.head_icon, "field 'headIcon'");
    view = finder.findRequiredView(source, R.id.like, "field 'likeWrapper'");
    target.likeWrapper = view;
    view = finder.findRequiredView(source, R.id.like_count, "field 'like'");
    target.like = finder.castView(view, R.id.like_count, "field 'like'");
    view = finder.findRequiredView(source, R.id.like_img, "field 'likeImg'");
    target.likeImg = finder.castView(view, R.id.like_img, "field 'likeImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.image_container, "field 'imageContainer'");
    target.imageContainer = view;
    view = finder.findRequiredView(source, R.id.parent, "field 'parentWrapper'");
    target.parentWrapper = view;
    view = finder.findRequiredView(source, R.id.parent_name, "field 'parentName'");
    target.parentName = finder.castView(view, R.id.parent_name, "field 'parentName'");
    view = finder.findRequiredView(source, R.id.parent_content, "field 'parentContent'");
    target.parentContent = finder.castView(view, R.id.parent_content, "field 'parentContent'");
    view = finder.findRequiredView(source, R.id.parent_image_container, "field 'parentImageContainer'");
    target.parentImageContainer = view;
    view = finder.findRequiredView(source, R.id.retry_container_stub, "field 'retryContainerStub'");
    target.retryContainerStub = finder.castView(view, R.id.retry_container_stub, "field 'retryContainerStub'");
    view = finder.findRequiredView(source, R.id.nickname_time_block, "field 'nicknameTimeBlock'");
    target.nicknameTimeBlock = view;
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
    view = finder.findRequiredView(source, R.id.accept, "field 'accept'");
    target.accept = finder.castView(view, R.id.accept, "field 'accept'");
    // List order matters: Holder.bind shows comment image i in images.get(i), so image, image2 and
    // image3 must stay first, second and third. A comment with two images fills the first two
    // slots and hides image3.
    target.images = finder.listOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.image, "field 'images'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.image2, "field 'images'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.image3, "field 'images'")
    );
    // The same ordering rule holds for the parent comment's thumbnails, which the parent branch of
    // Holder.bind reads by index.
    target.parentImages = finder.listOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.parent_image, "field 'parentImages'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.parent_image2, "field 'parentImages'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.parent_image3, "field 'parentImages'")
    );
  }

  /**
   * Clears exactly the fields bind assigned, including both image lists; sectionType, itemType,
   * position and retryHolder are not touched here.
   */
  @Override public void unbind(T target) {
    target.tagView = null;
    target.user = null;
    target.headIcon = null;
    target.likeWrapper = null;
    target.like = null;
    target.likeImg = null;
    target.name = null;
    target.time = null;
    target.content = null;
    target.imageContainer = null;
    target.parentWrapper = null;
    target.parentName = null;
    target.parentContent = null;
    target.parentImageContainer = null;
    target.retryContainerStub = null;
    target.nicknameTimeBlock = null;
    target.badge = null;
    target.accept = null;
    target.images = null;
    target.parentImages = null;
  }
}
