/*
 * Text payload of a message, stored in a Bundle under a single key.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public class YXTextMessageData extends YXMessage.MessageData {

    public String text;

    public YXTextMessageData() {
    }

    public YXTextMessageData(String text) {
        this.text = text;
    }

    @Override
    void write(Bundle bundle) {
        bundle.putString("_yxtextmessagedata_text", text);
    }

    @Override
    void read(Bundle bundle) {
        text = bundle.getString("_yxtextmessagedata_text");
    }

    @Override
    boolean checkArgs(ApiCallRecord record) {
        // Valid text is 1 to 10 × 1024 = 10,240 characters; null, empty and over-long text all
        // fail with the same message.
        if (text == null || text.length() == 0 || text.length() > 10 * 1024) {
            record.setMessage("text is empty or longer than 10K");
            return false;
        }
        return true;
    }

    @Override
    public String toJson4Log() {
        // Logs the text itself, quoted as a JSON string.
        return "{\"text\":" + org.json.JSONObject.quote(text) + "}";
    }
}
