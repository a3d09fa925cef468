/*
 * Timeline variants of the send-message envelope and response. The request reads its Bundle as the
 * envelope does and reports command type 2.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

/**
 * 易信朋友圈的请求与回应.
 */
public final class TimelineMessages {

    private TimelineMessages() {
    }

    public static class TimelineRequest extends SessionMessages.RequestEnvelope {

        public TimelineRequest(Bundle bundle) {
            super(bundle);
        }

        @Override
        public int getType() {
            return 2;
        }
    }

    public static class TimelineResponse extends ApiResponse {

        public TimelineResponse(Bundle bundle) {
            fromBundle(bundle);
        }
    }
}
