/*
 * Favorite variants of the send-message envelope and response. The request reads its Bundle
 * exactly as the envelope does and only changes the command type to 3.
 */
package im.yixin.sdk.api;

import android.os.Bundle;

/**
 * 易信收藏的请求与回应.
 */
public final class FavoriteMessages {

    private FavoriteMessages() {
    }

    public static class FavoriteRequest extends SessionMessages.RequestEnvelope {

        public FavoriteRequest(Bundle bundle) {
            super(bundle);
        }

        @Override
        public int getType() {
            return 3;
        }
    }

    public static class FavoriteResponse extends ApiResponse {

        public FavoriteResponse(Bundle bundle) {
            fromBundle(bundle);
        }
    }
}
