// Stand-in for the Sina Weibo SDK's message of text, image and media (the SDK is not served).
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    /**
     * This stub flattens each object into its class name and prefixed keys; the Weibo SDK stores
     * its Parcelable media objects whole.
     */
    public void toBundle(Bundle bundle) {
        put(bundle, "_weibo_message_text", textObject);
        put(bundle, "_weibo_message_image", imageObject);
        put(bundle, "_weibo_message_media", mediaObject);
    }

    public WeiboMultiMessage fromBundle(Bundle bundle) {
        textObject = (TextObject) get(bundle, "_weibo_message_text");
        imageObject = (ImageObject) get(bundle, "_weibo_message_image");
        mediaObject = get(bundle, "_weibo_message_media");
        return this;
    }

    private static void put(Bundle bundle, String prefix, BaseMediaObject object) {
        if (object != null) {
            bundle.putString(prefix, object.getClass().getName());
            object.toBundle(bundle, prefix + "_");
        }
    }

    private static BaseMediaObject get(Bundle bundle, String prefix) {
        String type = bundle.getString(prefix);
        if (type == null) {
            return null;
        }
        try {
            BaseMediaObject object = (BaseMediaObject) Class.forName(type).newInstance();
            object.fromBundle(bundle, prefix + "_");
            return object;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
