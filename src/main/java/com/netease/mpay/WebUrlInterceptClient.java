/*
 * Intercepts navigations in a WebView and serves a JavaScript bridge driven by FlowController URL
 * rules. A matched rule can report which packages are installed, launch an app, return stored
 * login info or settings, or start a share, and each reply is sent by loading a script URL that
 * wraps a JSON object. Both navigation callbacks try the bridge first. Other URLs either open in
 * an external activity or are reloaded once with a tag appended. ShareResultListener reads the
 * activity and listener fields.
 */
package com.netease.mpay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.sharer.UrlShareContent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

public class WebUrlInterceptClient extends WebViewClient {
    /**
     * Package-visible so ShareResultListener can start activities and read fullscreen state from
     * it.
     */
    FragmentActivity activity;
    private String userName;
    /**
     * Serialized into the share activity's extras by ShareResultListener.
     */
    RouteInfo listener;
    private String gameId;
    @SuppressWarnings("FieldCanBeLocal")
    private final String spareText = StringDecoder.decode("");
    @SuppressWarnings("FieldCanBeLocal")
    private final String spareLabel = StringDecoder.decode("");
    protected FlowController urlRules;

    public WebUrlInterceptClient(FragmentActivity activity, String userName,
            String gameId,
            RouteInfo listener) {
        this.activity = activity;
        this.userName = userName;
        this.listener = listener;
        this.gameId = gameId;
        this.urlRules = new FlowController(this.activity, this.userName,
                this.gameId);
    }

