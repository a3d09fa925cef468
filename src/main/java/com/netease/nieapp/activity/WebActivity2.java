/*
 * Opens a web page inside a single WebFragment, with launch options carried as Intent extras. The
 * static helpers build the Intent, and startForResult fills in a default background color when
 * none is given. onCreate reads the same extra keys back and places a new fragment in the
 * container. Back presses and the CommentableContext methods are all passed on to that fragment.
 */
package com.netease.nieapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.WebFragment;
import com.netease.nieapp.view.CommentView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;

public class WebActivity2 extends BaseActivity implements CommentAdapter.CommentableContext {

    /**
     * Assigned only in onCreate, and every override below dereferences it.
     */
    private WebFragment fragment;

    public static void start(
            FragmentActivity activity,
            String title,
            String params,
            boolean showTitleBar,
            String webviewUri,
            String webviewBgColor) {
        // Uses a null request code, so both entry points share the same default-color logic.
        startForResult(activity, title, params, showTitleBar, webviewUri, webviewBgColor, null);
    }

    public static void startForResult(
            FragmentActivity activity,
            String title,
            String params,
            boolean showTitleBar,
            String webviewUri,
            String webviewBgColor,
            Integer requestCode) {
        // A null or empty color falls back to background_light, formatted as eight hex digits; for
        // example, the int 0xFFF5F5F5 becomes "fff5f5f5".
        Intent i = createIntent(
                activity,
                title,
                params,
                showTitleBar,
                webviewUri,
                webviewBgColor == null || webviewBgColor.equals("")
                        ? String.format("%08x", activity.getResources().getColor(R.color.background_light))
                        : webviewBgColor
        );
        startActivityWithRequestCode(activity, i, requestCode);
    }

    /**
     * Stores the color exactly as given, so calling this directly skips the default that
     * startForResult applies.
     */
    public static Intent createIntent(
            FragmentActivity activity,
            String title,
            String params,
            boolean showTitleBar,
            String webviewUri,
            String webviewBgColor) {
        Intent i = new Intent(activity, WebActivity2.class);
        // These keys must match the ones read in onCreate, or the fragment receives nulls.
        i.putExtra("title", title);
        i.putExtra("params", params);
        i.putExtra("showTitleBar", showTitleBar);
        i.putExtra("webviewUri", webviewUri);
        i.putExtra("webviewBgColor", webviewBgColor);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        String title = getIntent().getStringExtra("title");
        String params = getIntent().getStringExtra("params");
        // Falls back to false when the extra is absent.
        boolean showTitleBar = getIntent().getBooleanExtra("showTitleBar", false);
        String webviewUri = getIntent().getStringExtra("webviewUri");
        String webviewBgColor = getIntent().getStringExtra("webviewBgColor");

        fragment = WebFragment.newInstance(title, params, showTitleBar, webviewUri, webviewBgColor, false);

        // Using replace swaps out any fragment already in the container, such as one restored
        // after recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the fragment reports it did not consume the press.
        if(!fragment.handleBackPress())
            super.onBackPressed();
    }

    /**
     * Returns the fragment's view, so it is valid only after onCreate.
     */
    @Override
    public ParticleDiffusionAnimView clearExpiredState() {
        return fragment.getParticleDiffusionAnimView();
    }

    @Override
    public ListView initNpns() {
        return fragment.getList();
    }

    @Override
    public CommentView getCommentView() {
        return fragment.getCommentView();
    }
}
