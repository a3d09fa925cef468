/*
 * Starts one background task per call: a JSON query, a POST whose result reaches a ResultCallback,
 * and a static report request. Each method builds a new task from its arguments and calls execute
 * on it.
 */
package app.network;

import com.netease.npnssdk.core.TimedValue;
import com.netease.npnssdk.interfaces.PushCallback;

import app.packet.Logger;

public class NetworkClient {

    private TimedValue session;
    static final String TAG = Logger.tagFor(NetworkClient.class);

    public NetworkClient() {
        session = new TimedValue();
    }

    public void runJsonQuery(String serverId, String deviceId, String json, TokenCallback done) {
        new RequestTask(serverId, deviceId, json, done).execute();
    }

    /**
     * The unauth argument becomes PostTask's deviceId, and serverId becomes its baseUrl; done
     * later receives a StatusResult together with unauth.
     */
    public void postRequest(String serverId, String token, String unauth, String json, ResultCallback done) {
        new PostTask(serverId, token, unauth, json, done).execute();
    }

    public static void runRequest(
        String serverId,
        String tag ,
        String unauth,
        String deviceId,
        PushCallback action
    ) {
        new ReportTask(
            serverId, tag, unauth, deviceId, action
        ).execute();
    }
}
