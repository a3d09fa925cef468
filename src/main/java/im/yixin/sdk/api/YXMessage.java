/*
 * A shareable message: an optional title, description and thumbnail plus one typed data payload.
 * Validation checks the thumbnail size and then hands off to the payload. toBundle writes the
 * common fields and the payload's concrete class name; fromBundle rebuilds the payload by
 * instantiating that class reflectively and letting it read its own keys.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到易信的消息：标题、描述、缩略图和一份消息数据.
 */
public class YXMessage {

    /** 消息数据：文本、网页或图片. */
    public abstract static class MessageData {

        abstract void write(Bundle bundle);

        abstract void read(Bundle bundle);

        abstract boolean checkArgs(ApiCallRecord record);

        public abstract String toJson4Log();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public MessageData messageData;

    public YXMessage() {
    }

    public YXMessage(MessageData messageData) {
        this.messageData = messageData;
    }

    boolean checkArgs(ApiCallRecord record) {
        // Thumbnails may be up to 64 × 1024 = 65,536 bytes, and an absent thumbnail passes.
        if (thumbData != null && thumbData.length > 64 * 1024) {
            record.setMessage("thumbData is larger than 64K");
            return false;
        }
        if (messageData == null) {
            record.setMessage("messageData is null");
            return false;
        }
        return messageData.checkArgs(record);
    }

    void toBundle(Bundle bundle) {
        bundle.putString("_yxmessage_title", title);
        bundle.putString("_yxmessage_description", description);
        bundle.putByteArray("_yxmessage_thumbData", thumbData);
        if (messageData != null) {
            // The class name lets fromBundle recreate the right payload type; when there is no
            // payload, no name is written and the payload reads back as null.
            bundle.putString("_yxmessage_dataClass", messageData.getClass().getName());
            messageData.write(bundle);
        }
    }

    static YXMessage fromBundle(Bundle bundle) {
        YXMessage message = new YXMessage();
        message.title = bundle.getString("_yxmessage_title");
        message.description = bundle.getString("_yxmessage_description");
        message.thumbData = bundle.getByteArray("_yxmessage_thumbData");
        String dataClass = bundle.getString("_yxmessage_dataClass");
        if (dataClass != null) {
            try {
                // Needs a no-argument constructor on the payload class; the text, web page and
                // image payloads each have one.
                message.messageData = (MessageData) Class.forName(dataClass).newInstance();
                message.messageData.read(bundle);
            } catch (ReflectiveOperationException e) {
                // If the class can't be found or built, the message comes back without a payload
                // instead of failing.
                message.messageData = null;
            }
        }
        return message;
    }

    public String toJson4Log() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("description", description);
            json.put("thumbDataLength", thumbData == null ? 0 : thumbData.length);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
