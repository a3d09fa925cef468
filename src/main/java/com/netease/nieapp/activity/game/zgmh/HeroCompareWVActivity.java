/*
 * Shows a side-by-side comparison of two heroes in a web page. `onCreate` looks up both hero ids
 * from the intent in `GameDataStore`'s hero database and finishes if either is missing. It then
 * loads the comparison HTML. When the page finishes loading, `onSelectionChanged` passes both
 * heroes as JSON to the page's `setup` function. The page talks back through JavaScript alerts,
 * which `jsBridge` dispatches. A left or right request records the side in `pendingSelection` and
 * opens the hero picker, and `onActivityResult` swaps in the picked hero and calls `setup` again.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.util.ContentUrl;
import com.netease.nieapp.view.NieWebView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.CommentBarController;

public class HeroCompareWVActivity extends BaseActivity {
    private Hero firstHero;
    private Hero secondHero;
    /**
     * Which side the next picker result replaces: 0 left, 1 right, -1 none. It is saved under
     * "toExchange" so a result still lands on the right side after the activity is recreated.
     */
    private int pendingSelection = -1;

    @Bind(R.id.webView)
    NieWebView mWebView;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    private CommentBarController jsBridge;

    /**
     * Requires both heroes to be non-null. Each whole Hero object is serialized by Gson and
     * inserted as a JSON literal argument. The title reads e.g. "A PK B".
     */
    private void onSelectionChanged() {
        final String param1 = new Gson().toJson(firstHero);
        final String param2 = new Gson().toJson(secondHero);
        mWebView.loadUrl("javascript: setup(" + param1 + ", " + param2 + ");");
        mToolbar.setTitle(firstHero.name + " PK " + secondHero.name);
    }

    public static void start(Context context, String leftHeroId, String rightHeroId){
        Intent intent = new Intent(context, HeroCompareWVActivity.class);
        intent.putExtra("heroId1", leftHeroId);
        intent.putExtra("heroId2", rightHeroId);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("toExchange", pendingSelection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10086 && resultCode == RESULT_OK){
            final String selectedHeroId = data.getStringExtra("param_select_hero");
            Hero[] heroes = GameDataStore.getInstance().getHeroDatabase().heroes;
            // A picked id that matches no hero leaves that side unchanged; a value of -1 changes
            // neither side. Either way `setup` re-runs with the current pair.
            switch (pendingSelection) {
                case 0: {
                    for (Hero hero : heroes) {
                        if (hero.heroId.equals(selectedHeroId)) {
                            firstHero = hero;
                        }
                    }
                    break;
                }
                case 1: {
                    for (Hero hero : heroes) {
                        if (hero.heroId.equals(selectedHeroId)) {
                            secondHero = hero;
                        }
                    }
                    break;
                }
            }
            pendingSelection = -1;
            onSelectionChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hero_compare);
        ButterKnife.bind(this);
        setupToolbar(mToolbar);
        Hero[] heros = GameDataStore.getInstance().getHeroDatabase().heroes;
        // The loop stops as soon as both are found. Passing the same id twice gives both sides the
        // same hero.
        for (Hero hero : heros) {
            if (hero.heroId.equals(getIntent().getStringExtra("heroId1"))) {
                firstHero = hero;
            }
            if (hero.heroId.equals(getIntent().getStringExtra("heroId2"))) {
                secondHero = hero;
            }
            if (firstHero != null && secondHero != null){
                break;
            }
        }
        // Leaves before the web view is set up, since `onSelectionChanged` dereferences both
        // heroes.
        if (firstHero == null || secondHero == null){
            finish();
            return;
        }

        if (savedInstanceState != null) {
            // Restores the side awaiting a picker result, saved in `onSaveInstanceState`.
            pendingSelection = savedInstanceState.getInt("toExchange", -1);
        }
        jsBridge = new CommentBarController(getHostActivity(), null) {

            @Override
            protected void onHeroRight() {
                pendingSelection = 1;
                SelectHeroActivity.openSelectHero(HeroCompareWVActivity.this.getHostActivity(), false, firstHero.heroId);
            }

            @Override
            protected void onHeroLeft() {
                pendingSelection = 0;
                SelectHeroActivity.openSelectHero(HeroCompareWVActivity.this.getHostActivity(), false, secondHero.heroId);
            }

            @Override
            public void startIntent(Intent intent, Integer requestCode) {
                if (requestCode == null) {
                    HeroCompareWVActivity.this.getHostActivity().startActivity(intent);
                } else {
                    HeroCompareWVActivity.this.getHostActivity().startActivityForResult(intent, requestCode);
                }
            }

            @Override
            protected void deliverResult(String callback, String result) {
                mWebView.loadUrl("javascript:" + callback + "(" + result + ")");
            }
        };

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onSelectionChanged();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                boolean success = false;
                if (jsBridge.dispatchMessage(message)) {
                    success = true;
                    result.confirm();
                } else {
                    result.cancel();
                }
                return success;
            }
        });
        // The page address is resolved through `ContentUrl` before loading.
        ContentUrl contentUrl = new ContentUrl("html://html/ps/html/hero_compare.html?platform=android");
        mWebView.loadUrl(contentUrl.getResolvedUrl());
    }
}
