/*
 * Shows a web page inside a WebFragment placed in R.id.container. start fills in a background
 * color if none is given and packs all settings into intent extras. onCreate reads the extras back
 * and builds the fragment, or reuses the copy the fragment manager restored. Back presses go to
 * the fragment first.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.nieapp.R;
import com.netease.nieapp.fragment.WebFragment;

public class NtesPointsWebActivity extends WebActivity {

    private WebFragment webFragment;

    private static Intent createIntent(Context context, String title, String url, boolean showTitle, String webviewBgUrl, String webviewBgColor) {
        Intent intent = new Intent(context, NtesPointsWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("params", url);
        intent.putExtra("showTitleBar", showTitle);
        intent.putExtra("webviewUri", webviewBgUrl);
        intent.putExtra("webviewBgColor", webviewBgColor);
        return intent;
    }

    public static void start(Fragment fromFragment, String title, String url, boolean showTitle, String webviewBgUrl, String webviewBgColor, Integer requestCode) {
        String param = "";
        // A null or empty color falls back to the theme's background_light color.
        if (webviewBgColor != null && !webviewBgColor.equals("")) {
            param = webviewBgColor;
        } else {
            // The color int is written as eight lowercase hex digits with alpha first, so
            // 0xFF336699 becomes "ff336699".
            param = String.format("%08x", new Object[]{Integer.valueOf(android.support.v4.content.ContextCompat.getColor(fromFragment.getContext(), R.color.background_light))});
        }
        Intent intent = createIntent(fromFragment.getContext(), title, url, showTitle, webviewBgUrl, param);
        // requestCode must not be null because it is unboxed here. The result goes back to
        // fromFragment.
        fromFragment.startActivityForResult(intent, requestCode.intValue());
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports that it did not consume the press.
        if (!this.webFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("params");
        boolean showTitle = getIntent().getBooleanExtra("showTitleBar", false);
        String webviewBgUrl = getIntent().getStringExtra("webviewUri");
        String webviewBgColor = getIntent().getStringExtra("webviewBgColor");
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the tagged fragment, so
            // it is reused rather than added a second time.
            this.webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("web_fragment");
        }
        // A fresh launch, or a lookup that finds nothing, creates the fragment under the same tag
        // that the lookup uses.
        if (this.webFragment == null) {
            this.webFragment = WebFragment.newInstance(title, url, showTitle, webviewBgUrl, webviewBgColor, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, this.webFragment, "web_fragment").commit();
        }
    }
}
