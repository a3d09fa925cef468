// Stand-in for the old WeChat SDK's image object (the SDK is not served): the bitmap travels as
// PNG bytes.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.ByteArrayOutputStream;

/**
 * Carries one image as PNG bytes that pass through one bundle key, and checkArgs accepts 1 byte up
 * to 10 MiB.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putByteArray("_wximageobject_imageData", imageData);
    }

    @Override
    public void unserialize(Bundle bundle) {
        imageData = bundle.getByteArray("_wximageobject_imageData");
    }

    @Override
    public int type() {
        return TYPE_IMAGE;
    }

    @Override
    public boolean checkArgs() {
        if (imageData == null || imageData.length == 0 || imageData.length > 10 * 1024 * 1024) {
            Log.e("MicroMsg.SDK.WXImageObject", "checkArgs fail, imageData is invalid");
            return false;
        }
        return true;
    }
}
