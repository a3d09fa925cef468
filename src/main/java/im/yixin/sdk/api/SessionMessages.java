/*
 * Holds the send-message request envelope and its response. The envelope carries a message and a
 * scene number and round-trips both through a Bundle; the response only reads the common response
 * fields.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

/**
 * 发送消息到易信会话（type 0）、朋友圈（type 1）或收藏（type 2）的请求与回应.
 */
public final class SessionMessages {

    private SessionMessages() {
    }

    public static class RequestEnvelope extends ApiRequest {

        public YXMessage message;
        public int type;

        public RequestEnvelope() {
        }

        public RequestEnvelope(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 1;
        }

        /**
         * Checks run in order and stop at the first failure, leaving its reason in the record: a
         * missing message, then a scene outside 0 to 2, then the message's own checks.
         */
        @Override
        public boolean checkArgs(ApiCallRecord record) {
            if (message == null) {
                record.setMessage("message is null");
                return false;
            }
            if (type < 0 || type > 2) {
                record.setMessage("type is not 0, 1 or 2: " + type);
                return false;
            }
            return message.checkArgs(record);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // Expects checkArgs to have passed first, because this call dereferences the message.
            message.toBundle(bundle);
            bundle.putInt("_yxapi_sendmessagetoyx_req_scene", type);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            message = YXMessage.fromBundle(bundle);
            type = bundle.getInt("_yxapi_sendmessagetoyx_req_scene");
        }
    }

    public static class SessionResponse extends ApiResponse {

        public SessionResponse(Bundle bundle) {
            fromBundle(bundle);
        }
    }
}
