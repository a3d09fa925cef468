// Stand-in for the old WeChat SDK's web page object (the SDK is not served).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * Holds one page URL that passes through one bundle key, and checkArgs accepts 1 to 10240
 * characters.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
    }

    @Override
    public void unserialize(Bundle bundle) {
        webpageUrl = bundle.getString("_wxwebpageobject_webpageUrl");
    }

    @Override
    public int type() {
        return TYPE_URL;
    }

    @Override
    public boolean checkArgs() {
        if (webpageUrl == null || webpageUrl.length() == 0 || webpageUrl.length() > 10 * 1024) {
            Log.e("MicroMsg.SDK.WXWebpageObject", "checkArgs fail, webpageUrl is invalid");
            return false;
        }
        return true;
    }
}
