/*
 * Hosts one WebFragment in R.id.container, configured from intent extras. createIntent packs the
 * title, URL, title bar flag, webview URI and background colour into extras, and onCreate reads
 * them back by the same keys. start and startForResult launch from an activity, while
 * startFromFragment launches through a fragment so that the result returns to it. Back presses go
 * to the fragment first.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.WebFragment;

public class WebActivity extends BaseActivity {
    private WebFragment webFragment;

    /**
     * The extra keys differ from the parameter names: url is stored as "params" and showSubmitBtn
     * as "showTitleBar". onCreate reads these exact keys, so both sides must change together.
     */
    public static Intent createIntent(FragmentActivity activity, String title, String url, boolean showSubmitBtn, String webviewUri, String webviewBgColor) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("params", url);
        intent.putExtra("showTitleBar", showSubmitBtn);
        intent.putExtra("webviewUri", webviewUri);
        intent.putExtra("webviewBgColor", webviewBgColor);
        return intent;
    }

    public static void startFromFragment(FragmentActivity activity, Fragment fragment, String title, String url, boolean showTitleBar, String webviewUri, String webviewBgColor,
                                         Integer requestCode) {
        // fall back to the light background colour as a hex string
        if(webviewBgColor==null||webviewBgColor.equals("")){
            // "%08x" writes the colour int as eight lowercase hex digits in alpha-red-green-blue
            // order. Opaque white 0xFFFFFFFF becomes "ffffffff".
            webviewBgColor=String.format("%08x", activity.getResources().getColor(R.color.background_light));
        }
        // requestCode is unboxed to int here, so callers of this method must pass a non-null
        // value.
        fragment.startActivityForResult(createIntent(activity, title, url, showTitleBar, webviewUri, webviewBgColor), requestCode);
    }

    public static void start(FragmentActivity activity, String title, String url, boolean showTitleBar, String webviewUri, String webviewBgColor){
        // Same launch as startForResult, with a null request code.
        startForResult(activity, title, url, showTitleBar, webviewUri, webviewBgColor, null);
    }

    public static void startForResult(FragmentActivity activity, String title, String url, boolean showTitleBar, String webviewUri, String webviewBgColor, Integer requestCode) {
        if(webviewBgColor==null||webviewBgColor.equals("")){
            // Same fallback as startFromFragment, with the colour looked up through ContextCompat.getColor
            // instead of Resources.getColor.
            webviewBgColor=String.format("%08x", android.support.v4.content.ContextCompat.getColor(activity, R.color.background_light));
        }
        startActivityWithRequestCode(activity,createIntent(activity, title, url, showTitleBar, webviewUri, webviewBgColor), requestCode);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when the fragment reports that it did not
        // handle the press.
        if (!webFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String title = getIntent().getStringExtra("title");
        String params = getIntent().getStringExtra("params");
        // Defaults to false when the extra is absent.
        boolean showTitleBar = getIntent().getBooleanExtra("showTitleBar", false);
        String webviewUri = getIntent().getStringExtra("webviewUri");
        String webviewBgColor = getIntent().getStringExtra("webviewBgColor");

        // After recreation the fragment manager has already restored the fragment under
        // "web_fragment". Reusing it keeps a second copy from being added. The lookup runs only
        // when savedInstanceState is non-null.
        if (savedInstanceState != null) {
            webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("web_fragment");
        }
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(title, params, showTitleBar, webviewUri, webviewBgColor,false);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment, "web_fragment").commit();
        }
    }
}
