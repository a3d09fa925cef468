/*
 * HTTP POST run in the background that reports a status code and a string to a ResultCallback.
 * doInBackground builds the URL from baseUrl and deviceId and sends token as a header. When json
 * is given, it also sends a JSON object wrapping json as the body. It returns a Bundle holding the
 * status and authToken. onPostExecute turns that Bundle into a StatusResult and passes it, with
 * deviceId, to the callback.
 */
package app.network;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.npnssdk.core.StatusResult;

import app.packet.DeviceInfoUtils;
import app.packet.Logger;
import text.codec.StringDecoder;

class PostTask extends AsyncTask<Void, String, Bundle> {

    private String baseUrl;
    private String token;
    private String deviceId;
    private String json;
    private ResultCallback callback;

    public PostTask(
        String baseUrl,
        String token,
        String deviceId,
        String json,
        ResultCallback callback
    ) {
        this.baseUrl = baseUrl;
        this.token = token;
        this.deviceId = deviceId;
        this.json = json;
        this.callback = callback;
    }

    @Override
    protected Bundle doInBackground(Void... params) {

        int status = 0;
        String authToken = "";
        Bundle b = new Bundle();
        HttpClient c = new DefaultHttpClient();
        c.getParams().setParameter(
            StringDecoder.decode(""),
            30000
        );
        String uri = StringDecoder.decode("") +
             String.format(StringDecoder.decode(""), baseUrl, deviceId);
        HttpPost p = new HttpPost(uri);
        try {
            p.setHeader(StringDecoder.decode(""), token);
            // A null json sends the POST with no body and without the second header.
            if (json != null) {
                JSONObject jsb = new JSONObject();
                jsb.put(StringDecoder.decode(""), json);
                p.setEntity(new StringEntity(jsb.toString()));
                p.setHeader(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HttpResponse res = c.execute(p);
            int statusCode = res.getStatusLine().getStatusCode();
            // On HTTP 200, status and authToken are read from the parsed body; with no body they
            // stay 0 and empty. Any other HTTP code becomes the status itself, so a 404 gives
            // status 404 with an empty authToken.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity er = res.getEntity();
                if (er != null) {
                    Bundle data = DeviceInfoUtils
                        .parseBundle(EntityUtils.toString(er));
                    status = data.getInt(StringDecoder.decode(""));
                    authToken = data.getString(StringDecoder.decode(""));
                }
            } else {
                status = statusCode;
            }
            // These lines run only if no exception was thrown. After a protocol, IO or JSON
            // failure the returned Bundle is empty.
            b.putInt(StringDecoder.decode(""), status);
            b.putString(StringDecoder.decode(""), authToken);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Logger.error(
                NetworkClient.TAG, StringDecoder.decode("")
                        + e.getMessage()
            );
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(
                NetworkClient.TAG, StringDecoder.decode("")
                        + e.getMessage()
            );
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(
                NetworkClient.TAG, StringDecoder.decode("")
                        + e.getMessage()
            );
        }

        // Returns a non-null Bundle on every path, so onPostExecute can read from it.
        return b;
    }

    @Override
    protected void onPostExecute(Bundle result) {

        super.onPostExecute(result);
        if (callback == null) {
            Logger.warn(
                NetworkClient.TAG,
                StringDecoder.decode("")
            );
        } else {
            // When the status key is missing, as after any caught exception, the code falls back
            // to -1.
            StatusResult r = new StatusResult(result.getInt(
                StringDecoder.decode(""),
                -1
            ));
            // Only code 200 takes its message from the Bundle's string. It can come only from a
            // 200 status inside a 200 response body, because any non-200 HTTP code is stored as
            // the status. Every other code, including 0 and -1, gets one fixed message.
            switch (r.code) {
                case 200:
                    r.message = result.getString(StringDecoder.decode(""));
                    break;
                default:
                    r.message = StringDecoder.decode("");
                    break;
            }
            callback.onResult(r, deviceId);
        }
    }
}
