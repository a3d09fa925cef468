/*
 * Binds the portrait album's LinearLayout container into the target's mAlbumContainer field by id,
 * casting it to that type, and nulls the field in unbind.
 */
package com.netease.nieapp.view.gamedetail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameDetailPortraitAlbumLayout$$ViewBinder<T extends GameDetailPortraitAlbumLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_container, "field 'mAlbumContainer'");
    target.mAlbumContainer = finder.castView(view, R.id.album_container, "field 'mAlbumContainer'");
  }

  @Override public void unbind(T target) {
    target.mAlbumContainer = null;
  }
}
