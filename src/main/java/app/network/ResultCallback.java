package app.network;

import com.netease.npnssdk.core.StatusResult;

/**
 * Receives a POST's StatusResult together with the device id the request was made for.
 */
public interface ResultCallback {

    void onResult(StatusResult result, String deviceId);
}
