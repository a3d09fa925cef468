/*
 * Binds RuleFragment's loading view and web view by id, each required and cast to its field's
 * type. unbind sets both fields back to null.
 */
package com.netease.nieapp.fragment.checkin;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NieWebView;

public class RuleFragment$$ViewBinder<T extends RuleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
        target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'mWebView'"), R.id.webview, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        target.mLoadingView = null;
        target.mWebView = null;
    }
}
