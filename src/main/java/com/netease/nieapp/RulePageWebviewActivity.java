/*
 * Shows a rule page in a WebView and caches its HTML per URL through RuleCache. A version check
 * compares a per-URL local version with a server version, both stored in shared preferences.
 * loadUrl shows the cached HTML when it is current, and otherwise runs RuleLoadTask. That task
 * downloads the page with fetchContent off the main thread, then caches it, shows it and records
 * the version. Taps on links inside the page are intercepted: one marker URL closes the screen
 * with result 1003, and any other URL opens a new instance of this activity on the prefixed rule
 * path.
 */
package com.netease.nieapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.NetworkRequest;

import util.RuleCache;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RulePageWebviewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private static final String DEFAULT_TITLE = "说明";

    /**
     * Followed by the page URL, this gives the preference key for that page's cached version.
     */
    private static final String RULE_VERSION_KEY_PREFIX = "rule_page_local_version_";

    private String pageUrl;

    private View loadingView;
    private View errorView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_page_webview);

        RuleCache.init(this);

        Intent intent = getIntent();
        pageUrl = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // A null or empty title falls back to DEFAULT_TITLE.
        if (title == null || title.equals("")) {
            setTitleText(DEFAULT_TITLE);
        } else {
            setTitleText(title);
        }

        initViews();
        loadPage();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        loadingView = findViewById(R.id.in_loading);
        errorView = findViewById(R.id.load_error);
    }

    /**
     * Shows only the loading view, until showWebView or showError replaces it.
     */
    private void loadPage() {
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        setupWebView();
        loadUrl(pageUrl);
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("http://goto_credit_task_page")) {
                    RulePageWebviewActivity.this.webView.stopLoading();
                    setResult(1003);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    RulePageWebviewActivity.this.webView.stopLoading();
                    String p = url;
                    // Any URL not already under the rule base path gets that path prepended, e.g.
                    // "a.html" becomes the base path followed by "a.html".
                    if (!p.startsWith("http://site.example/apprule/")) {
                        p = "http://site.example/apprule/" + p;
                    }
                    Intent intent = new Intent(getBaseContext(), RulePageWebviewActivity.class);
                    intent.putExtra(RulePageWebviewActivity.EXTRA_URL, p);
                    intent.putExtra(RulePageWebviewActivity.EXTRA_TITLE, "规则");
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Blocking download, called from doInBackground. It returns null for status codes of 300 and
     * above, for a response without a body, or when execute throws a protocol or IO exception. A
     * new client is made per call, and its connection manager is shut down in finally.
     */
    private String fetchContent(String url) {
        HttpGet httpget = new HttpGet(NetworkRequest.serverUrl(url));
        ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
            @Override
            public String handleResponse(org.apache.http.HttpResponse httpResponse) throws org.apache.http.client.ClientProtocolException, java.io.IOException {
                return readEntity(httpResponse);
            }

            public String readEntity(org.apache.http.HttpResponse httpResponse) throws org.apache.http.client.ClientProtocolException, java.io.IOException {
                HttpEntity entity = httpResponse.getEntity();
                String response = null;
                if (httpResponse.getStatusLine().getStatusCode() >= 300) {
                    return null;
                }
                if (entity != null) {
                    response = EntityUtils.toString(entity);
                }
                return response;
            }
        };

        HttpClient httpclient = new DefaultHttpClient();
        String responseBody = null;

        try {
            responseBody = httpclient.execute(httpget, responseHandler);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return responseBody;
    }

    private void loadUrl(String url) {
        SharedPreferences settings = getSharedPreferences(
                "com.netease.nieapp.setting", Context.MODE_PRIVATE);

        /* 获取本地版本号 */
        int localVersionCode =
                settings.getInt(RULE_VERSION_KEY_PREFIX + url, 0);

        /* 获取服务端版本号 */
        int serverVersionCode =
                settings.getInt("server_rule_version_code", 0);

        /* 比较版本 */
        if (localVersionCode < serverVersionCode) {
            // For example, local version 2 and server version 3 trigger a download.
            new RuleLoadTask(url).execute();
        } else {
            /* 本地版本不小于服务端版本，直接使用本地缓存。 */
            String html = RuleCache.read(url);
            // A cache miss downloads the page even when the versions match.
            if (html == null) {
                new RuleLoadTask(url).execute();
            } else {
                // The cached HTML uses the page URL as its base URL, whereas the freshly
                // downloaded HTML in RuleLoadTask is loaded with a null base.
                webView.loadDataWithBaseURL(url, html, null, "utf-8", url);
                showWebView();
            }
        }
    }

    private class RuleLoadTask extends AsyncTask<Void, String, String> {
        private String pageUrl;

        public RuleLoadTask(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String html = fetchContent(pageUrl);
            return html;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The cache and local version are written only after a successful download, so a
            // failure leaves the older version and the next visit tries again; the server version
            // is read again at this point.
            if (result != null) {
                RuleCache.write(pageUrl, result);

                webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                showWebView();

                /* 更新本地版本 */
                SharedPreferences settings = getSharedPreferences(
                        "com.netease.nieapp.setting", Context.MODE_PRIVATE);
                int serverVersionCode =
                        settings.getInt("server_rule_version_code", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(RULE_VERSION_KEY_PREFIX + pageUrl, serverVersionCode).commit();
            } else {
                showError();
            }
        }
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showError() {
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first, and leaves the activity only when there is no
        // history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
