/*
 * Copies the views with ids recycler_view and loading_view from the inflated layout into the
 * fragment's fields. Each is looked up as required and cast, with the field name used in the error
 * text.
 */
package com.netease.nieapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class ReceiveFlowerBoardFragment$$ViewBinder<T extends ReceiveFlowerBoardFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mLoadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls both fields so the fragment holds no views after unbinding.
        target.mRecyclerView = null;
        target.mLoadingView = null;
    }
}
