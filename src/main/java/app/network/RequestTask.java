/*
 * Sends a form-encoded POST off the main thread and turns a 200 reply into a token and a
 * TimedValue for a TokenCallback. request runs in doInBackground and packs the status code and
 * body text into a Bundle; onPostExecute hands that Bundle to handleResponse on the main thread,
 * which reads it back under the same keys.
 */
package app.network;

import android.os.AsyncTask;
import android.os.Bundle;

import com.netease.npnssdk.core.StatusResult;
import com.netease.npnssdk.core.TimedValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.packet.Logger;
import text.codec.StringDecoder;

class RequestTask extends AsyncTask<Void, Void, Bundle> {
    private String authHeader;
    private String body;
    private TokenCallback callback;
    private String url;

    public RequestTask(String url, String authHeader, String body, TokenCallback callback) {
        this.url = url;
        this.authHeader = authHeader;
        this.body = body;
        this.callback = callback;
    }

    /**
     * Never returns null: after a transport error the Bundle comes back empty.
     */
    protected Bundle request(Void... voids) {
        Bundle result = new Bundle();
        HttpClient client = new DefaultHttpClient();
        // Sets a client parameter to 30000 before any request is built.
        client.getParams().setParameter(StringDecoder.decode(""), 30000);
        StringBuilder sb = new StringBuilder();
        // The address is a fixed prefix followed by a format string filled with url, so url is
        // only part of the address.
        sb.append(StringDecoder.decode("")).append(String.format(StringDecoder.decode(""), this.url));
        HttpPost post = new HttpPost(sb.toString());
        post.setHeader(StringDecoder.decode(""), this.authHeader);
        List<NameValuePair> data = new ArrayList<>();
        // The whole body string goes out as the value of one form field.
        data.add(new BasicNameValuePair(StringDecoder.decode(""), this.body));
        try {
            post.setEntity(new UrlEncodedFormEntity(data, StringDecoder.decode("")));
            HttpResponse response = client.execute(post);
            result.putInt(StringDecoder.decode(""), response.getStatusLine().getStatusCode());
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                result.putString(StringDecoder.decode(""), EntityUtils.toString(entity));
            }
        } catch (ClientProtocolException e) {
            Logger.error(NetworkClient.TAG, StringDecoder.decode("") + e.getMessage());
        } catch (IOException e) {
            Logger.error(NetworkClient.TAG, StringDecoder.decode("") + e.getMessage());
        }
        return result;
    }

    public void handleResponse(Bundle result) {
        super.onPostExecute(result);
        if (this.callback != null) {
            // Bundle.getInt yields 0 for a missing key, so after a transport error rc is 0 and the
            // callback gets a failure result with code 0.
            int rc = result.getInt(StringDecoder.decode(""));
            if (rc != 200) {
                this.callback.onResult(new StatusResult(rc, StringDecoder.decode("")), this.url, null, null);
                return;
            }
            String body = result.getString(StringDecoder.decode(""));
            // All three JSON values must be present: if any is missing, the JSONException is
            // logged and the callback is never called.
            try {
                JSONObject json = new JSONObject(body);
                String token = json.getString(StringDecoder.decode(""));
                TimedValue tv = new TimedValue();
                tv.key = json.getString(StringDecoder.decode(""));
                tv.timestamp = json.getLong(StringDecoder.decode(""));
                // A success result is paired with the parsed token and the TimedValue holding the
                // key and timestamp.
                this.callback.onResult(new StatusResult(rc, StringDecoder.decode("")), this.url, token, tv);
            } catch (JSONException e) {
                Logger.error(NetworkClient.TAG, StringDecoder.decode("") + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Bundle doInBackground(Void[] voids) {
        return request(voids);
    }

    @Override
    public void onPostExecute(Bundle bundle) {
        handleResponse(bundle);
    }
}
