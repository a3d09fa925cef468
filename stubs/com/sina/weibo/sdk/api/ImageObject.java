// Stand-in for the Sina Weibo SDK's image object (the SDK is not served).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = compress(bitmap, Bitmap.CompressFormat.JPEG);
    }

    @Override
    void toBundle(Bundle bundle, String prefix) {
        super.toBundle(bundle, prefix);
        bundle.putByteArray(prefix + "imageData", imageData);
    }

    @Override
    void fromBundle(Bundle bundle, String prefix) {
        super.fromBundle(bundle, prefix);
        imageData = bundle.getByteArray(prefix + "imageData");
    }
}
