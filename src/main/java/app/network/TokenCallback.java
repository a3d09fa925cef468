/*
 * Receives one result: a status, a URL, a token and a timed value.
 */
package app.network;

import com.netease.npnssdk.core.StatusResult;
import com.netease.npnssdk.core.TimedValue;

public interface TokenCallback {
    void onResult(StatusResult statusResult, String url, String token, TimedValue timedValue);
}
