/*
 * Sends one POST to an address built from appId and channel on a background thread and reduces the
 * reply to one integer. doInBackground calls send, and onPostExecute passes that integer to
 * handleResult on the main thread, which logs it and hands it with the token to the optional
 * callback. An empty token means the request carries no body, and the token must be non-null
 * because both steps call equals on it.
 */
package app.network;

import android.os.AsyncTask;

import com.netease.npnssdk.interfaces.PushCallback;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.packet.DeviceInfoUtils;
import app.packet.Logger;
import text.codec.StringDecoder;

class ReportTask extends AsyncTask<Void, Void, Integer> {
    private String appId;
    private String authToken;
    private String channel;
    private PushCallback callback;
    private String token;

    public ReportTask(String token, String appId, String channel, String authToken, PushCallback callback) {
        this.token = token;
        this.appId = appId;
        this.channel = channel;
        this.authToken = authToken;
        this.callback = callback;
    }

    protected Integer send(Void... voids) {
        HttpResponse response;
        HttpClient client = new DefaultHttpClient();
        // Stays -1 when the request throws or a 200 reply has no entity, so -1 marks a call that
        // produced no usable answer.
        int result = -1;
        try {
            // Both branches build the same URL and send the same two headers; only the non-empty
            // token branch adds a JSON body holding the token.
            if (!this.token.equals("")) {
                StringBuilder sb = new StringBuilder();
                // The URL is a fixed prefix followed by a format string filled with appId, then
                // channel.
                sb.append(StringDecoder.decode("")).append(String.format(StringDecoder.decode(""), this.appId, this.channel));
                String url = sb.toString();
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(""), this.token);
                HttpPost postRequest = new HttpPost(url);
                postRequest.setEntity(new StringEntity(json.toString()));
                postRequest.setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
                postRequest.setHeader(StringDecoder.decode(""), this.authToken);
                response = client.execute(postRequest);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode("")).append(String.format(StringDecoder.decode(""), this.appId, this.channel));
                String url = sb.toString();
                HttpPost postRequest = new HttpPost(url);
                postRequest.setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
                postRequest.setHeader(StringDecoder.decode(""), this.authToken);
                response = client.execute(postRequest);
            }
            int rc = response.getStatusLine().getStatusCode();
            // On 200 the result is an integer read from the parsed reply body; any other status is
            // returned as is, so a 404 reply yields 404 and the callback sees either a
            // server-supplied value or the raw HTTP status.
            if (rc == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    result = DeviceInfoUtils.parseBundle(EntityUtils.toString(entity)).getInt(StringDecoder.decode(""));
                }
            } else {
                result = rc;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Logger.error(NetworkClient.TAG, StringDecoder.decode("") + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(NetworkClient.TAG, StringDecoder.decode("") + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(NetworkClient.TAG, StringDecoder.decode("") + e.getMessage());
        }
        return Integer.valueOf(result);
    }

    public void handleResult(Integer result) {
        super.onPostExecute(result);
        // Only 0 counts as success; the message chosen depends on whether a token was sent, and
        // every branch passes true so it also reaches the fixed-tag log.
        if (result.intValue() == 0) {
            if (this.token.equals("")) {
                Logger.verbose(NetworkClient.TAG, StringDecoder.decode(""), true);
            } else {
                Logger.verbose(NetworkClient.TAG, StringDecoder.decode(""), true);
            }
        } else if (this.token.equals("")) {
            Logger.error(NetworkClient.TAG, StringDecoder.decode("") + result, true);
        } else {
            Logger.error(NetworkClient.TAG, StringDecoder.decode("") + result, true);
        }
        // The callback fires for every outcome, including -1 and non-200 statuses.
        if (this.callback != null) {
            this.callback.onResult(result, this.token);
        }
    }

    @Override
    protected Integer doInBackground(Void[] voids) {
        return send(voids);
    }

    @Override
    public void onPostExecute(Integer result) {
        handleResult(result);
    }
}
