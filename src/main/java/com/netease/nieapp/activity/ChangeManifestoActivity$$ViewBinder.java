/*
 * Copies the four views of the manifesto screen into the activity's fields, looked up by resource
 * id, and clears those fields again on unbind. Each lookup is a required one, so bind throws when
 * the layout lacks any of these ids. The cast then fits each view to the declared type of its
 * field.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChangeManifestoActivity$$ViewBinder<T extends com.netease.nieapp.activity.ChangeManifestoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.manifesto_text, "field 'mManifestoText'");
    target.mManifestoText = finder.castView(view, R.id.manifesto_text, "field 'mManifestoText'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSendBtn'");
    target.mSendBtn = finder.castView(view, R.id.send, "field 'mSendBtn'");
    view = finder.findRequiredView(source, R.id.manifesto_layout, "field 'mManifestoLayout'");
    target.mManifestoLayout = finder.castView(view, R.id.manifesto_layout, "field 'mManifestoLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity holds no views afterwards.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mManifestoText = null;
    target.mSendBtn = null;
    target.mManifestoLayout = null;
  }
}
