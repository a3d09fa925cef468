/*
 * Base Volley request for the app's JSON API: it builds the URL from a base plus encoded
 * parameters, adds device, login, nonce and signature headers, and parses the reply into a
 * BaseModel subtype. Before sending, getUrl and getHeaders run, and the signature is computed last
 * over path, query, body, login user and nonce. parseNetworkResponse first checks the static
 * resource version and syncs server time, then maps the status field to success or to one of the
 * nested VolleyError types. Errors reach the caller through LoggingListener, which logs them
 * first. The device parameter map is shared by all requests and filled once.
 */
package com.netease.nieapp.network;

import com.google.gson.JsonSyntaxException;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.nieapp.R;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.DeviceInfo;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.NeedCaptcha;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.RequestSigner;
import com.netease.nieapp.util.ServerTime;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NieAppRequest<T extends BaseModel> extends Request {
    /**
     * Filled once by getCommonParams, and afterwards only read through clones.
     */
    private static final HashMap<String, String> commonParams = new HashMap<>();
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    /**
     * Volley DefaultRetryPolicy with a 2500 ms initial timeout and 2 retries. The long policy
     * keeps the timeout and backoff but allows 25 retries. Constructors apply the short one.
     */
    public static final RetryPolicy SHORT_RETRY_POLICY = new DefaultRetryPolicy(2500, 2, 0.5124612f);
    public static final RetryPolicy LONG_RETRY_POLICY = new DefaultRetryPolicy(2500, 25, 0.5124612f);
    protected static final byte[] EMPTY_JSON_BODY = "{}".getBytes();
    /**
     * URL without the query; getUrl appends params to it on every call.
     */
    protected final String baseUrl;
    protected final Class<T> responseClass;
    protected final Response.Listener<T> listener;
    protected final JsonHelper gson;
    /**
     * Query parameters. Every one must have a name, or buildUrl drops the whole list.
     */
    protected Param[] params;
    /**
     * Created lazily from getCommonParams. Holds device params, caller headers, login fields,
     * nonce and signature.
     */
    protected Map<String, String> headers;
    protected String bodyText;
    /**
     * When set, its id, nickname and token are sent as headers, and it is part of both the
     * signature and the cache key.
     */
    protected LoginUser loginUser;

    public NieAppRequest(int method, String url, Param[] params, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The error listener is wrapped, so every failure is logged with this URL before the
        // caller sees it.
        super(method, url, new LoggingListener(url, errorListener));
        this.baseUrl = url;
        this.params = params;
        this.gson = new JsonHelper();
        this.responseClass = responseClass;
        this.listener = listener;
        // Only GET (method 0) responses are cached.
        setShouldCache(method == 0);
        setRetryPolicy(SHORT_RETRY_POLICY);
    }

    /**
     * Synchronized lazy fill: the first caller copies device info into the shared map. Each call
     * returns a clone, so a request that adds headers to its copy never changes the map other
     * requests start from.
     */
    public static synchronized HashMap<String, String> getCommonParams() {
        if (commonParams.size() == 0) {
            DeviceInfo info = DeviceInfo.getInstance();
            commonParams.put(UrlPaths.getOsNameKey(), info.osName);
            commonParams.put(UrlPaths.getAppVersionCodeKey(), "" + info.appVersionCode);
            commonParams.put(UrlPaths.getChannelKey(), info.channel);
            commonParams.put(UrlPaths.getBrandKey(), info.brand);
            commonParams.put(UrlPaths.getManufacturerKey(), info.manufacturer);
            commonParams.put(UrlPaths.getProductKey(), info.product);
            commonParams.put(UrlPaths.getModelKey(), info.model);
            commonParams.put(UrlPaths.getBuildDisplayKey(), info.buildDisplay);
            commonParams.put(UrlPaths.getLocaleKey(), info.locale);
            // Example: a 1080 by 1920 screen gives "1080x1920", and density 2.0 is sent as "2.00".
            // Locale.ENGLISH keeps the dot as the decimal separator.
            commonParams.put(UrlPaths.getScreenSizeKey(), info.screenWidth + "x" + info.screenHeight);
            commonParams.put(UrlPaths.getDensityKey(), String.format(Locale.ENGLISH, "%.2f", info.density));
            commonParams.put(UrlPaths.getSdkVersionKey(), "" + info.sdkVersion);
            commonParams.put(UrlPaths.getAppChannelKey(), AppConstants.channelName);
        }
        return (HashMap<String, String>) commonParams.clone();
    }

    /**
     * Any stored signature is removed because the login user is part of what gets signed, so getHeaders
     * computes a fresh one.
     */
    private void addLoginHeaders() {
        // Runs from setLoginUser and on every getHeaders call, so login fields come back after
        // setHeaders replaces the map. Without a login user, nothing changes and a stored
        // signature is kept.
        if (loginUser != null) {
            ensureHeaders();
            headers.put(UrlPaths.getUserIdKey(), loginUser.userId);
            headers.put(UrlPaths.getNicknameKey(), loginUser.nickname);
            headers.put(UrlPaths.getTokenKey(), loginUser.token);
            headers.remove(UrlPaths.getSignatureKey());
        }
    }

    private void ensureHeaders() {
        if (headers == null) {
            // setHeaders(null) seeds the map with a clone of the common params only.
            setHeaders(null);
        }
    }

    /**
     * Signs the path, raw encoded query, body bytes, login user and the nonce already in headers,
     * so the nonce must be stored before this runs. A URL without a host yields null. getHeaders
     * stores that null, and the next getHeaders call tries to sign again.
     */
    private String buildSignature(String urlString) {
        Uri uri = Uri.parse(urlString);
        if (uri.getHost() == null) {
            return null;
        }

        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery == null) {
            // An absent query is signed as an empty string.
            encodedQuery = "";
        }
        byte[] body = getBody();
        String nonce = headers.get(UrlPaths.getNonceKey());
        return RequestSigner.signWithUser(uri.getPath(), encodedQuery, body, loginUser, nonce);
    }

    /**
     * Only a response fetched with no attached cache entry, and with no Cache-Control or exactly
     * "no-cache", passes its Date header to ServerTime. A response with "Cache-Control:
     * max-age=60" is skipped.
     */
    private void syncServerTime(NetworkResponse response) {
        if (getCacheEntry() == null) {
            if (response.headers != null) {
                String cacheControl = response.headers.get("Cache-Control");
                if (cacheControl == null || cacheControl.equals("no-cache")) {
                    String dateHeader = response.headers.get("Date");
                    if (dateHeader != null) {
                        ServerTime.getInstance().syncWithHttpDate(dateHeader);
                    }
                }
            }
        }
    }

    /**
     * A non-numeric header is ignored. Only a version above the manager's triggers update: with
     * local 3, header "4" updates and "3" does nothing.
     */
    private void checkStaticResourceVersion(NetworkResponse response) {
        String staticResourceVersionHeader = response.headers.get(UrlPaths.getStaticResourceVersionKey());
        if (staticResourceVersionHeader != null) {
            int version;
            try {
                version = Integer.parseInt(staticResourceVersionHeader);
            } catch (NumberFormatException e) {
                return;
            }
            StaticResourceManager manager = StaticResourceManager.getInstance();
            if (manager.getVersion() < version) {
                manager.update();
            }
        }
    }

    /**
     * Returns baseUrl unchanged when params are null or empty, or when any param lacks a name. One
     * unnamed param therefore drops the whole query. Example: ("last_id","7") and ("span","30")
     * give baseUrl?last_id=7&span=30.
     */
    public static String buildUrl(String baseUrl, Param[] params) {
        if (params == null || params.length == 0) {
            return baseUrl;
        }

        for (Param param : params) {
            if (!param.hasName()) {
                return baseUrl;
            }
        }

        return baseUrl + '?' + encodeParams(params, "utf-8");
    }

    /**
     * URL-encodes each name and value in UTF-8, with spaces becoming "+", and joins the pairs with
     * '&'. The final substring cuts off the trailing '&', so the array must not be empty, which
     * buildUrl guarantees.
     */
    private static String encodeParams(Param[] params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Param param : params) {
                encodedParams.append(URLEncoder.encode(param.getName(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(param.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.substring(0, encodedParams.length() - 1);
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform must support UTF-8, so the "utf-8" that buildUrl passes does not
            // reach this branch.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Order matters: login headers come first, which clears the signature for a logged-in
        // request. Then a missing signature gets a fresh nonce stored before buildSignature reads
        // it. Anonymous requests sign once and reuse the result until setHeaders clears it, while
        // logged-in requests re-sign with a new nonce on every call.
        ensureHeaders();
        addLoginHeaders();
        if (headers.get(UrlPaths.getSignatureKey()) == null) {
            headers.put(UrlPaths.getNonceKey(), RequestSigner.createNonce());
            // getUrl rebuilds the full URL with its query, which is what the signature covers.
            headers.put(UrlPaths.getSignatureKey(), buildSignature(getUrl()));
        }
        return headers;
    }

    protected T parseResponse(String jsonText) {
        // Protected, so subclasses can replace how the JSON text maps onto responseClass.
        return gson.fromJson(jsonText, responseClass);
    }

    @Override
    public String getUrl() {
        return buildUrl(baseUrl, params);
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getPostBody() {
        // Returns the same bytes as getBody for Volley paths that ask for a POST body.
        return getBody();
    }

    public NieAppRequest<T> setBody(String body) {
        // Stores raw text that getBody turns into bytes. Returns this so calls can chain after
        // construction.
        this.bodyText = body;
        return this;
    }

    @Override
    public void deliverResponse(Object o) {
        // Receives the value passed to Response.success in parseNetworkResponse and casts it back
        // to T.
        deliverToListener((T) o);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // These side effects run before parsing, even when parsing later fails.
        checkStaticResourceVersion(response);
        syncServerTime(response);
        try {
            // The charset comes from the Content-Type header through HttpHeaderParser.
            String jsonText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T parsedResult = parseResponse(jsonText);
            // Statuses are checked in order. A null result or empty status is a format or message
            // error. "not login" with a login user logs that user out and fails. "client outdated"
            // and "need captcha verification" map to their own errors. Any other status, including
            // "not login" on an anonymous request, is a success.
            if (parsedResult == null) {
                return Response.error(new DataFormatError());
            } else if (TextUtils.isEmpty(parsedResult.status)) {
                return Response.error(new MessageError("响应状态码错误"));
            } else if (parsedResult.status.equals("not login") && loginUser != null) {
                LoginManager.getInstance().logout(loginUser.nieUid);
                return Response.error(new NotLoginError(parsedResult));
            } else if (parsedResult.status.equals("client outdated")) {
                return Response.error(new OutdatedClientError(parsedResult));
            } else if (parsedResult.status.equals("need captcha verification")) {
                // The same JSON is parsed again as NeedCaptcha, so the CaptchaError can expose the
                // captcha entry through getJumper.
                NeedCaptcha needCaptcha = gson.fromJson(jsonText, NeedCaptcha.class);
                // The server message wins, and a fixed fallback is used when it is empty.
                String message = TextUtils.isEmpty(parsedResult.message) ? "需要验证码检查" : parsedResult.message;
                return Response.error(new CaptchaError(needCaptcha, message));
            } else {
                // The response's cache headers decide the entry Volley stores for cacheable
                // requests.
                return Response.success(parsedResult, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.logException(e);
            return Response.error(new DataFormatError(e));
        } catch (JsonSyntaxException e) {
            AppLogger.logException(e);
            return Response.error(new DataFormatError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // An error body whose status is "input error" becomes an InputError carrying the server
        // message. Parse failures are logged and, like any other body, fall back to Volley's
        // default handling.
        if (volleyError.networkResponse != null) {
            try {
                String jsonText = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                BaseModel parsedResult = gson.fromJson(jsonText, BaseModel.class);
                if (parsedResult != null) {
                    if ("input error".equals(parsedResult.status)) {
                        return new InputError(parsedResult);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                AppLogger.logException(e);
            } catch (JsonSyntaxException e) {
                AppLogger.logException(e);
            }
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    public Request<?> setTag(Object o) {
        return super.setTag(o);
    }

    public NieAppRequest<T> setLoginUser(LoginUser loginUser) {
        // Headers update at once and again on each getHeaders call, and the user also changes the
        // cache key.
        this.loginUser = loginUser;
        addLoginHeaders();
        return this;
    }

    public NieAppRequest<T> setJsonBody(HashMap<String, String> bodyParams) {
        // A null map leaves earlier body text in place.
        if (bodyParams != null) {
            bodyText = gson.toJson(bodyParams);
        }
        return this;
    }

    public NieAppRequest<T> setHeaders(Map<String, String> headers) {
        // Replaces the map rather than merging into it: the result is a fresh copy of the common
        // params plus the given entries, minus any signature, so the next getHeaders signs again.
        // Login fields dropped here are restored by addLoginHeaders on that call.
        this.headers = getCommonParams();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.headers.remove(UrlPaths.getSignatureKey());
        return this;
    }

    public void deliverToListener(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void addHeader(String field, String value) {
        // Seeds the common params first when no map exists yet.
        ensureHeaders();
        headers.put(field, value);
    }

    protected static final byte[] EMPTY_BODY = new byte[0];

    @Override
    public byte[] getBody() {
        byte[] body;
        // Without body text, POST (1) and PUT (2) send "{}" and other methods send nothing.
        // buildSignature reads this same method, so the signed bytes equal the sent ones.
        if (bodyText == null) {
            int method = getMethod();
            if (method == 2 || method == 1) {
                body = EMPTY_JSON_BODY;
            } else {
                body = EMPTY_BODY;
            }
        } else {
            body = bodyText.getBytes();
        }
        return body;
    }

    @Override
    public String getCacheKey() {
        // The key is the full URL, a space and the login nickname, so one URL is cached separately
        // per nickname. An anonymous key ends in a bare space, as in "base?x=1 ".
        return getUrl() + " " + (loginUser == null ? "" : loginUser.nickname);
    }

    /**
     * Each error type below uses the server's message when there is one, and otherwise a string
     * resource.
     */
    public static class OutdatedClientError extends VolleyError {
        public OutdatedClientError(BaseModel baseResponse) {
            super(baseResponse == null || baseResponse.message == null ? NieApplication.getInstance().getString(R.string.network_error__client_outdated) : baseResponse.message);
        }
    }

    public static class InputError extends VolleyError {
        public InputError(BaseModel baseResponse) {
            super(baseResponse == null || baseResponse.message == null ? NieApplication.getInstance().getString(R.string.network_error__client_input_error) : baseResponse.message);
        }
    }

    public static class NotLoginError extends VolleyError {
        public NotLoginError(BaseModel baseResponse) {
            super(baseResponse == null || baseResponse.message == null ? NieApplication.getInstance().getString(R.string.network_error__not_login) : baseResponse.message);
        }
    }

    /**
     * Used for null or unparsable bodies. The one-argument form keeps the underlying exception as
     * the cause.
     */
    public static class DataFormatError extends VolleyError {
        public DataFormatError() {
            super(NieApplication.getInstance().getString(R.string.network_error__data_format_error), null);
        }

        public DataFormatError(Throwable throwable) {
            super(NieApplication.getInstance().getString(R.string.network_error__data_format_error), throwable);
        }
    }

    public static class CustomError extends VolleyError {
        public CustomError(String message) {
            super(message);
        }
    }

    public static class MessageError extends VolleyError {
        public MessageError(String message) {
            super(message);
        }
    }

    /**
     * Built for the "need captcha verification" status. Keeps the parsed captcha, so getJumper
     * returns its entry or null.
     */
    public static class CaptchaError extends VolleyError {

        private NeedCaptcha captcha;

        public CaptchaError(NeedCaptcha captcha, String message) {
            super(message);
            this.captcha = captcha;
        }

        public Jumper getJumper() {
            return captcha == null ? null : captcha.entry;
        }
    }

    /**
     * Name/value pair for query strings. The public constructor and setValue turn a null value
     * into "".
     */
    public static class Param implements Parcelable {
        public static final Parcelable.Creator<Param> CREATOR = new Parcelable.Creator<Param>() {
            @Override
            public Param createFromParcel(Parcel parcel) {
                return new Param(parcel);
            }

            @Override
            public Param[] newArray(int i) {
                return new Param[i];
            }
        };
        private String name;
        private String value;

        private Param(Parcel parcel) {
            // Reads in the order writeToParcel writes: name, then value.
            this.name = parcel.readString();
            this.value = parcel.readString();
        }

        public Param(String name, String value) {
            setName(name);
            setValue(value);
        }

        public boolean hasName() {
            // A null or empty name makes buildUrl drop every parameter of the request.
            return !TextUtils.isEmpty(name);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
            if (this.value == null) {
                this.value = "";
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(value);
        }
    }

    /**
     * Wraps the caller's error listener, and the tag is the request's base URL.
     */
    private static class LoggingListener implements Response.ErrorListener {
        private String tag;
        private Response.ErrorListener delegate;

        public LoggingListener(String tag, Response.ErrorListener delegate) {
            this.tag = tag;
            this.delegate = delegate;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Logs the error, then the URL and HTTP status (blank without a response), then the
            // body decoded with the response charset. It then passes the error on; with a null
            // delegate it only logs.
            AppLogger.logException(error);

            try {
                AppLogger.logError(tag + " " + (error.networkResponse == null ? "" : error.networkResponse.statusCode));
                if (error.networkResponse != null) {
                    AppLogger.logError(new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers)));
                }
            } catch (UnsupportedEncodingException e) {
                AppLogger.logException(e);
            }

            if (delegate != null) {
                delegate.onErrorResponse(error);
            }
        }
    }
}
