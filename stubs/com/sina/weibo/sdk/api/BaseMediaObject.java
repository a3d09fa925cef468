// Stand-in for the Sina Weibo SDK's media object (the SDK is not served).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {

    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * In this stub no check limits thumbData's size; the Weibo SDK's media objects reject an
     * oversized thumbnail before a share.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumbData = compress(bitmap, Bitmap.CompressFormat.JPEG);
    }

    static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 85, out);
        return out.toByteArray();
    }

    void toBundle(Bundle bundle, String prefix) {
        bundle.putString(prefix + "actionUrl", actionUrl);
        bundle.putString(prefix + "identify", identify);
        bundle.putString(prefix + "title", title);
        bundle.putString(prefix + "description", description);
        bundle.putByteArray(prefix + "thumbData", thumbData);
    }

    void fromBundle(Bundle bundle, String prefix) {
        actionUrl = bundle.getString(prefix + "actionUrl");
        identify = bundle.getString(prefix + "identify");
        title = bundle.getString(prefix + "title");
        description = bundle.getString(prefix + "description");
        thumbData = bundle.getByteArray(prefix + "thumbData");
    }
}
