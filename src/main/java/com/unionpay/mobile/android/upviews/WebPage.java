/*
 * Wraps a WebView with JavaScript on and turns its page events into calls on one listener: a page
 * that starts loading asks for the loading view, a finished page asks for the page itself, and an
 * error of the page itself passes on its description. The second constructor adapts an owner that
 * knows only two states to that listener.
 */
package com.unionpay.mobile.android.upviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A page of the payment server shown inside the plug-in; it tells its owner when it loads, shows or fails. */
public class WebPage extends WebView {

    public WebPage(Context context, WebPageListener listener) {
        super(context);
        // Scripts stay on for the loaded pages and for execute.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.showWebPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts or frames inside the page are ignored; only the page
                // itself reports an error.
                if (request.isForMainFrame()) {
                    listener.onError(String.valueOf(error.getDescription()));
                }
            }
        });
    }

    /** A page whose owner only switches between the page and a spinner; a failed page shows as it is. */
    public WebPage(Context context, PageStateListener listener) {
        this(context, new WebPageListener() {
            @Override
            public void showWebPage() {
                listener.showBody();
            }

            @Override
            public void showLoading() {
                listener.showSpinner();
            }

            @Override
            public void onError(String message) {
                // An error is treated like a finished page, so the spinner never stays up after a
                // failure.
                listener.showBody();
            }
        });
    }

    public void load(String url) {
        loadUrl(url);
    }

    public void execute(String script) {
        // Runs the script in the current page; with no callback, its result is dropped.
        evaluateJavascript(script, null);
    }

    public interface PageStateListener {
        void showBody();

        void showSpinner();
    }

    public interface WebPageListener {
        void showWebPage();

        void showLoading();

        void onError(String message);
    }
}
