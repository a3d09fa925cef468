/*
 * WebView whose constructors each strip JavaScript bridge objects the system registers, and whose
 * addJavascriptInterface override does nothing, so no object can be added through it.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NieWebView extends WebView {

    public NieWebView(Context context) {
        super(context);
        removeSearchBoxBridge();
    }

    public NieWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSearchBoxBridge();
    }

    public NieWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeSearchBoxBridge();
    }

    public NieWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        removeSearchBoxBridge();
    }

    /**
     * Each constructor calls this right after super; removeJavascriptInterface is only available
     * from Honeycomb, so older versions skip it and the annotation only marks the API level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeSearchBoxBridge() {
        // Remove the bridge objects the system WebView registers by default
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes three interfaces by their registered names: searchBoxJavaBridge_,
            // accessibility and accessibilityTraversal.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Ignored: no JavaScript interfaces are exposed by this view.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
    }

}
