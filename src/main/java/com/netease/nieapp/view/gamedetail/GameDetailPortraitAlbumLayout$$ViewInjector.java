/*
 * Binds the album container LinearLayout of a GameDetailPortraitAlbumLayout by resource ID through
 * ButterKnife, and reset nulls it so the target drops the reference.
 */
package com.netease.nieapp.view.gamedetail;

import text.codec.StringDecoder;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameDetailPortraitAlbumLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.gamedetail.GameDetailPortraitAlbumLayout target, Object source) {
    // findRequiredView throws if album_container is absent from source.
    target.mAlbumContainer = (LinearLayout) finder.findRequiredView(source, R.id.album_container, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.view.gamedetail.GameDetailPortraitAlbumLayout target) {
    target.mAlbumContainer = null;
  }
}
