/*
 * Binds one row of the album list to its Holder. Each row has two cells, and each cell has an
 * image, a title, a count text and a wrapper layout. bind fills all eight fields by resource id
 * and casts each to its declared widget type. unbind sets the eight fields back to null.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class AlbumListActivity$Holder$$ViewBinder<T extends AlbumListActivity.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from the Holder constructor with the row view as source, once per inflated row;
   * recycled rows reuse the Holder already stored in the view tag.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img1, "field 'mImg1'");
    target.mImg1 = finder.<ImageView>castView(view, R.id.img1, "field 'mImg1'");
    view = finder.findRequiredView(source, R.id.title1, "field 'mTitle1'");
    target.mTitle1 = finder.<TextView>castView(view, R.id.title1, "field 'mTitle1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'mImg2'");
    target.mImg2 = finder.<ImageView>castView(view, R.id.img2, "field 'mImg2'");
    view = finder.findRequiredView(source, R.id.title2, "field 'mTitle2'");
    target.mTitle2 = finder.<TextView>castView(view, R.id.title2, "field 'mTitle2'");
    view = finder.findRequiredView(source, R.id.likeText1, "field 'mLikeText1'");
    target.mLikeText1 = finder.<TextView>castView(view, R.id.likeText1, "field 'mLikeText1'");
    view = finder.findRequiredView(source, R.id.likeText2, "field 'mLikeText2'");
    target.mLikeText2 = finder.<TextView>castView(view, R.id.likeText2, "field 'mLikeText2'");
    // The wrappers are the click targets, and the second one is hidden when a row has only one
    // album.
    view = finder.findRequiredView(source, R.id.wrapper1, "field 'mWrapper1'");
    target.mWrapper1 = finder.<LinearLayout>castView(view, R.id.wrapper1, "field 'mWrapper1'");
    view = finder.findRequiredView(source, R.id.wrapper2, "field 'mWrapper2'");
    target.mWrapper2 = finder.<LinearLayout>castView(view, R.id.wrapper2, "field 'mWrapper2'");
  }

  @Override public void unbind(T target) {
    target.mImg1 = null;
    target.mTitle1 = null;
    target.mImg2 = null;
    target.mTitle2 = null;
    target.mLikeText1 = null;
    target.mLikeText2 = null;
    target.mWrapper1 = null;
    target.mWrapper2 = null;
  }
}