    /**
     * A NameNotFoundException means the package is not installed, so the method returns false.
     */
    private boolean isPackageInstalled(String packagename) {
        ApplicationInfo appInfo;
        try {
            appInfo = activity.getPackageManager()
                    .getApplicationInfo(packagename,
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            appInfo = null;
        }
        return appInfo != null;
    }

    /**
     * Returns true when the URL is consumed. It returns false when no rule matches, the rule is
     * null, or a matched rule has an unrecognized type or action.
     */
    protected boolean handleJsBridgeUrl(WebView webView, String url) {
        if (this.urlRules.matches(StringDecoder.decode(""), url)) {
            FlowController.UrlRule rule = this.urlRules.findRule(
                    StringDecoder.decode(""), url);
            if (rule != null && StringDecoder.decode("")
                    .equals(rule.type)) {
                if (StringDecoder.decode("").equals(rule.action)) {
                    if (rule.params != null
                            && rule.params.size() >= 1) {
                        // Only the first parameter is used; its value is parsed as a JSON array of
                        // package names and each name is mapped to a boolean. For example, two
                        // names of which only the first is installed give an object with true for
                        // the first and false for the second.
                        Map.Entry e = (Map.Entry) rule.params.entrySet().iterator().next();
                        try {
                            JSONArray arr = new JSONArray(
                                    (String) e.getValue());
                            JSONObject obj = new JSONObject();
                            for (int i = 0, j = arr.length(); i < j; ++i) {
                                // Non-string array items become text through String.valueOf, so 5
                                // is checked as the name "5".
                                String arrVal = String.valueOf(arr.opt(i));
                                obj.put(arrVal,
                                        isPackageInstalled(arrVal));
                            }
                            webView.loadUrl(
                                    StringDecoder.decode("")
                                            + obj.toString()
                                            + StringDecoder.decode(""));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    return true;
                } else if (StringDecoder.decode("")
                        .equals(rule.action)) {
                    if (rule.params != null
                            && rule.params.size() >= 1) {
                        // Uses the first value in the map's iteration order as the package to
                        // launch.
                        String pkgName = (String) rule.params.values().toArray()[0];
                        Intent intent = activity
                                .getPackageManager()
                                .getLaunchIntentForPackage(pkgName);
                        // No launch intent when the package is not installed
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    }
                    return true;
                } else if (StringDecoder.decode("")
                        .equals(rule.action)) {
                    // The user name is always included; the entry's name, id and type are added
                    // only for an enabled auto-login entry. If put fails, the partly built object
                    // is still sent.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(StringDecoder.decode(""),
                                userName);
                        LocalStore.StoredEntry entry = (new LocalStore(activity,
                                                userName)).getEntryForMode(gameId);
                        if (entry != null && entry.enabled && entry.autoLogin) {
                            obj.put(StringDecoder.decode(""),
                                    entry.name);
                            obj.put(StringDecoder.decode(""),
                                    entry.id);
                            obj.put(StringDecoder.decode(""),
                                    entry.type);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    webView.loadUrl(StringDecoder.decode(
                            "") + obj.toString() + StringDecoder.decode("")
                    );
                    return true;
                } else if (StringDecoder.decode("")
                        .equals(rule.action)) {
                    // The type parameter falls back to a default when absent, and a non-numeric
                    // type consumes the URL without sharing. The web page URL falls back to the
                    // plain URL parameter, and the callback parameter is handed to
                    // ShareResultListener.
                    if (rule.params != null) {
                        String tempType = (String) rule.params.get(StringDecoder.decode(""));
                        if (tempType == null) {
                            tempType = StringDecoder.decode("");
                        }
                        int shareType;
                        try {
                            shareType = Integer.parseInt(tempType);
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                            return true;
                        }
                        String tempText = (String) rule.params.get(StringDecoder.decode(""));
                        String tempTitle = (String) rule.params.get(StringDecoder.decode(""));
                        String tempSummary = (String) rule.params.get(StringDecoder.decode(""));
                        String tempImgUrl = (String) rule.params.get(StringDecoder.decode(""));
                        String tempUrl = (String) rule.params.get(StringDecoder.decode(""));
                        String tempWebUrl = (String) rule.params.get(StringDecoder.decode(""));
                        if (tempWebUrl == null) {
                            tempWebUrl = tempUrl;
                        }
                        String tempCallback = (String) rule.params.get(StringDecoder.decode(""));
                        UrlShareContent shareContent = (new UrlShareContent())
                                .setSourceUrl(tempUrl)
                                .setWebPageUrl(tempWebUrl);
                        shareContent.setType(shareType)
                                .setText(tempText)
                                .setTitle(tempTitle)
                                .setSummary(
                                        tempSummary).setUrl(
                                        tempImgUrl).setSummary(
                                tempSummary);
                        shareContent.share(activity,
                                new ShareResultListener(this, shareContent, tempCallback));
                    }
                    return true;
                }
            } else if (rule != null && StringDecoder.decode("").equals(rule.type)) {
                if (StringDecoder.decode("").equals(rule.action)) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(StringDecoder.decode(""), StringDecoder.decode("") );
                        LocalStore localStore = new LocalStore(activity, userName);

                        LocalStore.Settings2 settings = localStore.getSettings();
                        obj.put(StringDecoder.decode(""), settings.serverUrl == null ? "" : settings.serverUrl);
                        LocalStore.StoredEntry entry = localStore.getEntryForMode( gameId );
                        if(entry != null && entry.enabled && entry.autoLogin){
                            obj.put(StringDecoder.decode(""), entry.id);
                            obj.put(StringDecoder.decode(""), entry.token == null ? "" : entry.token);
                        } else {
                            obj.put(StringDecoder.decode(""), "");
                            obj.put(StringDecoder.decode(""), "");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    webView.loadUrl(StringDecoder.decode(
                            "") + obj.toString() + StringDecoder.decode("") );
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String str) {
        if (activity.isFinishing()) {
            return false;
        }
        if (handleJsBridgeUrl(view, str)) {
            return true;
        } else if (str != null && !str.startsWith(StringDecoder.decode(""))) {
            // Leading whitespace is trimmed before the external-scheme check. A missing handler
            // activity is logged, and the URL is still reported as consumed.
            if (str.trim().startsWith(StringDecoder.decode(""))) {
                try {
                    Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(str));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.logError(e);
                }
                return true;
            }
            // A URL whose stripped form already contains the tag is loaded normally. Otherwise one
            // of two separators is chosen, depending on whether the URL contains a marker string,
            // and the page is reloaded with the tag appended.
            String strippedUrl = str.replaceAll(StringDecoder.decode(""), "");
            String urlTag = StringDecoder.decode("");
            if (strippedUrl != null && strippedUrl.contains(urlTag)){
                return false;
            }
            String suffix = str.contains(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode("");
            view.loadUrl(str + suffix + urlTag);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url,
            Bitmap favicon) {
        // A bridge URL that reaches page start is handled here and its load is stopped, so the
        // rule URL itself never renders.
        if (handleJsBridgeUrl(view, url)) {
            view.stopLoading();
        }
    }
}
