/*
 * Binds the six views of one event row onto a ViewHolder from the row's view: two text views, the
 * image container and three image views. Unbind clears all six.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallEventListActivity$ViewHolder$$ViewBinder<T extends ShowWallEventListActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.desc1 = finder.castView((View) finder.findRequiredView(source, R.id.desc_1, "field 'desc1'"), R.id.desc_1, "field 'desc1'");
    target.desc2 = finder.castView((View) finder.findRequiredView(source, R.id.desc_2, "field 'desc2'"), R.id.desc_2, "field 'desc2'");
    // The image container is kept as a plain View with no cast check; the shown code only toggles
    // its visibility.
    target.images = (View) finder.findRequiredView(source, R.id.images, "field 'images'");
    // The three images are bound in order img_1 to img_3, which the ViewHolder constructor copies
    // into imageViews slots 0 to 2.
    target.img1 = finder.castView((View) finder.findRequiredView(source, R.id.img_1, "field 'img1'"), R.id.img_1, "field 'img1'");
    target.img2 = finder.castView((View) finder.findRequiredView(source, R.id.img_2, "field 'img2'"), R.id.img_2, "field 'img2'");
    target.img3 = finder.castView((View) finder.findRequiredView(source, R.id.img_3, "field 'img3'"), R.id.img_3, "field 'img3'");
  }

  @Override public void unbind(T target) {
    target.desc1 = null;
    target.desc2 = null;
    target.images = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
  }
}
