// Stand-in for the old WeChat SDK's text object (the SDK is not served).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * Holds one text that passes through one bundle key, and checkArgs accepts 1 to 10240 characters.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;

    public WXTextObject() {
    }

    public WXTextObject(String text) {
        this.text = text;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxtextobject_text", text);
    }

    @Override
    public void unserialize(Bundle bundle) {
        text = bundle.getString("_wxtextobject_text");
    }

    @Override
    public int type() {
        return TYPE_TEXT;
    }

    @Override
    public boolean checkArgs() {
        if (text == null || text.length() == 0 || text.length() > 10 * 1024) {
            Log.e("MicroMsg.SDK.WXTextObject", "checkArgs fail, text is invalid");
            return false;
        }
        return true;
    }
}
