/*
 * Connects LineUpListFragment's five view fields to the views of its inflated layout and clears
 * them again. bind looks up each id with findRequiredView and casts it to the field's type,
 * passing a field description for error messages. unbind sets the same fields to null so the
 * fragment holds no views after they are released.
 */
package com.netease.nieapp.fragment.game.stzb;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;

public class LineUpListFragment$$ViewBinder<T extends LineUpListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (NiePullToRefreshListView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.anim, "field 'mAnimView'");
    target.mAnimView = (ParticleDiffusionAnimView) finder.castView(view, R.id.anim, "field 'mAnimView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading, "field 'mLoadingView'");
    // mLoginLayout is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = view;
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginButton'");
    target.mLoginButton = (Button) finder.castView(view, R.id.login_btn, "field 'mLoginButton'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mAnimView = null;
    target.mLoadingView = null;
    target.mLoginLayout = null;
    target.mLoginButton = null;
  }
}
