/*
 * Activity that loads one URL in a WebView created at run time and placed in a container of its
 * layout, under a top bar with back, close, reload, title and progress views. The URL, title,
 * cookie and a JavaScript bridge flag come from the intent extras, and the cookie is stored for
 * the URL before loading. With the bridge on, a page can send a message that JsInterface parses
 * into ResultMessages before finishing; onDestroy then notifies a thread waiting on
 * ResultMessages.LOCK. In debug builds the view ids collected in elementIds are reported with the
 * URL.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.test.ui.core.EventObject;
import com.alipay.trobot.external.DefaultMesssageHandler;
import com.alipay.android.app.ResultMessages;

import app.config.PayConfig;
import app.device.AppContext;
import text.codec.StringDecoder;
import app.payment.net.Logger;
import app.payment.net.ResourceUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows a web page in a WebView below a top bar.
 */
public class MiniWebActivity extends Activity {

    public static final String URL_KEY = "url";

    private static final String EMPTY_TEXT = "";

    WebView webView = null;

    private FrameLayout webContainer = null;

    private String url = EMPTY_TEXT;

    // top bar elements
    ImageView backButton;
    ImageView closeButton;
    ProgressBar progressBar = null;
    private String title = EMPTY_TEXT;

    private TextView titleView = null;

    private ImageView reloadButton;

    private boolean useJsBridge = false;

    /**
     * Maps StringDecoder keys to one-element int arrays of view ids; initViews fills it, and only
     * the debug page-created message reads it.
     */
    private Map elementIds;

    private String cookie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestFeature to run before setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //init appContext
        AppContext.getInstance().init(this.getApplicationContext(), PayConfig.getInstance());
        setContentView(ResourceUtils.getLayoutId(StringDecoder.decode("")));
        getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().horizontalMargin = 0;
        this.elementIds = new HashMap();
        // The URL, title and cookie come from getExtras(), while the bridge flag defaults to false
        // when it is absent.
        this.url = this.getIntent().getExtras().getString(StringDecoder.decode(""));
        this.useJsBridge = this.getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        this.title = this.getIntent().getExtras().getString(StringDecoder.decode(""));
        this.cookie = this.getIntent().getExtras().getString(StringDecoder.decode(""));
        // A WebView that cannot be created ends the activity before any URL is loaded.
        if (!initViews()) {
            finish();
        } else {
            if (AppContext.getInstance().getClientInfo().isDebug()) {
                try {
                    // For each key the action string adds the first id of its array, such as 6666
                    // for the webView entry.
                    String action = StringDecoder.decode("") + url;
                    Iterator keySet = elementIds.keySet().iterator();
                    while (keySet.hasNext()) {
                        String key = (String) keySet.next();
                        action += StringDecoder.decode("") + key + StringDecoder.decode("")
                        		+ ((int[]) elementIds.get(key))[0];
                    }
                    DefaultMesssageHandler.getInstance().sendMessage(EventObject.PAGE_CREATED, this, StringDecoder.decode(""), action,
                            elementIds);
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
            webView.loadUrl(url);
        }
    }

    private boolean initViews() {

        try {
            webView = new WebView(this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // flush cookie before load url
        CookieSyncManager.createInstance(this).sync();
        CookieManager.getInstance().setCookie(this.url, cookie);
        CookieSyncManager.getInstance().sync();
        webContainer = (FrameLayout) this.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        webContainer.addView(webView);
        // The WebView has no layout id, so this fixed id lets it be listed in elementIds like the
        // layout views.
        webView.setId(6666);
        elementIds.put(StringDecoder.decode(""), new int[] { webView.getId() });
        // top bar
        backButton = (ImageView) this.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        elementIds.put(StringDecoder.decode(""), new int[] { ResourceUtils.getId(StringDecoder.decode("")) });
        closeButton = (ImageView) this.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        elementIds.put(StringDecoder.decode(""),
                new int[] { ResourceUtils.getId(StringDecoder.decode("")) });
        reloadButton = (ImageView) this.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        elementIds.put(StringDecoder.decode(""),
                new int[] { ResourceUtils.getId(StringDecoder.decode("")) });
        titleView = (TextView) this.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        // A null or empty title hides the title view instead of showing a blank bar.
        if (TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        elementIds.put(StringDecoder.decode(""), new int[] { ResourceUtils.getId(StringDecoder.decode("")) });
        elementIds.put(StringDecoder.decode(""), new int[] { ResourceUtils.getId(StringDecoder.decode("")) });
        // progress bar
        progressBar = (ProgressBar) this.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        progressBar.setSecondaryProgress(0);
        // disable buttons
        backButton.setEnabled(false);
        closeButton.setEnabled(false);
        // settings
        WebSettings settings = webView.getSettings();
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollbarOverlay(true);
        // Only with the bridge on does the page get JsInterface, a user agent built from the
        // device signature and high render priority.
        if (this.useJsBridge) {
            /**
             * for js caller.
             */
            webView.addJavascriptInterface(new JsInterface(), StringDecoder.decode(""));
            settings.setUserAgentString(PayConfig.getInstance().getDeviceSignature(this.getApplicationContext()));
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // From API 7 on, a settings method named by a StringDecoder key is looked up by reflection
        // and called with true; if the lookup or the call fails, the error is printed and setup
        // goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                Method m = webView.getSettings().getClass().getMethod(StringDecoder.decode(""),
                        new Class[] { boolean.class });
                if (null != m) {
                    m.invoke(webView.getSettings(), new Object[] { true });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));

        backButton.setOnClickListener(new GoBackClickListener(this));
        closeButton.setOnClickListener(new GoForwardClickListener(this));
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        try {
            Method m = webView.getClass().getMethod(StringDecoder.decode(""));
            if (null != m) {
                m.invoke(webView, StringDecoder.decode(""));
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return true;
    }

    /**
     * destroy all.
     */
    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before destroy, and its clients and listeners
        // are cleared so they stop calling into this finished activity.
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer = null;
        }
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.setDownloadListener(null);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }
        if (reloadButton != null) {
            reloadButton.setOnClickListener(null);
            reloadButton = null;
        }
        // Only bridge mode wakes the waiter, in step with the JsInterface registered in initViews.
        if (useJsBridge) {
            wakeWaiter();
        }
        super.onDestroy();
    }

    private void wakeWaiter() {
        Object lock = ResultMessages.LOCK;
        // notify needs the monitor of LOCK, hence the synchronized block; it wakes at most one
        // waiting thread.
        synchronized (lock) {
            try {
                lock.notify();
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Object exposed to page JavaScript in bridge mode; its method runs on a WebView thread, not
     * the UI thread.
     */
    final class JsInterface {
        final MiniWebActivity owner = MiniWebActivity.this;

        public void onJsMessage(String msg) {
            Logger.warn(msg);
            if (msg.contains(StringDecoder.decode(""))) {
                // The memo is the trimmed text between the end of the start marker and the first
                // end marker found from start onward.
                int start = msg.indexOf(StringDecoder.decode(""));
                int end = msg.indexOf(StringDecoder.decode(""), start);
                ResultMessages.setResultMemo(msg
                        .substring(start + StringDecoder.decode("").length(), end).trim());
                // Finishing is posted to the UI thread because this call arrives on another
                // thread.
                runOnUiThread(new FinishActivityTask(this));
            }
        }
    }
}
