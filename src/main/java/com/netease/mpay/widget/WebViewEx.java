/*
 * WebView whose every constructor removes one JavaScript interface, named through StringDecoder,
 * on API levels 11 to 16. Its addJavascriptInterface registers objects only from API 17 onward.
 */
package com.netease.mpay.widget;

import text.codec.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
        removeLegacyJavascriptInterface();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeLegacyJavascriptInterface();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeLegacyJavascriptInterface();
    }

    @SuppressLint("NewApi")
    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        removeLegacyJavascriptInterface();
    }

    @SuppressLint("NewApi")
    private void removeLegacyJavascriptInterface() {
        // removeJavascriptInterface exists only from HONEYCOMB, which sets the lower bound here.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB
                && android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            removeJavascriptInterface(StringDecoder.decode(""));
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // On older versions the call is silently ignored, so pages there get no injected objects.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            super.addJavascriptInterface(object, name);
        }
    }
}
