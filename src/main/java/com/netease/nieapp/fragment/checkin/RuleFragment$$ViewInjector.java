/*
 * Uses the ButterKnife finder to look up the loading view and the web view by id in source and
 * stores them in a RuleFragment. reset sets both fields back to null.
 */
package com.netease.nieapp.fragment.checkin;

import text.codec.StringDecoder;

import android.webkit.WebView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class RuleFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final RuleFragment target, Object source)
    {
        // Under ButterKnife, findRequiredView throws if the id is absent from source.
        target.mLoadingView = ((LoadingView)finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode("")));
        target.mWebView = ((WebView)finder.findRequiredView(source, R.id.webview, StringDecoder.decode("")));
    }
    
    public static void reset(RuleFragment target)
    {
        target.mLoadingView = null;
        target.mWebView = null;
    }
}
