/*
 * Web page payload of a message: a single URL stored in a Bundle under one key.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

public class YXWebPageMessageData extends YXMessage.MessageData {

    public String webPageUrl;

    public YXWebPageMessageData() {
    }

    public YXWebPageMessageData(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    @Override
    void write(Bundle bundle) {
        bundle.putString("_yxwebpagemessagedata_url", webPageUrl);
    }

    @Override
    void read(Bundle bundle) {
        webPageUrl = bundle.getString("_yxwebpagemessagedata_url");
    }

    @Override
    boolean checkArgs(ApiCallRecord record) {
        // Accepts URLs of 1 to 10,240 characters; the form of the URL itself is not checked.
        if (webPageUrl == null || webPageUrl.length() == 0 || webPageUrl.length() > 10 * 1024) {
            record.setMessage("webPageUrl is empty or longer than 10K");
            return false;
        }
        return true;
    }

    @Override
    public String toJson4Log() {
        // Logs the URL, quoted as a JSON string.
        return "{\"webPageUrl\":" + org.json.JSONObject.quote(webPageUrl) + "}";
    }
}
