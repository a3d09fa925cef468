/*
 * Binds one forum list row. The clickable root is stored as a plain View without a cast, while the
 * icon, name and description views are cast to the holder's field types. unbind clears all four
 * fields.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ExternalShareToThreadActivity$ThreadGameListViewHolder$$ViewBinder<T extends ExternalShareToThreadActivity.ThreadGameListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
  }

  @Override public void unbind(T target) {
    target.root = null;
    target.icon = null;
    target.name = null;
    target.desc = null;
  }
}
