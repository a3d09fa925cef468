// Stand-in for the WeChat SDK's bitmap helper (the SDK is not served); hands on to the platform.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.InputStream;

public final class BackwardSupportUtil {

    private BackwardSupportUtil() {
    }

    public static final class BitmapFactory {

        private BitmapFactory() {
        }

        public static Bitmap decodeStream(InputStream stream) {
            return android.graphics.BitmapFactory.decodeStream(stream);
        }
    }
}
