// Stand-in for the old WeChat SDK's message (the SDK is not served): a title, a description, a
// thumbnail and one media object, written to and read from the intent bundle.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * Builder.toBundle writes the title, description and thumbnail, plus the media object's class
 * name, and then lets the object add its own keys. fromBundle rebuilds that object from the class
 * name by reflection and unserialize. checkArgs rejects a thumbnail over 32 KiB or a missing
 * object before asking the object itself.
 */
public final class WXMediaMessage {

    public interface IMediaObject {
        int TYPE_TEXT = 1;
        int TYPE_IMAGE = 2;
        int TYPE_URL = 5;

        void serialize(Bundle bundle);

        void unserialize(Bundle bundle);

        int type();

        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    final boolean checkArgs() {
        if (thumbData != null && thumbData.length > 32 * 1024) {
            Log.e("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, thumbData is too large");
            return false;
        }
        if (mediaObject == null) {
            Log.e("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, mediaObject is null");
            return false;
        }
        return mediaObject.checkArgs();
    }

    public static class Builder {

        public static Bundle toBundle(WXMediaMessage message) {
            Bundle bundle = new Bundle();
            bundle.putString("_wxobject_title", message.title);
            bundle.putString("_wxobject_description", message.description);
            bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
            if (message.mediaObject != null) {
                bundle.putString("_wxobject_identifier_", message.mediaObject.getClass().getName());
                message.mediaObject.serialize(bundle);
            }
            return bundle;
        }

        public static WXMediaMessage fromBundle(Bundle bundle) {
            WXMediaMessage message = new WXMediaMessage();
            message.title = bundle.getString("_wxobject_title");
            message.description = bundle.getString("_wxobject_description");
            message.thumbData = bundle.getByteArray("_wxobject_thumbdata");
            String identifier = bundle.getString("_wxobject_identifier_");
            if (identifier != null) {
                try {
                    message.mediaObject = (IMediaObject) Class.forName(identifier).newInstance();
                    message.mediaObject.unserialize(bundle);
                } catch (Exception e) {
                    Log.e("MicroMsg.SDK.WXMediaMessage", "get media object from bundle failed: " + identifier);
                }
            }
            return message;
        }
    }
}
