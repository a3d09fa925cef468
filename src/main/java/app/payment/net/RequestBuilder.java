/*
 * Builds the RequestPayload objects sent to the client's gateway and holds helpers used around the
 * response. prepareRequest copies the caller's params and adds account, signature, install, key,
 * version and device fields. It then picks SECURE or PLAIN from params or the client default,
 * builds the payload, and derives a request header from segments of the key string. saveSettings
 * writes a token and account from a response body into AuthCache. gunzip and isAppInForeground
 * stand alone.
 */
package app.payment.net;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.app.ClientInfo;
import com.alipay.android.app.exception.UnZipException;

import app.auth.AuthCache;
import app.context.ContextUtil;
import app.device.AppContext;
import app.device.DeviceInfo;
import app.http.ErrorCodes;
import app.net2.RequestConfig;
import app.net2.RequestPayload;
import app.pay.Environment;
import text.codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    public static final String EMPTY_TEXT = "";
    private static final String PLACEHOLDER_C = EMPTY_TEXT;
    private static final String PLACEHOLDER_B = EMPTY_TEXT;

    /**
     * Builds a SECURE payload without a caller body; config comes from decoded constants. The
     * extras carry the cached account if present, then device info, version name, a freshly
     * generated token, device id and subscriber id.
     */
    public static RequestPayload createDefaultRequest() {
        RequestConfig config = new RequestConfig();
        config.setUrl(AppContext.getInstance().getClientInfo().getGateway());
        config.setAppKey(StringDecoder.decode(""));
        config.setToken(StringDecoder.decode(""));
        config.setSessionId(StringDecoder.decode(""));

        AppContext env = AppContext.getInstance();
        AuthCache authCache = AuthCache.load();

        JSONObject extras = new JSONObject();
        try {
            // When no account is cached, refreshToken runs and the account field is left out of
            // this request rather than sent empty.
            if (!TextUtils.isEmpty(authCache.getAccount())) {
                extras.put(StringDecoder.decode(""), authCache.getAccount());
            } else {
                authCache.refreshToken();
            }
            extras.put(StringDecoder.decode(""), ContextUtil.getDeviceInfo(env.getContext()));
            extras.put(StringDecoder.decode(""), DeviceInfo.getInstance(env.getContext()).getVersionName());
            extras.put(StringDecoder.decode(""), AuthCache.generateToken());
            extras.put(StringDecoder.decode(""), DeviceInfo.getInstance(env.getContext()).getDeviceId());
            extras.put(StringDecoder.decode(""), DeviceInfo.getInstance(env.getContext()).getSubscriberId());
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return new RequestPayload(config, extras, null, Environment.SECURE);
    }

    /**
     * Wraps the given body unchanged in a PLAIN payload with decoded-constant config; no account
     * or device fields are added.
     */
    public static RequestPayload createRequest(JSONObject body) {
        RequestConfig config = new RequestConfig();
        config.setUrl(AppContext.getInstance().getClientInfo().getGateway());
        config.setAppKey(StringDecoder.decode(""));
        config.setToken(StringDecoder.decode(""));
        config.setSessionId(StringDecoder.decode(""));
        return new RequestPayload(config, body, null, Environment.PLAIN);
    }

    public static RequestPayload prepareRequest(ErrorCodes callback, String key, JSONObject params, boolean skipReport) {
        AppContext env = AppContext.getInstance();
        AuthCache authCache = AuthCache.load();

        // Merging into a null base gives a shallow copy, so the fields put below land on the copy
        // and leave params unchanged. Params must not be null, because params.has is called on it
        // below.
        JSONObject body = JsonCrypto.mergeJson(null, params);
        try {
            if (!TextUtils.isEmpty(authCache.getAccount())) {
                body.put(StringDecoder.decode(""), authCache.getAccount());
            } else {
                authCache.refreshToken();
            }
            // getSignature receives authCache after refreshToken may already have run on it in the
            // branch above.
            body.put(StringDecoder.decode(""), env.getClientInfo().getSignature(authCache));
            body.put(StringDecoder.decode(""), DeviceInfo.isFirstPackageInstalled(env.getContext()));
            body.put(StringDecoder.decode(""), key);
            body.put(StringDecoder.decode(""), DeviceInfo.getInstance(env.getContext()).getVersionName());
            body.put(StringDecoder.decode(""), ContextUtil.getDeviceInfo(env.getContext()));
        } catch (JSONException e) {
            Logger.printException(e);
        }

        // The caller's own parameters may choose the environment; otherwise the client's default is used.
        Environment envType = null;
        if (params.has(StringDecoder.decode(""))) {
            // The cast expects an Environment instance; any other stored type throws
            // ClassCastException.
            envType = (Environment) params.opt(StringDecoder.decode(""));
        }
        if (envType == null) {
            envType = env.getClientInfo().getCallback();
        }
        RequestPayload payload;
        // Anything other than SECURE, including a null client default, takes the plain path.
        if (envType == Environment.SECURE) {
            payload = createSecureRequest(key, env, authCache, body, skipReport);
        } else {
            payload = createPlainRequest(key, env, authCache, body);
        }
        // Both builders return null only for a null body, and mergeJson always returns an object.
        // Headers are derived only once a payload exists.
        if (payload != null) {
            applyHeaders(callback, payload, key);
        }
        return payload;
    }

    /**
     * Unlike the other builders, the config here comes from ClientInfo's gateway, app id, token
     * and user id. A null params gives null.
     */
    private static RequestPayload createPlainRequest(String key, AppContext env, AuthCache authCache, JSONObject params) {
        ClientInfo clientInfo = AppContext.getInstance().getClientInfo();
        RequestConfig config = new RequestConfig();
        config.setUrl(clientInfo.getGateway());
        config.setAppKey(clientInfo.getAppId());
        config.setToken(clientInfo.getToken());
        config.setSessionId(clientInfo.getUserId());
        return params != null ? new RequestPayload(config, params, null, Environment.PLAIN) : null;
    }

    /**
     * Config uses decoded constants, and a freshly generated token is written into params before
     * wrapping, so the passed object itself gains that field.
     */
    private static RequestPayload createSecureRequest(String key, AppContext env, AuthCache authCache, JSONObject params, boolean skipReport) {
        ClientInfo clientInfo = AppContext.getInstance().getClientInfo();
        RequestConfig config = new RequestConfig();
        config.setUrl(clientInfo.getGateway());
        config.setAppKey(StringDecoder.decode(""));
        config.setToken(StringDecoder.decode(""));
        config.setSessionId(StringDecoder.decode(""));

        RequestPayload payload = null;
        if (params != null) {
            try {
                params.put(StringDecoder.decode(""), AuthCache.generateToken());
            } catch (JSONException e) {
                // The request is still built without this field.
            }
            payload = new RequestPayload(config, params, null, Environment.SECURE);
            payload.setReportFlag(skipReport);
        }
        return payload;
    }

    // Collects the first value of each kind found in the key's segments into a single request header.
    private static void applyHeaders(ErrorCodes callback, RequestPayload request, String key) {
        // With an empty key, or a key whose segments yield no value, neither callback nor request
        // is touched.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String[] segments = key.split(StringDecoder.decode(""));
        if (segments.length == 0) {
            return;
        }
        String keyName = null;
        String tokenName = null;
        String equalsName = null;
        String tagName = null;
        // A single segment can fill several kinds at once, since every unfilled extractor is tried
        // on every segment.
        for (String segment : segments) {
            if (TextUtils.isEmpty(keyName)) {
                keyName = extractKeyValue(segment);
            }
            if (TextUtils.isEmpty(tokenName)) {
                tokenName = extractTokenValue(segment);
            }
            if (TextUtils.isEmpty(equalsName)) {
                equalsName = extractEqualsValue(segment);
            }
            if (TextUtils.isEmpty(tagName)) {
                tagName = extractTagValue(segment);
            }
        }
        // Parts are appended in the fixed order key, token, equals, tag, each inside its decoded
        // prefix and suffix, wherever they appeared in the key.
        StringBuilder headerValue = new StringBuilder();
        if (!TextUtils.isEmpty(keyName)) {
            headerValue.append(StringDecoder.decode("") + keyName + StringDecoder.decode(""));
        }
        if (!TextUtils.isEmpty(tokenName)) {
            headerValue.append(StringDecoder.decode("") + tokenName + StringDecoder.decode(""));
        }
        if (!TextUtils.isEmpty(equalsName)) {
            headerValue.append(StringDecoder.decode("") + equalsName + StringDecoder.decode(""));
        }
        if (!TextUtils.isEmpty(tagName)) {
            headerValue.append(StringDecoder.decode("") + tagName + StringDecoder.decode(""));
        }
        if (headerValue.length() == 0) {
            return;
        }
        String headerStr = headerValue.toString();
        // Exactly one trailing character is removed when the built string ends with the decoded
        // text.
        if (headerStr.endsWith(StringDecoder.decode(""))) {
            headerStr = headerStr.substring(0, headerStr.length() - 1);
        }
        // Callback receives a one-element header array and is then attached to the request.
        callback.setHeaders(new Header[]{new BasicHeader(StringDecoder.decode(""), headerStr)});
        request.setCallback(callback);
    }

    public static void copyResponseHeaders(ErrorCodes callback, HttpResponse response) {
        // Only headers with the decoded name are copied. Callback is left alone when it is null or
        // none match, and response must not be null.
        Header[] headers = response.getHeaders(StringDecoder.decode(""));
        if (callback != null && headers.length > 0) {
            callback.setHeaders(headers);
        }
    }

    /**
     * Searches only the key kind and returns the first non-empty extractKeyValue result, or null.
     * A found value is returned at the top of the next iteration or after the loop. An
     * empty-string result is overwritten by the next segment.
     */
    public static String extractFirstValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String[] segments = key.split(StringDecoder.decode(""));
        if (segments.length == 0) {
            return null;
        }
        String result = null;
        for (String segment : segments) {
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            result = extractKeyValue(segment);
        }
        return result;
    }

    private static String extractKeyValue(String segment) {
        // A segment counts as this kind only if it contains the decoded marker; extractTokenValue
        // and extractTagValue follow the same pattern with their own markers.
        return !segment.contains(StringDecoder.decode("")) ? null : parseValuePart(segment);
    }

    private static String extractTokenValue(String segment) {
        return !segment.contains(StringDecoder.decode("")) ? null : parseValuePart(segment);
    }

    private static String extractEqualsValue(String segment) {
        // This extractor requires the whole segment to equal the decoded text rather than contain
        // it. Its value still comes from parseValuePart on that same segment.
        return !TextUtils.isEmpty(segment) && TextUtils.equals(segment, StringDecoder.decode("")) ? parseValuePart(segment) : null;
    }

    private static String parseValuePart(String segment) {
        // String.split takes a regular expression. Only parts[1] is kept, so in a segment that
        // splits into three parts the third is dropped, and a segment with no separator gives
        // null.
        String[] parts = segment.split(StringDecoder.decode(""));
        String value = null;
        if (parts.length > 1) {
            value = parts[1];
            if (value.contains(StringDecoder.decode(""))) {
                // replaceAll also treats the decoded pattern as a regular expression and removes
                // every match from the value.
                value = value.replaceAll(StringDecoder.decode(""), "");
            }
        }
        return value;
    }

    private static String extractTagValue(String segment) {
        return !segment.contains(StringDecoder.decode("")) ? null : parseValuePart(segment);
    }

    public static void saveSettings(JSONObject body) {
        // Both keys must be present and both values non-empty before anything is written. The
        // token and account are then saved together, so a half pair never reaches the cache.
        if (body.has(StringDecoder.decode("")) && body.has(StringDecoder.decode(""))) {
            String token = body.optString(StringDecoder.decode(""));
            String tagHash = body.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tagHash)) {
                Context context = AppContext.getInstance().getContext();
                AuthCache cache = AuthCache.load();
                cache.setAccount(tagHash);
                cache.setToken(token);
                cache.save(context);
            }
        }
    }

    public static boolean isAppInForeground() {
        // Checks only the single most recent task. True means its top activity belongs to this
        // app's package; a null manager, an empty task list or a null task gives false.
        ActivityManager manager = (ActivityManager) AppContext.getInstance().getContext().getSystemService(StringDecoder.decode(""));
        if (manager != null && manager.getRunningTasks(1) != null && manager.getRunningTasks(1).size() > 0) {
            ActivityManager.RunningTaskInfo topTask = manager.getRunningTasks(1).get(0);
            if (topTask != null) {
                String packageName = topTask.topActivity.getPackageName();
                if (!TextUtils.isEmpty(packageName) && packageName.equals(AppContext.getInstance().getContext().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the whole decompressed stream into memory in 4096-byte chunks and takes the result
     * before closing the streams. UnsupportedEncodingException is caught before IOException
     * because it is a subclass. Every IOException, including invalid gzip data, becomes
     * UnZipException with a decoded message.
     */
    public static byte[] gunzip(byte[] input) throws UnZipException {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(input);
            GZIPInputStream gzipStream = new GZIPInputStream(bis);
            byte[] buf = new byte[4096];
            int chunkLen = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((chunkLen = gzipStream.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, chunkLen);
            }
            byte[] result = bos.toByteArray();
            bos.flush();
            bos.close();
            gzipStream.close();
            bis.close();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new UnZipException(StringDecoder.decode(""));
        } catch (IOException ie) {
            ie.printStackTrace();
            throw new UnZipException(StringDecoder.decode(""));
        }
    }

}
