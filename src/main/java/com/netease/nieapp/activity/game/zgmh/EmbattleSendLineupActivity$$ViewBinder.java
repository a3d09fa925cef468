/*
 * Connects the lineup-upload screen's five layout views to the activity's fields and releases them
 * again. `bind` looks up each view by id and casts it to the field's declared type. `unbind`
 * clears the same five fields.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleSendLineupActivity$$ViewBinder<T extends EmbattleSendLineupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * `findRequiredView` fails with a message naming the field if the id is absent from the layout,
   * so each of these ids must exist in the layout passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.embattle, "field 'mEmbattle'");
    target.mEmbattle = finder.castView(view, R.id.embattle, "field 'mEmbattle'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn'");
    target.mSendBtn = finder.castView(view, R.id.send_btn, "field 'mSendBtn'");
  }

  /**
   * Nulls exactly the fields that `bind` set, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEmbattle = null;
    target.mName = null;
    target.mDesc = null;
    target.mSendBtn = null;
  }
}
