/*
 * Shows one hero's detail page in a web view built in code and hands the hero's data to the page
 * once it has loaded. The hero travels through the arguments bundle, is read in onCreate, and is
 * serialized to JSON when the page finishes loading.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.google.gson.Gson;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.util.ContentUrl;
import com.netease.nieapp.view.NieWebView;

public class HeroDetailWVFragment extends BaseFragment {

    @Bind(R.id.webView)
    NieWebView mWebView;

    private Hero hero;

    public static HeroDetailWVFragment newInstance(Hero hero) {
        HeroDetailWVFragment webViewFragment = new HeroDetailWVFragment();
        Bundle args = new Bundle();
        args.putParcelable("hero", hero);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hero = getArguments().getParcelable("hero");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created here rather than inflated, so mWebView is assigned directly and no
        // view binding runs.
        mWebView = new NieWebView(getActivity());
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // JavaScript must be on before loading, because the page's setup function is later called
        // through a javascript: URL.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Gson turns the hero's fields into a JSON object literal that is passed straight
                // to setup, so the loaded page must define that function.
                String json = new Gson().toJson(hero);
                mWebView.loadUrl("javascript: setup(" + json + ");");
            }
        });
        ContentUrl url = new ContentUrl("html://html/ps/html/hero_data.html?platform=android");
        mWebView.loadUrl(url.getResolvedUrl());
    }
}
