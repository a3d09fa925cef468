/*
 * Intercepts JavaScript alerts in a WebView. When enabled, each alert message goes to a
 * JsCallHandler built from the app id and session key, and the alert is confirmed or cancelled by
 * its answer instead of being shown. The client also injects a script read from the app's assets
 * once per page load, after progress passes 25.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.mpay.Logger;

import text.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsAlertChromeClient extends WebChromeClient {

    private Activity activity;
    private JsCallHandler jsAlertGate;
    /**
     * When false, every alert is cancelled and no script is injected.
     */
    private boolean alertEnabled;
    /**
     * Whether the script was injected for the current load; reset whenever progress is 25 or
     * below.
     */
    private boolean pageLoaded;
    
    public JsAlertChromeClient(Activity activity, String appId,String sessionKey, boolean alertEnabled) {
        this.activity = activity;
        this.alertEnabled = alertEnabled;
        this.jsAlertGate = new JsCallHandler(activity, appId, sessionKey);
        this.pageLoaded = false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returns true only when the handler accepted the message; in every other case the result
        // is cancelled and false is returned.
        boolean ret = false;
        if (alertEnabled) {
            if (this.jsAlertGate.handleCall(message)) {
                result.confirm();
                ret = true;
            } else {
                result.cancel();
            }
        } else {
            result.cancel();
        }

        return ret;
    }

    /*
     * Once loading passes 25%, loads the asset script into the page a single time.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.alertEnabled) {
            // For example, progress 10 clears the flag, 40 injects the script and sets it, and 70
            // or 100 then skip injection until a new load reports 25 or less.
            if (newProgress <= 25) {
                this.pageLoaded = false;
            } else if (!this.pageLoaded) {
                StringBuilder jsSb = new StringBuilder();
                try {
                    InputStream inputStream = activity.getAssets().open(StringDecoder.decode(""));
                    InputStreamReader streamReader =  new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(streamReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Each line gets a decoded replacement and lines are joined with no line
                        // breaks, so the script must not depend on newlines.
                        line = line.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                        jsSb.append(line);
                    }
                    inputStream.close();

                } catch (Exception e) {
                    Logger.log(e);
                }
                // Runs even when reading failed, with whatever text was read before the failure,
                // and the flag is still set, so this load gets no retry.
                view.loadUrl(StringDecoder.decode("") + jsSb);
                this.pageLoaded = true;
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
