/*
 * Sends the SDK's requests to the login server under MpayConfig.baseUrl and to the mobile account
 * server under MpayConfig.regUrl, and turns each reply into a small result object or an
 * ApiException whose code tells the caller which case occurred. Every call blocks on HttpApi.send,
 * adds the headers from buildHeaders and parses JSON only for status 200 or 201. Secrets travel
 * inside a "params" value encrypted by CryptoHelper with the device key or the SMS app key and
 * sent as hex. Mobile-server replies carry a text "result" code that checkErrorCode screens before
 * each method's own mapping.
 */
package com.netease.mpay.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.R;
import com.netease.mpay.app.widget.http.BasicNameValuePair;
import com.netease.mpay.app.widget.http.HttpApi;
import com.netease.mpay.app.widget.http.NameValuePair;

/**
 * A client is tied to one gameId and reads its settings and error table once in the constructor;
 * no field changes after that, so one instance can serve several calls in a row. Each method waits
 * for HttpApi.send to return before it parses anything, which is why ConfirmHost calls
 * getGameConfig from doInBackground rather than from the main thread.
 */
public class LoginApiClient {
    /**
     * Kept for isCmwapNetwork, which asks this context for the connectivity service when a
     * transport error needs its message.
     */
    private Context context;
    /**
     * Put in the URL path of the per-game calls and sent as game_id by exchangeToken; createTicket
     * sends its own gameId argument instead of this one.
     */
    private String gameId;
    private String appName;
    /**
     * The package's versionCode as decimal text, for example 12 becomes "12"; sent as "gv" by
     * getGameConfig and placed in the User-agent, and left as "" when the package lookup fails.
     */
    private String versionCode;
    private Resources resources;
    /**
     * Keys are transport error codes from HttpApi.HttpException and values the matching message
     * text; filled by initErrorMessages and read only by getErrorMessage.
     */
    private HashMap errorMessages;
    /**
     * The message for any transport code that has no entry in errorMessages.
     */
    private String defaultError;
    /**
     * A snapshot of the game's cached settings taken at construction, so settings saved to
     * AccountStore afterwards are not seen by this instance. Only RequestBuilder.checkConfig reads
     * it, for reportEnabled.
     */
    private AccountStore.AccountSettings appConfig;

    /**
     * Settings and the error-message table are loaded here, before any request can run. If the
     * package lookup fails, appName and versionCode stay empty. They are then sent empty in the
     * User-agent and as "gv".
     */
    public LoginApiClient(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
        // resources must be set before initErrorMessages runs, because that method reads every
        // message through it.
        this.resources = context.getResources();
        // The store is used only to read the settings on the next line and is not kept.
        AccountStore accountStore = new AccountStore(context, gameId);
        // getAccountSettings gives a fresh default record when none is stored, so appConfig is
        // never null when checkConfig reads it.
        appConfig = accountStore.getAccountSettings();
        initErrorMessages(context);
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Keeps the last dot-separated segment of the package name. For example,
            // "com.example.game" gives "game". A name with no dot gives lastIndexOf -1, so +1 is 0
            // and the whole name is kept.
            appName = pkgInfo.packageName.substring(pkgInfo.packageName.lastIndexOf(".") + 1);
            versionCode = String.valueOf(pkgInfo.versionCode);
        } catch (Exception e) {
            appName = "";
            versionCode = "";
        }
    }

    /**
     * Two game ids travel together. this.gameId is sent as game_id and the gameId argument as
     * ori_game_id. In the same way, userDeviceId is sent as device_id and deviceId as
     * ori_device_id. Every field of "user" is read with opt*, so missing fields become "" and
     * loginType becomes -1 instead of an error. Only a missing "user" object fails.
     */
    public TokenExchangeResult exchangeToken(String userDeviceId, String ursDeviceId, String ursDeviceKey, String gameId, String deviceId, String ticket) throws ApiException {
        // The path names no game or device; both pairs of ids travel as form fields instead.
        String url = MpayConfig.baseUrl + "/api/users/exchange_token/urs";
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("game_id", this.gameId));
        parameters.add(new BasicNameValuePair("device_id", userDeviceId));
        parameters.add(new BasicNameValuePair("urs_device_id", ursDeviceId));
        parameters.add(new BasicNameValuePair("urs_device_key", ursDeviceKey));
        parameters.add(new BasicNameValuePair("ori_game_id", gameId));
        parameters.add(new BasicNameValuePair("ori_device_id", deviceId));
        // The ticket is the only credential in this request and goes as a plain form field, not
        // inside encrypted params.
        parameters.add(new BasicNameValuePair("ori_token", ticket));
        // The client version string "a1.14.7" is repeated in every request and in the User-agent.
        // Changing it in one place only would send mismatched versions.
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));
        // Looked up once before sending so every parsing failure below can throw the same text.
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            // Only HttpApi.HttpException and ClassCastException are caught around this request,
            // and ApiException extends Exception directly, so an ApiException thrown inside the
            // block passes straight to the caller with the code it was given.
            HttpApi.HttpResponse response = HttpApi.send(1, url, this.buildHeaders(), parameters, 30000, 30000);
            // Made before the status check so the success branch can fill it; it is returned only
            // from that branch, because every other status throws.
            TokenExchangeResult result = new TokenExchangeResult();
            // Only 200 and 201 count as success. Every other status, including redirects, takes
            // the error-body path.
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    // Valid JSON that is not an object, such as an array or a bare string, fails
                    // the cast. Both that and malformed text give the data-parsing message.
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // A missing or non-object "user" makes getJSONObject throw; once the body has
                    // parsed as an object, that is the only way the success branch can fail.
                    JSONObject respBodyJson = respJson.getJSONObject("user");
                    result.id = respBodyJson.optString("id");
                    result.token = respBodyJson.optString("token");
                    result.extAccessToken = respBodyJson.optString("ext_access_token");
                    result.loginType = respBodyJson.optInt("login_type", -1);
                    result.bindUserId = respBodyJson.optString("bind_user_id");
                    result.displayUsername = respBodyJson.optString("display_username");
                    result.id = respBodyJson.optString("id");
                    result.account = respBodyJson.optString("account");
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
            } else {
                // parseErrorResponse never throws, so an HTML error page or an empty body still
                // lands in the default case, with the data-parsing message as reason and code 0.
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                switch (errResp.code) {
                    case 1314:
                        // Code 1314 is turned into ApiException code 6, which isTicketError()
                        // reports.
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 6);
                    default:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason);
                }
            }

            return result;
        } catch (HttpApi.HttpException e) {
            // The exception carries code 0, so isNetworkError() is false here even for transport
            // failures. Only getGameConfig and createTicket tag these with code 1.
            throw new ApiException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            // Maps a ClassCastException raised elsewhere in the try to the data-parsing message
            // with code 0.
            throw new ApiException(dataParsingError);
        }
    }

    /**
     * uid, channelid and display_username go only inside the params JSON encrypted with deviceKey
     * and sent as hex. The plain form list carries just the ciphertext and "cv".
     */
    public ThirdPartyLoginResult thirdPartyLogin(String deviceId, byte[] deviceKey, String uid, String username, String channelid) throws ApiException {
        // deviceId is part of the URL, so the device must already be registered;
        // DeviceInfo.registeredDevice registers it and stores the id together with its key.
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_thirdparty";
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        ArrayList parameters = new ArrayList();
        // org.json's put removes a key whose value is null, so a null uid, channelid or username
        // is left out of the JSON rather than sent as null.
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("channelid", channelid);
            params.put("display_username", username);
        } catch (JSONException e) {
            throw new ApiException(dataParsingError);
        }

        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] paramsCipherText = CryptoHelper.encrypt(params.toString().getBytes(), deviceKey);
        // BitmapUtils.bytesToHex turns the ciphertext into text for the form; the server can read
        // it only with the same device key the phone holds.
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);
        // Only two form fields go out: this ciphertext and the client version.
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));

        try {
            HttpApi.HttpResponse response = HttpApi.send(1, url, buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // Created inside the try so that a parse failure returns nothing partial.
                    ThirdPartyLoginResult result = new ThirdPartyLoginResult();
                    JSONObject respBodyJson = respJson.getJSONObject("user");
                    // Unlike exchangeToken, these fields are required. A missing id, token,
                    // login_type or display_username gives the server-error message instead of
                    // empty values.
                    result.id = respBodyJson.getString("id");
                    result.token = respBodyJson.getString("token");
                    result.loginType = respBodyJson.getInt("login_type");
                    result.displayUsername = respBodyJson.getString("display_username");
                    return result;
                } catch (JSONException e) {
                    // A reply that parsed as an object but lacks a required field gives the
                    // server-error message, while a body that is not a JSON object at all gives
                    // the data-parsing message; both carry code 0.
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                // 1311 maps to code 2 (isAuthExpired), 1312 to code 5 (isBindError), and 1314 to
                // code 6 (isTicketError). Any other code gives code 0.
                if (errResp.code == 1311) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 2);
                } else if (errResp.code == 1312) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 5);
                } else if (errResp.code == 1314) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 6);
                } else {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason);
                }
            }
        } catch (HttpApi.HttpException e) {
            // Transport failures here carry code 0, the same code as an unclassified server error.
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Never throws. A body that is not a JSON object, lacks "code" or "reason", or has a code that
     * is not an integer yields code -1 with the data-parsing message. No caller matches -1, so
     * such bodies always reach the caller's default branch and give an ApiException with code 0.
     */
    private ErrorResponse parseErrorResponse(String bodyText) {
        int code;
        String reason;
        // Used as the reason for every fallback below, so an unreadable error body always shows
        // this same message.
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            // The cast rejects JSON that is valid but not an object, such as [] or "oops", which
            // the outer ClassCastException catch turns into code -1.
            JSONObject respJson = (JSONObject) new JSONTokener(new String(bodyText)).nextValue();
            try {
                // getString also accepts a numeric "code", because org.json turns the number into
                // its text, so both "1314" and 1314 parse to 1314. A value like "13a4" raises
                // NumberFormatException and falls back to -1.
                code = Integer.valueOf(respJson.getString("code"));
                // reason is read after code, so a body with a valid code but no "reason" key still
                // falls back to -1 and the code it carried is lost. For example, {"code":1314}
                // gives -1, not 1314, and so never reaches a caller's 1314 branch.
                reason = respJson.getString("reason");
            } catch (JSONException e) {
                code = -1;
                reason = dataParsingError;
            } catch (NumberFormatException e) {
                code = -1;
                reason = dataParsingError;
            }
            // Both catch blocks above assign code and reason, so both are always set when this
            // line runs.
            return new ErrorResponse(code, reason);
        } catch (ClassCastException e) {
            return new ErrorResponse(-1, dataParsingError);
        } catch (JSONException e) {
            return new ErrorResponse(-1, dataParsingError);
        }
    }

    /**
     * DeviceInfo.registeredDevice calls this once per game while the store holds no device,
     * passing the encoded device key as mac, Build.MODEL as deviceType, the SDK level as
     * systemVersion and the screen size, such as "1080x1920", as resolution.
     */
    public DeviceRegistration registerDevice(int version, String mac, String deviceType, int systemVersion, String resolution, String uniqueId) throws ApiException {
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/devices";
        ArrayList parameters = new ArrayList();
        // Concatenating with "" turns the int into decimal text; when DeviceInfo's package lookup
        // fails it passes -1, which is sent as "-1".
        parameters.add(new BasicNameValuePair("version", "" + version));
        // deviceType must be non-null, since length() is called on it. Longer values are cut to 50
        // characters, so a 60-character model string is sent as its first 50.
        parameters.add(new BasicNameValuePair("device_type", deviceType.length() > 50 ? deviceType.substring(0, 50) : deviceType));
        parameters.add(new BasicNameValuePair("system_name", "android"));
        parameters.add(new BasicNameValuePair("system_version", "" + systemVersion));
        parameters.add(new BasicNameValuePair("resolution", resolution));
        // mac arrives already encoded by the caller and is sent unchanged.
        parameters.add(new BasicNameValuePair("mac", mac));
        // Sent as a plain field here, while registerUser puts unique_id inside its encrypted
        // params.
        parameters.add(new BasicNameValuePair("unique_id", uniqueId));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

        try {
            HttpApi.HttpResponse response = HttpApi.send(1, url, this.buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    DeviceRegistration result = new DeviceRegistration();
                    // All three device fields are required; a reply missing any of them throws the
                    // server-error message, and because nothing is returned the caller stores no
                    // device.
                    JSONObject respBodyJson = respJson.getJSONObject("device");
                    result.deviceId = respBodyJson.getString("id");
                    result.ursDeviceId = respBodyJson.getString("urs_device_id");
                    // The "key" hex is decoded to raw bytes, the byte[] form the encrypting
                    // methods take as deviceKey.
                    result.deviceKey = BitmapUtils.hexToBytes(respBodyJson.getString("key"));
                    return result;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                // Registration errors are never classified; the exception always carries code 0.
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                // Any non-2xx status fails registration with the server's reason, or the
                // data-parsing message when the body cannot be read.
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * The third-party user id and access token go as plain form fields, not inside encrypted
     * params as in thirdPartyLogin, so no device key is needed for this call.
     */
    public LoginResult loginByWeibo(String deviceId, String extUserId, String extAccessToken) throws ApiException {
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_oauth/weibo";
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("ext_user_id", extUserId));
        parameters.add(new BasicNameValuePair("ext_access_token", extAccessToken));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));

        try {
            HttpApi.HttpResponse response = HttpApi.send(1, url, this.buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // extAccessToken is not read from the reply, so it stays null in this result.
                    LoginResult result = new LoginResult();
                    JSONObject respBodyJson = respJson.getJSONObject("user");
                    // id, token, login_type and display_username are required; a missing one gives
                    // the server-error message with code 0.
                    result.id = respBodyJson.getString("id");
                    result.token = respBodyJson.getString("token");
                    result.loginType = respBodyJson.getInt("login_type");
                    // The null fallback leaves bindUserId null when the key is absent, rather than
                    // "".
                    result.bindUserId = respBodyJson.optString("bind_user_id", null);
                    result.displayUsername = respBodyJson.getString("display_username");
                    return result;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                // Only 1311 is classified here, as code 2. Every other error code gives code 0.
                if (errResp.code == 1311) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 2);
                } else {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason);
                }
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * A negative passwordLevel leaves password_level out of the request entirely. All credentials
     * travel only inside the encrypted params.
     */
    public LoginResult registerUser(String deviceId, byte[] deviceKey, String username, String password, String uniqueId, int passwordLevel) throws ApiException {
        // Posting to the device's users path creates the account; a success reply has the same
        // "user" shape as a login and is read into LoginResult.
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users";
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
            // Unlike registerDevice, which sends unique_id as a plain field, this call carries it
            // inside the encrypted params.
            params.put("unique_id", uniqueId);
            // For example, passwordLevel 2 adds "password_level":2, 0 adds 0, and -1 leaves the
            // key out.
            if (passwordLevel >= 0) {
                params.put("password_level", passwordLevel);
            }
        } catch (JSONException e) {
            throw new ApiException(dataParsingError);
        }

        // CryptoHelper keys AES with the first 16 bytes of deviceKey and returns null when
        // encryption fails, so deviceKey must hold at least 16 bytes.
        byte[] paramsCipherText = CryptoHelper.encrypt(params.toString().getBytes(), deviceKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));

        try {
            HttpApi.HttpResponse response = HttpApi.send(1, url, buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    LoginResult result = new LoginResult();
                    JSONObject respBodyJson = respJson.getJSONObject("user");
                    result.id = respBodyJson.getString("id");
                    result.token = respBodyJson.getString("token");
                    // ext_access_token is optional and becomes "" when absent, unlike id, token
                    // and login_type, which are required.
                    result.extAccessToken = respBodyJson.optString("ext_access_token");
                    result.loginType = respBodyJson.getInt("login_type");
                    // A missing bind_user_id is tolerated and leaves null. The other required
                    // fields still fail the whole call. displayUsername is not read, so it stays
                    // null.
                    try {
                        result.bindUserId = respBodyJson.getString("bind_user_id");
                    } catch (JSONException e) {
                        result.bindUserId = null;
                    }
                    return result;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                if (errResp.code == 1311) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 2);
                } else {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason);
                }
            }
        } catch (HttpApi.HttpException e) {
            // Transport failures carry code 0.
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Asks the mobile account server whether a number has an account and, if so, whether it has a
     * password. The plain pairs are joined by BitmapUtils.joinParams rather than built as JSON,
     * then encrypted with the SMS app key, and no "cv" field is sent.
     */
    public AccountStateResult checkMobileAccount(String smsAppId, byte[] smsAppKey, String mobile) throws ApiException {
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        ArrayList paramArray = new ArrayList();
        paramArray.add(new BasicNameValuePair("mobile", mobile));
        String sParamStr = BitmapUtils.joinParams(paramArray);
        // The SMS app key supplies the AES key here, the same key the mobile login methods use,
        // and CryptoHelper takes its first 16 bytes.
        byte[] paramsCipherText = CryptoHelper.encrypt(sParamStr.getBytes(), smsAppKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);

        // The builder receives the same mobile pair, so its params end up with smsAppId under "id"
        // and the number under "mobile". It gets 1 as its last argument, where the other mobile
        // calls pass 0.
        RequestBuilder requestBuilder = new RequestBuilder(MpayConfig.regUrl + "/interfaces/yd/checkAccountState.do", mobile, smsAppId, 1).addParams(paramArray);

        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("id", smsAppId));
        params.add(new BasicNameValuePair("params", paramsCipherTextHex));
        try {
            // The URL is written out again instead of being read from requestBuilder, so both
            // strings must change together.
            HttpApi.HttpResponse response = HttpApi.send(1, MpayConfig.regUrl + "/interfaces/yd/checkAccountState.do", buildHeaders(), params, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // getString also accepts a numeric result, so 420 and "420" compare the same.
                    String yeResCode = respJson.getString("result");
                    AccountStateResult result = new AccountStateResult();
                    // Here 420 means "not registered" and is not an error, unlike in the login
                    // methods, where 420 selects an error message. passSet is read only for 201
                    // and must then be present.
                    if (yeResCode.equals("420")) {
                        result.registered = false;
                    } else if (yeResCode.equals("201")) {
                        result.registered = true;
                        result.passSet = respJson.getBoolean("passSet");
                    } else {
                        // Shared codes are checked before the endpoint-specific ones, so a shared
                        // value can never reach the branches below.
                        checkErrorCode(yeResCode, requestBuilder);
                        // Any code that passes checkErrorCode and is neither 401 nor 500 gets the
                        // generic mobile message.
                        int yeResErrReason = R.string.netease_mpay__login_mobile_error;
                        if (yeResCode.equals("401")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_is_mobile_register_err_401;
                        } else if (yeResCode.equals("500")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_is_mobile_register_err_500;
                        }
                        // Every error here carries code 0.
                        throw new ApiException(resources.getString(yeResErrReason));
                    }

                    // Reached only for result 420 or 201; on success the builder is never handed
                    // to checkConfig.
                    return result;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                // The HTTP status is recorded on the report before the error body is parsed. The
                // thrown exception always carries code 0.
                requestBuilder.setStatusCode(response.statusCode).checkConfig();
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Asks which extra checks the server wants before a user's login counts as verified. userId is
     * in the URL and the token is a plain parameter, not encrypted.
     */
    public VerifyStatus getVerifyStatus(String userId, String token) throws ApiException {
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/users/" + userId + "/verify_status";
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("token", token));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            HttpApi.HttpResponse response = HttpApi.send(0, url, buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // All four fields of verify_status are required; a missing one gives the
                    // server-error message rather than partial flags.
                    JSONObject verifyStatusObj = respJson.getJSONObject("verify_status");
                    VerifyStatus verifyStatus = new VerifyStatus();
                    verifyStatus.needEmail = verifyStatusObj.getInt("need_email");
                    verifyStatus.needPasswd = verifyStatusObj.getInt("need_passwd");
                    verifyStatus.needSms = verifyStatusObj.getInt("need_sms");
                    // next_verify is read as a long and kept as returned; this method does not
                    // interpret it.
                    verifyStatus.nextVerify = verifyStatusObj.getLong("next_verify");
                    return verifyStatus;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                // 1340 maps to code 8, 1341 to code 10, and 1342 to code 11. Note that
                // checkErrorCode also uses 8, for shared mobile codes 608 and 609.
                switch (errResp.code) {
                    case 1340:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 8);
                    case 1341:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 10);
                    case 1342:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 11);
                    default:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason);
                }
            }
        } catch (HttpApi.HttpException e) {
            // Transport failures carry code 3 here, unlike the 0 most other methods use.
            throw new ApiException(getErrorMessage(e.getCode()), 3);
        }
    }

    /**
     * Every module, payment, deposit and update object read with getJSONObject is required. If any
     * of them is missing, or any required field inside one is missing, the whole config fails with
     * the data-parsing message and nothing partial is returned. A transport failure carries code
     * 1, so isNetworkError() is true only for this call and createTicket.
     */
    public GameConfig getGameConfig() throws ApiException {
        // The config is per game; nothing about the device or user is sent.
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/config";
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("cv", "a1.14.7")); // Client version.
        // Empty when the constructor's package lookup failed, so the server then sees an empty
        // "gv".
        parameters.add(new BasicNameValuePair("gv", versionCode + "")); // Game version.
        try {
            HttpApi.HttpResponse response = HttpApi.send(0, url, this.buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                    // The cast sits inside this try, so a body that is valid JSON but not an
                    // object is caught below as ClassCastException and gives the data-parsing
                    // message.
                    JSONObject configObj = respJson.getJSONObject("game").getJSONObject("config");
                    GameConfig gameConfig = new GameConfig();
                    // expire_time, game_alias and urs_pid are required top-level fields of config.
                    gameConfig.expireTime = configObj.getLong("expire_time");
                    gameConfig.gameAlias = configObj.getString("game_alias");
                    gameConfig.ursPid = configObj.getString("urs_pid");
                    // The four groups are fetched before any module is read, so a missing group
                    // fails the call at once.
                    JSONObject updatesObj = configObj.getJSONObject("updates");
                    JSONObject modulesObj = configObj.getJSONObject("modules");
                    JSONObject paymentsObj = configObj.getJSONObject("payments");
                    JSONObject depositsObj = configObj.getJSONObject("deposits");
                    // One variable is reused for every block below, and each block reassigns it
                    // before reading, so every field comes from the block just fetched.
                    JSONObject subModuleObj = null;

                    subModuleObj = modulesObj.getJSONObject("forum");
                    gameConfig.forumEnabled = subModuleObj.getBoolean("enabled");
                    // The server status is read only when the module is disabled. An enabled
                    // module always gets status 1. For example, {"enabled":true} gives 1,
                    // {"enabled":false,"status":3} gives 3, and {"enabled":false} throws, which
                    // fails the whole config. The other status lines below follow the same rule.
                    gameConfig.forumStatus = gameConfig.forumEnabled ? 1 : subModuleObj.getInt("status");
                    // optString gives "" for an absent key, so reason, title and url are never
                    // null on return.
                    gameConfig.forumReason = subModuleObj.optString("reason");
                    gameConfig.forumTitle = subModuleObj.optString("title");
                    gameConfig.forumUrl = subModuleObj.optString("url");

                    subModuleObj = modulesObj.getJSONObject("points");
                    gameConfig.pointsEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.pointsStatus = gameConfig.pointsEnabled ? 1 : subModuleObj.getInt("status");
                    gameConfig.pointsReason = subModuleObj.optString("reason");
                    // Both rule URLs are optional and become "" when missing.
                    gameConfig.pointsRuleUrl = subModuleObj.optString("rule_url");
                    gameConfig.pointsGuestRuleUrl = subModuleObj.optString("guest_rule_url");

                    subModuleObj = modulesObj.getJSONObject("share");
                    gameConfig.shareEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.shareStatus = gameConfig.shareEnabled ? 1 : subModuleObj.getInt("status");
                    gameConfig.shareReason = subModuleObj.optString("reason");

                    subModuleObj = modulesObj.getJSONObject("mall");
                    gameConfig.mallEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.mallStatus = gameConfig.mallEnabled ? 1 : subModuleObj.getInt("status");
                    gameConfig.mallReason = subModuleObj.optString("reason");

                    subModuleObj = modulesObj.getJSONObject("task");
                    gameConfig.taskEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.taskStatus = gameConfig.taskEnabled ? 1 : subModuleObj.getInt("status");
                    gameConfig.taskReason = subModuleObj.optString("reason");

                    // The JSON key is "gamecenter" while the fields say gameCenter; only the key
                    // has to match what the server sends.
                    subModuleObj = modulesObj.getJSONObject("gamecenter");
                    gameConfig.gameCenterEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.gameCenterStatus = gameConfig.gameCenterEnabled ? 1 : subModuleObj.getInt("status");
                    gameConfig.gameCenterReason = subModuleObj.optString("reason");

                    // The "payment" module follows the same enabled, status and reason pattern as
                    // the modules above, apart from the per-method flags read later from the
                    // payments group.
                    subModuleObj = modulesObj.getJSONObject("payment");
                    gameConfig.paymentEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.paymentStatus = gameConfig.paymentEnabled ? 1 : subModuleObj.getInt("status");
                    gameConfig.paymentReason = subModuleObj.optString("reason");

                    subModuleObj = modulesObj.getJSONObject("deposit");
                    gameConfig.depositEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.depositStatus = gameConfig.depositEnabled ? 1 : subModuleObj.getInt("status");
                    gameConfig.depositReason = subModuleObj.optString("reason");

                    // This module has no status: only enabled is required and setting_url is
                    // optional.
                    subModuleObj = modulesObj.getJSONObject("nickname_and_avatar");
                    gameConfig.nicknameAvatarEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.nicknameAvatarSettingUrl = subModuleObj.optString("setting_url");

                    // org.json treats "login.weibo" as one literal key, not a nested path, so the
                    // server must send the dotted name as is.
                    subModuleObj = modulesObj.getJSONObject("login.weibo");
                    gameConfig.weiboLoginEnabled = subModuleObj.getBoolean("enabled");
                    // optBoolean gives false for a missing "hot", as in the later blocks that call
                    // it without a default.
                    gameConfig.weiboLoginHot = subModuleObj.optBoolean("hot");

                    subModuleObj = modulesObj.getJSONObject("exit.popup");
                    // Only enabled is read from exit.popup, and it is required.
                    gameConfig.exitPopupEnabled = subModuleObj.getBoolean("enabled");

                    // This is the only optional module. If it is absent, ursLoginHot is false
                    // instead of the call failing.
                    subModuleObj = modulesObj.optJSONObject("login.urs");
                    // Absent means false.
                    gameConfig.ursLoginHot = subModuleObj == null ? false : subModuleObj.optBoolean("hot");

                    subModuleObj = modulesObj.getJSONObject("login.guest");
                    gameConfig.guestLoginEnabled = subModuleObj.getBoolean("enabled");
                    // remind_from, remind_interval and remind_if_pay are required along with
                    // enabled, so a guest block lacking any of them fails the whole config.
                    gameConfig.guestRemindFrom = subModuleObj.getInt("remind_from");
                    gameConfig.guestRemindInterval = subModuleObj.getInt("remind_interval");
                    gameConfig.guestRemindIfPay = subModuleObj.getBoolean("remind_if_pay");
                    // The null fallback leaves guestBindTips null when the key is absent.
                    gameConfig.guestBindTips = subModuleObj.optString("guest_bind_tips", null);
                    gameConfig.guestLoginHot = subModuleObj.optBoolean("hot");

                    subModuleObj = modulesObj.getJSONObject("login.mobile");
                    gameConfig.mobileLoginEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.mobileLoginHot = subModuleObj.optBoolean("hot");

                    subModuleObj = modulesObj.getJSONObject("register.mobile");
                    // Both register blocks need a url key; an empty string is accepted as is.
                    gameConfig.mobileRegisterUrl = subModuleObj.getString("url");

                    subModuleObj = modulesObj.getJSONObject("register.urs");
                    gameConfig.ursRegisterUrl = subModuleObj.getString("url");

                    subModuleObj = modulesObj.getJSONObject("stats");
                    // Every stats field is optional. enabled defaults to false and wifi_only to
                    // true, so a bare {} turns stats off and keeps Wi-Fi-only on.
                    gameConfig.statsEnabled = subModuleObj.optBoolean("enabled", false);
                    // yd_account defaults to false.
                    gameConfig.statsYdAccount = subModuleObj.optBoolean("yd_account");
                    gameConfig.statsWifiOnly = subModuleObj.optBoolean("wifi_only", true);

                    subModuleObj = modulesObj.getJSONObject("friends");
                    // enabled defaults to false, so a bare {} disables friends and leaves the
                    // batch limit at 200 and both intervals at their defaults.
                    gameConfig.friendsEnabled = subModuleObj.optBoolean("enabled", false);
                    // These defaults apply only when a key is absent. A key that is present is
                    // used as sent.
                    gameConfig.friendsBatchLimit = subModuleObj.optInt("batch_limit", 200);
                    gameConfig.friendsResyncNonSdkInterval = subModuleObj.optLong("resync_nonsdk_interval", 172800);
                    gameConfig.friendsResyncAllInterval = subModuleObj.optLong("resync_all_interval", 1209600);

                    // Each payment method needs its enabled key; hot and the remaining keys are
                    // optional unless a line says otherwise.
                    subModuleObj = paymentsObj.getJSONObject("epay");
                    gameConfig.epayPaymentEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.epayPaymentHot = subModuleObj.optBoolean("hot");

                    subModuleObj = paymentsObj.getJSONObject("ecard");
                    gameConfig.ecardPaymentEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.ecardPaymentHot = subModuleObj.optBoolean("hot");
                    // only_urs is required for ecard, both here and under deposits.
                    gameConfig.ecardPaymentOnlyUrs = subModuleObj.getBoolean("only_urs");
                    gameConfig.ecardPaymentReason = subModuleObj.optString("reason");

                    subModuleObj = paymentsObj.getJSONObject("mobilecard");
                    gameConfig.mobileCardPaymentEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.mobileCardPaymentHot = subModuleObj.optBoolean("hot", false);
                    // deposit_balance defaults to false; the deposits group reads no such key for
                    // mobilecard.
                    gameConfig.mobileCardPaymentDepositBalance = subModuleObj.optBoolean("deposit_balance", false);

                    subModuleObj = paymentsObj.getJSONObject("unionpay");
                    gameConfig.unionPayPaymentEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.unionPayPaymentHot = subModuleObj.optBoolean("hot", false);

                    subModuleObj = paymentsObj.getJSONObject("alipay");
                    gameConfig.alipayPaymentEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.alipayPaymentHot = subModuleObj.optBoolean("hot", false);
                    // An absent verify_url becomes "", and absent limits become 0.
                    gameConfig.alipayPaymentVerifyUrl = subModuleObj.optString("verify_url");
                    // optInt gives 0 when the limit is missing.
                    gameConfig.alipayPaymentLimitTime = subModuleObj.optInt("limit_time");
                    gameConfig.alipayPaymentLimitAmount = subModuleObj.optInt("limit_amount");

                    // The deposits group mirrors payments key for key, apart from mobilecard's
                    // deposit_balance.
                    subModuleObj = depositsObj.getJSONObject("epay");
                    gameConfig.epayDepositEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.epayDepositHot = subModuleObj.optBoolean("hot");

                    subModuleObj = depositsObj.getJSONObject("ecard");
                    gameConfig.ecardDepositEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.ecardDepositHot = subModuleObj.optBoolean("hot");
                    gameConfig.ecardDepositOnlyUrs = subModuleObj.getBoolean("only_urs");
                    gameConfig.ecardDepositReason = subModuleObj.optString("reason");

                    subModuleObj = depositsObj.getJSONObject("mobilecard");
                    gameConfig.mobileCardDepositEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.mobileCardDepositHot = subModuleObj.optBoolean("hot", false);

                    subModuleObj = depositsObj.getJSONObject("unionpay");
                    gameConfig.unionPayDepositEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.unionPayDepositHot = subModuleObj.optBoolean("hot", false);

                    subModuleObj = depositsObj.getJSONObject("alipay");
                    gameConfig.alipayDepositEnabled = subModuleObj.getBoolean("enabled");
                    gameConfig.alipayDepositHot = subModuleObj.optBoolean("hot", false);
                    gameConfig.alipayDepositVerifyUrl = subModuleObj.optString("verify_url");
                    gameConfig.alipayDepositLimitTime = subModuleObj.optInt("limit_time");
                    gameConfig.alipayDepositLimitAmount = subModuleObj.optInt("limit_amount");

                    // These update objects are required, but each field inside them is optional
                    // and defaults to false or 0.
                    subModuleObj = updatesObj.getJSONObject("daren");
                    gameConfig.darenUpdateEnabled = subModuleObj.optBoolean("enabled");
                    gameConfig.darenUpdateVersion = subModuleObj.optLong("version");
                    // Unlike the top-level expire_time, which is read as a long, this one is read
                    // as an int into darenUpdateExpireTime.
                    gameConfig.darenUpdateExpireTime = subModuleObj.optInt("expire_time");

                    subModuleObj = updatesObj.getJSONObject("share");
                    gameConfig.shareUpdateEnabled = subModuleObj.optBoolean("enabled");
                    gameConfig.shareUpdateVersion = subModuleObj.optLong("version");

                    subModuleObj = updatesObj.getJSONObject("mall");
                    gameConfig.mallUpdateEnabled = subModuleObj.optBoolean("enabled");
                    gameConfig.mallUpdateVersion = subModuleObj.optLong("version");

                    subModuleObj = updatesObj.getJSONObject("task");
                    gameConfig.taskUpdateEnabled = subModuleObj.optBoolean("enabled");
                    gameConfig.taskUpdateVersion = subModuleObj.optLong("version");

                    subModuleObj = updatesObj.getJSONObject("gamecenter");
                    gameConfig.gameCenterUpdateEnabled = subModuleObj.optBoolean("enabled");
                    gameConfig.gameCenterUpdateVersion = subModuleObj.optLong("version");

                    subModuleObj = updatesObj.getJSONObject("forum");
                    gameConfig.forumUpdateEnabled = subModuleObj.optBoolean("enabled");
                    gameConfig.forumUpdateVersion = subModuleObj.optLong("version");

                    subModuleObj = updatesObj.getJSONObject("deposit");
                    gameConfig.depositUpdateEnabled = subModuleObj.optBoolean("enabled");
                    // deposit is the last required update object; once it parses, the config is
                    // complete.
                    gameConfig.depositUpdateVersion = subModuleObj.optLong("version");

                    return gameConfig;
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
            } else {
                // Any non-2xx status throws with code 0, whatever code the error body carries.
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()), 1);
        } catch (ClassCastException e) {
            // Maps a ClassCastException raised outside the inner parsing block to the data-parsing
            // message.
            throw new ApiException(dataParsingError);
        }
    }

    /**
     * If opt_userinfo is any value other than 1, opt_fields and username are left out. In that
     * case nickname and avatar come back as "" whenever the server omits them.
     */
    public UserCheckResult getUserState(String userId, String deviceId, String token, String username, int opt_userinfo) throws ApiException {
        // Checks a stored login: deviceId and userId are in the URL and the token is a plain
        // parameter.
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId;
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("token", token));
        // For example, opt_userinfo 1 sends token, opt_fields, username and cv, while 0 or 2 sends
        // only token and cv.
        if (opt_userinfo == 1) {
            parameters.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
            parameters.add(new BasicNameValuePair("username", username));
        }
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            HttpApi.HttpResponse response = HttpApi.send(0, url, this.buildHeaders(), parameters, 30000, 30000);
            // Created before the request so the 1306 branch can return it with only tokenInvalid
            // set.
            UserCheckResult result = new UserCheckResult();
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    JSONObject respBodyJson = respJson.getJSONObject("user");
                    // need_bind is optional and reads -1 when missing, the same as the field's
                    // default.
                    result.needBind = respBodyJson.optInt("need_bind", -1);
                    result.token = respBodyJson.optString("token");
                    // optString returns "" for a missing token, so token is never null on the
                    // success path and this comparison cannot fail.
                    result.hasToken = !result.token.equals("");
                    // The explicit "" defaults match optString's own, so a missing nickname or
                    // avatar is never null.
                    result.nickname = respBodyJson.optString("nickname", "");
                    result.avatar = respBodyJson.optString("avatar", "");
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                switch (errResp.code) {
                    // Code 1306 does not throw. The caller gets a result with tokenInvalid true
                    // and every other field at its default: token null, hasToken false, needBind
                    // -1.
                    case 1306:
                        // break leaves the switch without throwing, so control reaches the return
                        // below with the partly filled result.
                        result.tokenInvalid = true;
                        break;
                    case 1314:
                        // 1314 gives code 6, which isTicketError reports; other codes apart from
                        // 1306 give 0.
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 6);
                    default:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason);
                }
            }

            // Reached on 200 or 201, or on error code 1306; every other case has thrown.
            return result;
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ApiException(dataParsingError);
        }
    }

    /**
     * This call uses the gameId argument, not this.gameId. 1306 maps to code 4 and 1311 to code 2.
     * Transport failures carry code 1.
     */
    public String createTicket(String gameId, String deviceId, String userId, String token) throws ApiException {
        // The path names no game or device; they go as form fields with the user id and token.
        String url = MpayConfig.baseUrl + "/api/users/create_ticket";
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("game_id", gameId));
        parameters.add(new BasicNameValuePair("device_id", deviceId));
        parameters.add(new BasicNameValuePair("user_id", userId));
        parameters.add(new BasicNameValuePair("token", token));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7")); // Client version.
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            HttpApi.HttpResponse response = HttpApi.send(1, url, this.buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // ticket is required; a reply without it gives the server-error message.
                    return respJson.getString("ticket");
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                if (errResp.code == 1306) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 4);
                } else if (errResp.code == 1311) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 2);
                }
                // Any other error code, including the -1 of an unreadable body, gives code 0.
                throw new ApiException(parseErrorResponse(new String(response.body)).reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()), 1);
        }
    }

    /**
     * The token goes only inside the encrypted params. A successful response body is ignored.
     */
    public void logout(String deviceId, byte[] deviceKey, String token, String userId) throws ApiException {
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId + "/logout";
        // JSONObject's map constructor copies the single entry, so the text encrypted below is the
        // JSON object holding only "token".
        HashMap params = new HashMap();
        params.put("token", token);
        JSONObject jsonObject = new JSONObject(params);
        // deviceKey supplies the AES key, as in registerUser and thirdPartyLogin.
        byte[] paramsCipherText = CryptoHelper.encrypt(jsonObject.toString().getBytes(), deviceKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));
        try {
            // Nothing from a successful reply is read; returning normally is the only sign of
            // success.
            HttpApi.HttpResponse response = HttpApi.send(1, url, this.buildHeaders(), parameters, 30000, 30000);
            // Any status other than 200 or 201 throws with code 0.
            if (!(response.statusCode == 200 || response.statusCode == 201)) {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            // Transport failures carry code 0.
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * No form parameters are sent, not even "cv". The email_web_url array is required, and each
     * rule needs both pattern and url, otherwise the whole call fails. An empty array gives an
     * empty list.
     */
    public CommonConfig getCommonConfig() throws ApiException {
        // A JSON file shared by all games: no game, device or user id is sent.
        String url = MpayConfig.baseUrl + "/config/common.json";
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            // null is passed for the parameter list, so no form fields go with this request.
            HttpApi.HttpResponse response = HttpApi.send(0, url, this.buildHeaders(), null, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                try {
                    CommonConfig config = new CommonConfig();
                    JSONObject respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                    // timeout is required and read as a long.
                    config.timeout = respJson.getLong("timeout");
                    JSONArray ruleArray = respJson.getJSONArray("email_web_url");
                    // The list is made only after email_web_url is found, so a missing array fails
                    // before any rule is built.
                    config.emailWebRules = new ArrayList();
                    for (int i = 0; i < ruleArray.length(); i++) {
                        // getJSONObject rejects an element that is not an object, which fails the
                        // whole call with the data-parsing message.
                        JSONObject rule = ruleArray.getJSONObject(i);
                        AccountStore.EmailWebRule newRule = new AccountStore.EmailWebRule();
                        newRule.pattern = rule.getString("pattern");
                        newRule.url = rule.getString("url");
                        config.emailWebRules.add(newRule);
                    }
                    // Reached only when every element parsed, because any bad rule throws first.
                    return config;
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ApiException(dataParsingError);
        }
    }

    /**
     * The SMS code and mobile number travel only inside the params encrypted with smsAppKey. Plain
     * form fields carry just the app id and the ciphertext.
     */
    public MobileLoginResult loginBySms(String smsAppId, byte[] smsAppKey, String mobile, String smsCode) throws ApiException {
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

        // The plain list feeds both the encrypted params and RequestBuilder; neither smscode nor
        // mobile is an ignored key, so the builder keeps both.
        ArrayList paramArray = new ArrayList();
        paramArray.add(new BasicNameValuePair("smscode", smsCode));
        paramArray.add(new BasicNameValuePair("mobile", mobile));

        // Pairs are joined in list order, smscode before mobile, before encryption with the SMS
        // app key.
        String sParamStr = BitmapUtils.joinParams(paramArray);
        byte[] paramsCipherText = CryptoHelper.encrypt(sParamStr.getBytes(), smsAppKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);

        // The builder is made after the list is complete, so addParams sees both pairs.
        RequestBuilder requestBuilder = new RequestBuilder(MpayConfig.regUrl + "/interfaces/yd/login2.do", mobile, smsAppId, 0).addParams(paramArray);

        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("id", smsAppId));
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));
        try {
            // As in checkMobileAccount, the URL is written out again and must match the builder's.
            HttpApi.HttpResponse response = HttpApi.send(0, MpayConfig.regUrl + "/interfaces/yd/login2.do", buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }

                try {
                    MobileLoginResult result = new MobileLoginResult();
                    String yeResCode = respJson.getString("result");
                    // Any result other than 201 throws; a 201 reply is read from its encrypted
                    // msg.
                    if (!yeResCode.equals("201")) {
                        checkErrorCode(yeResCode, requestBuilder);
                        int yeResErrReason = R.string.netease_mpay__login_mobile_error;
                        if (yeResCode.equals("401")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_sms_login_err_401;
                        } else if (yeResCode.equals("420")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_sms_login_err_420;
                        } else if (yeResCode.equals("412")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_sms_login_err_412;
                        } else if (yeResCode.equals("415")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_sms_login_err_415;
                        } else if (yeResCode.equals("413")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_sms_login_err_413;
                        } else if (yeResCode.equals("500")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_sms_login_err_500;
                        } else if (yeResCode.equals("427")) {
                            // 427 gives code 2, which isAuthExpired() reports. The other codes
                            // here give code 0.
                            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_sms_login_err_427), 2);
                        }
                        // A code handled neither by checkErrorCode nor above, such as 403, gets
                        // the generic mobile message with code 0.
                        throw new ApiException(resources.getString(yeResErrReason));
                    } else {
                        // The "msg" field is hex, decrypted with the same smsAppKey used for the
                        // request, and then split into key/value pairs. ydAccount, ssn and token
                        // are read from that map, not from the outer JSON.
                        HashMap resultMap = BitmapUtils.parseParams(new String(CryptoHelper.decrypt(BitmapUtils.hexToBytes(respJson.getString("msg")), smsAppKey)));
                        // Values come from the decrypted map, so a key missing from it leaves
                        // ydAccount or token null.
                        result.ydAccount = (String) resultMap.get("ydAccount");
                        result.ssn = (String) resultMap.get("ssn");
                        // Appending only when the suffix is missing makes this idempotent. A value
                        // that already ends with it is kept unchanged, so it is never doubled.
                        if (!result.ssn.endsWith("@account.example")) {
                            result.ssn += "@account.example";
                        }
                        result.token = (String) resultMap.get("token");
                    }
                    return result;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                // Only non-2xx statuses are recorded here; result codes reach the builder through
                // checkErrorCode.
                requestBuilder.setStatusCode(response.statusCode).checkConfig();
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Asks the mobile server to send a login code to the number. Only the number is encrypted, and
     * the reply is read straight from the outer JSON, with no msg to decrypt.
     */
    public SmsSendResult sendSmsCode(String smsAppId, byte[] smsAppKey, String mobile) throws ApiException {
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

        ArrayList paramArray = new ArrayList();
        paramArray.add(new BasicNameValuePair("mobile", mobile));
        String sParamStr = BitmapUtils.joinParams(paramArray);
        byte[] paramsCipherText = CryptoHelper.encrypt(sParamStr.getBytes(), smsAppKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);

        // The builder keeps the app id and the mobile pair; no secret is in this list.
        RequestBuilder requestBuilder = new RequestBuilder(MpayConfig.regUrl + "/interfaces/yd/login1.do", mobile, smsAppId, 0).addParams(paramArray);

        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("id", smsAppId));
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));
        try {
            HttpApi.HttpResponse response = HttpApi.send(0, MpayConfig.regUrl + "/interfaces/yd/login1.do", buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    SmsSendResult result = new SmsSendResult();
                    String yeResCode = respJson.getString("result");
                    // Result 411 is a normal outcome, not an error. success is false and the reply
                    // must carry "code" and "number", otherwise the server-error message is
                    // thrown.
                    if (yeResCode.equals("201")) {
                        // On 201 only success is set; code and number stay null.
                        result.success = true;
                    } else if (yeResCode.equals("411")) {
                        result.success = false;
                        // code and number are passed on as returned; this method does not
                        // interpret them.
                        result.code = respJson.getString("code");
                        result.number = respJson.getString("number");
                    } else {
                        checkErrorCode(yeResCode, requestBuilder);
                        int yeResErrReason = R.string.netease_mpay__login_mobile_error;
                        if (yeResCode.equals("401")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_401;
                        } else if (yeResCode.equals("412")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_412;
                        } else if (yeResCode.equals("414")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_414;
                        } else if (yeResCode.equals("416")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_416;
                        } else if (yeResCode.equals("418")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_418;
                        } else if (yeResCode.equals("413")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_413;
                        } else if (yeResCode.equals("415")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_415;
                        } else if (yeResCode.equals("417")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_417;
                        } else if (yeResCode.equals("419")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_419;
                        } else if (yeResCode.equals("500")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_500;
                        } else if (yeResCode.equals("433")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_send_sms_err_433;
                        } else if (yeResCode.equals("427")) {
                            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_send_sms_err_427), 2);
                        }

                        // For example, result 403 gives the generic mobile message with code 0.
                        throw new ApiException(resources.getString(yeResErrReason));
                    }

                    // Reached only for 201 or 411.
                    return result;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                requestBuilder.setStatusCode(response.statusCode).checkConfig();
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Reads the user's nickname and avatar; unlike getUserState it always asks for both fields and
     * never sends a username.
     */
    public UserProfile getUserProfile(String userId, String deviceId, String token) throws ApiException {
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId + "/info";
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("token", token));
        parameters.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            HttpApi.HttpResponse response = HttpApi.send(0, url, this.buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // A missing "user" gives the data-parsing message here, where the login
                    // methods give the server-error message.
                    JSONObject respBodyJson = respJson.getJSONObject("user");
                    UserProfile result = new UserProfile();
                    result.nickname = respBodyJson.optString("nickname", "");
                    result.avatar = respBodyJson.optString("avatar", "");
                    return result;
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                // 1306 maps to code 4, the same code createTicket uses for it; every other error
                // code gives 0.
                if (errResp.code == 1306) {
                    throw new ApiException(parseErrorResponse(new String(response.body)).reason, 4);
                }
                throw new ApiException(parseErrorResponse(new String(response.body)).reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        } catch (ClassCastException e) {
            throw new ApiException(dataParsingError);
        }
    }

    /**
     * Trades a mobile account session for a login on the game server and returns the user's verify
     * status in the same reply. All three values go as plain form fields, without encryption.
     */
    public UserLoginInfo loginByUrsMobile(String ursDeviceId, String ursSsn, String ursToken) throws ApiException {
        String url = MpayConfig.baseUrl + "/games/" + this.gameId + "/users/by_mobile";
        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("urs_device_id", ursDeviceId));
        parameters.add(new BasicNameValuePair("urs_ssn", ursSsn));
        parameters.add(new BasicNameValuePair("urs_token", ursToken));
        parameters.add(new BasicNameValuePair("cv", "a1.14.7"));
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
        try {
            HttpApi.HttpResponse response = HttpApi.send(1, url, this.buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    // Both "user" and "verify_status" must be present. A missing one gives the
                    // server-error message.
                    JSONObject userObj = respJson.getJSONObject("user");
                    JSONObject verifyObj = respJson.getJSONObject("verify_status");

                    UserLoginInfo userLoginInfo = new UserLoginInfo();
                    userLoginInfo.id = userObj.getString("id");
                    userLoginInfo.token = userObj.getString("token");
                    // ext_access_token and bind_user_id are optional and become "" when missing,
                    // while loginByWeibo leaves a missing bind_user_id null.
                    userLoginInfo.extAccessToken = userObj.optString("ext_access_token");
                    userLoginInfo.loginType = userObj.getInt("login_type");
                    userLoginInfo.bindUserId = userObj.optString("bind_user_id");
                    userLoginInfo.displayUsername = userObj.getString("display_username");

                    // verifyStatus is always set on success, so needsPasswd and needsEmail read
                    // real flags for results from this method.
                    userLoginInfo.verifyStatus = new VerifyStatus();
                    userLoginInfo.verifyStatus.needEmail = verifyObj.getInt("need_email");
                    userLoginInfo.verifyStatus.needPasswd = verifyObj.getInt("need_passwd");
                    userLoginInfo.verifyStatus.needSms = verifyObj.getInt("need_sms");
                    userLoginInfo.verifyStatus.nextVerify = verifyObj.getLong("next_verify");
                    return userLoginInfo;
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                // Error codes map exactly as in getVerifyStatus.
                switch (errResp.code) {
                    case 1340:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 8);
                    case 1341:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 10);
                    case 1342:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason, 11);
                    default:
                        throw new ApiException(parseErrorResponse(new String(response.body)).reason);
                }
            }
        } catch (HttpApi.HttpException e) {
            // Transport failures carry code 3, matching getVerifyStatus.
            throw new ApiException(getErrorMessage(e.getCode()), 3);
        }
    }

    /**
     * The password is sent only inside the encrypted params. ignoredKeys keeps it out of
     * RequestBuilder.
     */
    public MobileLoginResult loginByPassword(String smsAppId, byte[] smsAppKey, String mobile, String password) throws ApiException {
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

        // Joined in list order, password then mobile, before encryption.
        ArrayList paramArray = new ArrayList();
        paramArray.add(new BasicNameValuePair("password", password));
        paramArray.add(new BasicNameValuePair("mobile", mobile));

        String sParamStr = BitmapUtils.joinParams(paramArray);
        byte[] paramsCipherText = CryptoHelper.encrypt(sParamStr.getBytes(), smsAppKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);

        RequestBuilder requestBuilder = new RequestBuilder(MpayConfig.regUrl + "/interfaces/yd/pwdlogin.do", mobile, smsAppId, 0).addParams(paramArray);

        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("id", smsAppId));
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));
        try {
            HttpApi.HttpResponse response = HttpApi.send(0, MpayConfig.regUrl + "/interfaces/yd/pwdlogin.do", buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }
                try {
                    String yeResCode = respJson.getString("result");
                    if (!yeResCode.equals("201")) {
                        // The shared codes are checked first, so 608 or 609 give code 8 here too.
                        checkErrorCode(yeResCode, requestBuilder);
                        int yeResErrReason = R.string.netease_mpay__login_mobile_error;
                        if (yeResCode.equals("401")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_401;
                        } else if (yeResCode.equals("412")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_412;
                        } else if (yeResCode.equals("414")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_414;
                        } else if (yeResCode.equals("416")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_416;
                        } else if (yeResCode.equals("418")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_418;
                        } else if (yeResCode.equals("413")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_413;
                        } else if (yeResCode.equals("415")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_415;
                        } else if (yeResCode.equals("417")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_417;
                        } else if (yeResCode.equals("419")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_419;
                        } else if (yeResCode.equals("420")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_420;
                        } else if (yeResCode.equals("500")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_500;
                        } else if (yeResCode.equals("433")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_password_login_err_433;
                        } else if (yeResCode.equals("427")) {
                            // 427 maps to code 2, the same as in the SMS methods.
                            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_password_login_err_427), 2);
                        }

                        // Any other code, such as 403, gives the generic mobile message with code
                        // 0.
                        throw new ApiException(resources.getString(yeResErrReason));
                    } else {
                        MobileLoginResult result = new MobileLoginResult();
                        // As in loginBySms, ydAccount, ssn and token come from the decrypted msg,
                        // not the outer JSON.
                        HashMap resultMap = BitmapUtils.parseParams(new String(CryptoHelper.decrypt(BitmapUtils.hexToBytes(respJson.getString("msg")), smsAppKey)));
                        result.ydAccount = (String) resultMap.get("ydAccount");
                        result.ssn = (String) resultMap.get("ssn");
                        if (!result.ssn.endsWith("@account.example")) {
                            result.ssn += "@account.example";
                        }
                        result.token = (String) resultMap.get("token");
                        return result;
                    }
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                requestBuilder.setStatusCode(response.statusCode).checkConfig();
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * The returned token is the sToken argument, not a value from the response. RequestBuilder is
     * created before encryption here. The order does not matter, because addParams copies only
     * allowed keys into its own map and drops "token", so its params keep only "id".
     */
    public MobileLoginResult loginByToken(String smsAppId, byte[] smsAppKey, String sToken, String mobile) throws ApiException {
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

        ArrayList paramArray = new ArrayList();
        // Only the token is encrypted; mobile is not in this list and reaches RequestBuilder only
        // as its mobile field.
        paramArray.add(new BasicNameValuePair("token", sToken));

        RequestBuilder requestBuilder = new RequestBuilder(MpayConfig.regUrl + "/interfaces/yd/checkToken.do", mobile, smsAppId, 0).addParams(paramArray);

        String sParamStr = BitmapUtils.joinParams(paramArray);
        byte[] paramsCipherText = CryptoHelper.encrypt(sParamStr.getBytes(), smsAppKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);

        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("id", smsAppId));
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));
        try {
            // The URL is written out again and must match the builder's.
            HttpApi.HttpResponse response = HttpApi.send(0, MpayConfig.regUrl + "/interfaces/yd/checkToken.do", buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }

                try {
                    String yeResCode = respJson.getString("result");
                    if (!yeResCode.equals("201")) {
                        checkErrorCode(yeResCode, requestBuilder);
                        int yeResErrReason = R.string.netease_mpay__login_mobile_error;
                        if (yeResCode.equals("401")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_token_login_err_401;
                        } else if (yeResCode.equals("500")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_token_login_err_500;
                        } else if (yeResCode.equals("427")) {
                            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_token_login_err_427), 2);
                        } else if (yeResCode.equals("411")) {
                            // Result 411 raises code 4 here and in getSecurityStatus, while
                            // sendSmsCode treats 411 as a normal reply.
                            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_token_login_err_411), 4);
                        }

                        // Any other code gives the generic mobile message with code 0.
                        throw new ApiException(resources.getString(yeResErrReason));
                    } else {
                        MobileLoginResult result = new MobileLoginResult();
                        // Only ydAccount and ssn are read from the decrypted map; the token is not
                        // taken from it.
                        HashMap resultMap = BitmapUtils.parseParams(new String(CryptoHelper.decrypt(BitmapUtils.hexToBytes(respJson.getString("msg")), smsAppKey)));
                        result.ydAccount = (String) resultMap.get("ydAccount");
                        result.ssn = (String) resultMap.get("ssn");
                        if (!result.ssn.endsWith("@account.example")) {
                            result.ssn += "@account.example";
                        }
                        result.token = sToken;
                        return result;
                    }
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                requestBuilder.setStatusCode(response.statusCode).checkConfig();
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * Queries a mobile account's state with its session token: the account and ssn, whether a
     * password is set, and the security email with whether it is active.
     */
    public SecurityStatus getSecurityStatus(String smsAppId, byte[] smsAppKey, String sToken, String mobile) throws ApiException {
        String dataParsingError = resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

        ArrayList paramArray = new ArrayList();
        paramArray.add(new BasicNameValuePair("token", sToken));

        String sParamStr = BitmapUtils.joinParams(paramArray);
        byte[] paramsCipherText = CryptoHelper.encrypt(sParamStr.getBytes(), smsAppKey);
        String paramsCipherTextHex = BitmapUtils.bytesToHex(paramsCipherText);

        // Made after encryption; addParams drops the token, so the builder's params hold only
        // "id".
        RequestBuilder requestBuilder = new RequestBuilder(MpayConfig.regUrl + "/interfaces/yd/queryYdAccountStateForClient.do", mobile, smsAppId, 0).addParams(paramArray);

        ArrayList parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("id", smsAppId));
        parameters.add(new BasicNameValuePair("params", paramsCipherTextHex));

        try {
            HttpApi.HttpResponse response = HttpApi.send(0, MpayConfig.regUrl + "/interfaces/yd/queryYdAccountStateForClient.do", buildHeaders(), parameters, 30000, 30000);
            if (response.statusCode == 200 || response.statusCode == 201) {
                JSONObject respJson = null;
                try {
                    respJson = (JSONObject) new JSONTokener(new String(response.body)).nextValue();
                } catch (ClassCastException e) {
                    throw new ApiException(dataParsingError);
                } catch (JSONException e) {
                    throw new ApiException(dataParsingError);
                }

                try {
                    String yeResCode = respJson.getString("result");
                    if (!yeResCode.equals("201")) {
                        checkErrorCode(yeResCode, requestBuilder);
                        int yeResErrReason = R.string.netease_mpay__login_mobile_error;
                        if (yeResCode.equals("401")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_get_security_status_err_401;
                        } else if (yeResCode.equals("420")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_get_security_status_err_420;
                        } else if (yeResCode.equals("500")) {
                            yeResErrReason = R.string.netease_mpay__login_mobile_get_security_status_err_500;
                        } else if (yeResCode.equals("411")) {
                            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_get_security_status_err_411), 4);
                        }

                        throw new ApiException(resources.getString(yeResErrReason));
                    } else {
                        // Unlike the login methods, these fields come straight from the outer JSON
                        // and are not decrypted from "msg". secuEmail, its "email" and its
                        // "active" are all required.
                        SecurityStatus result = new SecurityStatus();
                        result.ydAccount = respJson.getString("ydAccount");
                        result.ssn = respJson.getString("ssn");
                        if (!result.ssn.endsWith("@account.example")) {
                            result.ssn += "@account.example";
                        }
                        // passSet is required in this reply.
                        result.passSet = respJson.getBoolean("passSet");
                        JSONObject secuEmailObj = respJson.getJSONObject("secuEmail");
                        // The email is trimmed before the empty check, so an address made only of
                        // spaces also becomes null.
                        String email = secuEmailObj.getString("email").trim();
                        if (email != null && email.equals("")) { // An empty address is stored as null.
                            email = null;
                        }
                        result.email = email;
                        // active is required even when the email is blank.
                        result.emailActive = secuEmailObj.getBoolean("active");
                        return result;
                    }
                } catch (JSONException e) {
                    throw new ApiException(resources.getString(R.string.netease_mpay__login_network_err_server));
                }
            } else {
                requestBuilder.setStatusCode(response.statusCode).checkConfig();
                ErrorResponse errResp = parseErrorResponse(new String(response.body));
                throw new ApiException(errResp.reason);
            }
        } catch (HttpApi.HttpException e) {
            throw new ApiException(getErrorMessage(e.getCode()));
        }
    }

    /**
     * deviceKey holds raw bytes decoded from hex, not the hex text.
     */
    public static final class DeviceRegistration {
        /**
         * The login server's id for this device, used in the URL of later per-device calls.
         */
        public String deviceId;
        public String ursDeviceId;
        public byte[] deviceKey;

        public DeviceRegistration() {
        }
    }

    /**
     * Filled by loginByWeibo and registerUser: loginByWeibo requires display_username and leaves
     * extAccessToken null, while registerUser reads ext_access_token and leaves displayUsername
     * null.
     */
    public static final class LoginResult {
        public String token;
        public String extAccessToken;
        public String id;
        public int loginType;
        public String accountName;
        public String avatarUrl;
        /**
         * Stays null unless the reply carries bind_user_id.
         */
        public String bindUserId = null;
        public String displayUsername = null;

        public LoginResult() {
        }
    }

    /**
     * When code 1306 is returned, these defaults are what the caller sees: tokenInvalid true,
     * hasToken false, needBind -1.
     */
    public static final class UserCheckResult {
        /**
         * "" when the reply has no token, and null when code 1306 came back.
         */
        public String token;
        public String avatar;
        public String nickname;
        public boolean tokenInvalid = false;
        public boolean hasToken = false;
        public int needBind = -1;

        public UserCheckResult() {
        }
    }

    /**
     * Filled with opt* reads, so missing strings are "" and loginType is -1.
     */
    public static final class TokenExchangeResult {
        public String id;
        public String token;
        public String extAccessToken;
        public int loginType;
        public String bindUserId;
        public String displayUsername;
        public String account;

        public TokenExchangeResult() {
        }
    }

    /**
     * Every field is read with a getter that throws when its key is missing, so a returned result
     * holds all four values from the reply.
     */
    public static final class ThirdPartyLoginResult {
        public String id;
        public String token;
        public int loginType;
        public String displayUsername;

        public ThirdPartyLoginResult() {
        }
    }

    /**
     * The fields are package-private, so code outside this package cannot read them.
     */
    public static final class UserProfile {

        String nickname;
        String avatar;

        public UserProfile() {
        }
    }

    public static final class MobileLoginResult {

        public String ydAccount;
        public String ssn;
        /**
         * From the decrypted msg, except in loginByToken, where it is the token that was sent.
         */
        public String token;

        public MobileLoginResult() {
        }
    }

    /**
     * email is null when the server sends a blank address.
     */
    public class SecurityStatus {
        public String ydAccount;
        public String ssn;
        public boolean passSet;
        /**
         * Null when the server sent an empty or all-space address.
         */
        public String email;
        public boolean emailActive;

        /**
         * SecurityStatus is an inner class, so code outside this client can create one only
         * through a LoginApiClient instance.
         */
        public SecurityStatus() {
        }
    }

    /**
     * If verifyStatus is null, both checks report false.
     */
    public class UserLoginInfo {
        public String id;
        public String token;
        public String extAccessToken;
        public int loginType;
        public String bindUserId;
        public String displayUsername;
        /**
         * Set only by loginByUrsMobile, which always fills it on success.
         */
        public VerifyStatus verifyStatus;

        public boolean needsPasswd() {
            // A null verifyStatus answers false rather than throwing.
            return verifyStatus == null ? false : verifyStatus.needsPasswd();
        }

        public boolean needsEmail() {
            return verifyStatus == null ? false : verifyStatus.needsEmail();
        }
    }

    /**
     * code and number are set only when the server returns result 411. On 201 they stay null.
     */
    public class SmsSendResult {

        /**
         * True only for result 201; 411 leaves it false.
         */
        public boolean success;
        public String code;
        public String number;

        public SmsSendResult() {
        }
    }

    /**
     * passSet is read from the server only when registered is true. Otherwise it stays false.
     */
    public class AccountStateResult {

        public boolean registered = false;
        /**
         * True only when the result was 201 and the server sent passSet true.
         */
        public boolean passSet = false;

        public AccountStateResult() {
        }
    }

    /**
     * The message is kept in its own field and never passed to the Exception superclass, so
     * getMessage() returns null; read the text through getErrorMessage(). Code 0 is the default
     * and matches none of the predicates below. Codes 3, 4, 7, 8, 10, 11 and 12 are also thrown in
     * this class but have no predicate here, so callers compare code directly.
     */
    public static final class ApiException extends Exception {
        /**
         * Public and mutable; callers compare it directly for codes without a predicate, such as 4
         * after a 1306 error.
         */
        public int code;
        private String message;

        public ApiException(String message) {
            this.message = message;
            this.code = 0;
        }

        public ApiException(String message, int code) {
            this.message = message;
            this.code = code;
        }

        /**
         * getGameConfig and createTicket set this code for any transport failure; it is a separate
         * numbering from the HttpException code that picks the message.
         */
        public boolean isNetworkError() {
            return code == 1;
        }

        public boolean isAuthExpired() {
            return code == 2;
        }

        public boolean isBindError() {
            return code == 5;
        }

        public boolean isTicketError() {
            return code == 6;
        }

        /**
         * The text comes from this app's resources or from the server's reason field.
         */
        public String getErrorMessage() {
            return message;
        }
    }

    /**
     * A code of -1 means the error body could not be parsed, and reason then holds the
     * data-parsing message.
     */
    private class ErrorResponse {
        public int code;
        public String reason;

        public ErrorResponse(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }

    /**
     * Each status field is 1 whenever the matching enabled flag is true.
     */
    public class GameConfig {
        /**
         * From the required top-level expire_time.
         */
        public long expireTime;
        public String gameAlias;
        public String ursPid;
        public boolean forumEnabled;
        /**
         * For example, a disabled forum sent with status 3 gives forumStatus 3.
         */
        public int forumStatus;
        public String forumReason;
        public String forumUrl;
        public String forumTitle;
        public boolean pointsEnabled;
        public int pointsStatus;
        public String pointsReason;
        public String pointsRuleUrl;
        public String pointsGuestRuleUrl;
        public boolean shareEnabled;
        public int shareStatus;
        public String shareReason;
        public boolean mallEnabled;
        public int mallStatus;
        public String mallReason;
        public boolean taskEnabled;
        public int taskStatus;
        public String taskReason;
        public boolean gameCenterEnabled;
        public int gameCenterStatus;
        public String gameCenterReason;
        public boolean paymentEnabled;
        public int paymentStatus;
        public String paymentReason;
        public boolean depositEnabled;
        public int depositStatus;
        public String depositReason;
        public boolean nicknameAvatarEnabled;
        public String nicknameAvatarSettingUrl;
        public boolean ursLoginHot;
        public boolean guestLoginEnabled;
        public boolean guestLoginHot;
        public int guestRemindFrom;
        public int guestRemindInterval;
        public boolean guestRemindIfPay;
        /**
         * Null when the server omits guest_bind_tips.
         */
        public String guestBindTips;
        public boolean weiboLoginEnabled;
        public boolean weiboLoginHot;
        public boolean mobileLoginEnabled;
        public boolean mobileLoginHot;
        public boolean exitPopupEnabled;
        public String mobileRegisterUrl;
        public String ursRegisterUrl;
        public boolean epayPaymentEnabled;
        public boolean epayPaymentHot;
        public boolean mobileCardPaymentEnabled;
        public boolean mobileCardPaymentHot;
        public boolean mobileCardPaymentDepositBalance;
        public boolean unionPayPaymentEnabled;
        public boolean unionPayPaymentHot;
        public boolean alipayPaymentEnabled;
        public boolean alipayPaymentHot;
        public String alipayPaymentVerifyUrl;
        public int alipayPaymentLimitTime;
        public int alipayPaymentLimitAmount;
        public boolean ecardPaymentEnabled;
        public boolean ecardPaymentHot;
        public boolean ecardPaymentOnlyUrs;
        public String ecardPaymentReason;
        public boolean epayDepositEnabled;
        public boolean epayDepositHot;
        public boolean mobileCardDepositEnabled;
        public boolean mobileCardDepositHot;
        public boolean unionPayDepositEnabled;
        public boolean unionPayDepositHot;
        public boolean alipayDepositEnabled;
        public boolean alipayDepositHot;
        public String alipayDepositVerifyUrl;
        public int alipayDepositLimitTime;
        public int alipayDepositLimitAmount;
        public boolean ecardDepositEnabled;
        public boolean ecardDepositHot;
        public boolean ecardDepositOnlyUrs;
        public String ecardDepositReason;
        public boolean darenUpdateEnabled;
        public long darenUpdateVersion;
        /**
         * An int here, while expireTime above is a long.
         */
        public int darenUpdateExpireTime;
        public boolean shareUpdateEnabled;
        public long shareUpdateVersion;
        public boolean mallUpdateEnabled;
        public long mallUpdateVersion;
        public boolean taskUpdateEnabled;
        public long taskUpdateVersion;
        public boolean gameCenterUpdateEnabled;
        public long gameCenterUpdateVersion;
        public boolean forumUpdateEnabled;
        public long forumUpdateVersion;
        public boolean depositUpdateEnabled;
        public long depositUpdateVersion;
        public boolean statsEnabled;
        public boolean statsYdAccount;
        /**
         * True unless the server sends wifi_only false.
         */
        public boolean statsWifiOnly;
        public boolean friendsEnabled;
        /**
         * 200 when the server omits batch_limit.
         */
        public int friendsBatchLimit;
        public long friendsResyncNonSdkInterval;
        public long friendsResyncAllInterval;

        public GameConfig() {
        }
    }

    /**
     * emailWebRules holds AccountStore.EmailWebRule items, kept in server order.
     */
    public class CommonConfig {
        /**
         * From the required "timeout" field of the common config.
         */
        public long timeout;
        ArrayList emailWebRules;

        public CommonConfig() {
        }
    }

    /**
     * Any nonzero value counts as needed; for example, 2 makes needsPasswd() true.
     */
    public class VerifyStatus {
        public int needPasswd;
        public int needEmail;
        public int needSms;
        /**
         * Read as a long from next_verify.
         */
        public long nextVerify;

        public boolean needsPasswd() {
            return needPasswd != 0;
        }

        public boolean needsEmail() {
            return needEmail != 0;
        }
    }

    // Collects the non-secret parameters and the outcome of a mobile account request for error reporting.
    private class RequestBuilder {
        private String url;
        private HashMap params;
        /**
         * "" until setStatusCode records an HTTP status.
         */
        private String statusCode;
        /**
         * "" until checkErrorCode records a result code it did not handle.
         */
        private String channel;
        /**
         * addParams skips any pair whose name is in this set.
         */
        private HashSet ignoredKeys;
        private String mobile;
        /**
         * 1 for checkMobileAccount and 0 for the other mobile calls.
         */
        private int type;

        /**
         * The second argument is stored as mobile. The third is stored under the "id" key, and
         * every caller passes smsAppId there.
         */
        public RequestBuilder(String url, String param, String deviceId, int type) {
            // Runs first so that ignoredKeys exists before any addParams call.
            initIgnoredKeys();
            this.params = new HashMap();
            // "id" is set before any addParams call, so a pair named "id" would replace it.
            this.params.put("id", deviceId);
            this.url = url;
            this.mobile = param;
            this.type = type;
            statusCode = "";
            channel = "";
        }

        /**
         * Values under these keys are never copied into params, so passwords and tokens stay out
         * of what this object collects.
         */
        private void initIgnoredKeys() {
            this.ignoredKeys = new HashSet();
            this.ignoredKeys.add("token");
            this.ignoredKeys.add("pass");
            this.ignoredKeys.add("password");
        }

        /**
         * The status is stored as text, so 404 becomes "404".
         */
        public RequestBuilder setStatusCode(int statusCode) {
            this.statusCode = String.valueOf(statusCode);
            return this;
        }

        /**
         * checkErrorCode passes the raw result code, such as "401".
         */
        public RequestBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * A repeated name overwrites the earlier value, as HashMap.put does. Every element must be
         * a NameValuePair, or the loop throws ClassCastException.
         */
        public RequestBuilder addParams(ArrayList parameters) {
            for (NameValuePair pair : (ArrayList<NameValuePair>) parameters) {
                if (!this.ignoredKeys.contains(pair.getName())) {
                    this.params.put(pair.getName(), pair.getValue());
                }
            }
            return this;
        }

        /**
         * Reads appConfig, which is loaded once when this LoginApiClient is constructed.
         */
        public void checkConfig() {
            // Nothing is reported when the cached settings have reporting turned off.
            if (!appConfig.reportEnabled) {
                return;
            }
        }
    }

    // Turns the result codes shared by all mobile account requests into exceptions.
    private void checkErrorCode(String yeResCode, RequestBuilder requestBuilder) throws ApiException {
        // Returns normally for any code it does not list, so every caller must throw its own
        // exception afterwards. Because callers run this first, the shared codes win over any
        // endpoint-specific mapping of the same value. 608 and 609 share one message and code 8,
        // 602 gives code 7, 422 gives code 12, and the rest give code 0.
        if (yeResCode.equals("601")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_601));
        } else if (yeResCode.equals("602")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_602), 7);
        } else if (yeResCode.equals("603")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_603));
        } else if (yeResCode.equals("604")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_604));
        } else if (yeResCode.equals("605")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_605));
        } else if (yeResCode.equals("606")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_606));
        } else if (yeResCode.equals("607")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_607));
        } else if (yeResCode.equals("609") || yeResCode.equals("608")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_608), 8);
        } else if (yeResCode.equals("422")) {
            throw new ApiException(resources.getString(R.string.netease_mpay__login_mobile_common_err_422), 12);
        } else {
            // For a code not listed, such as "401", the code is recorded as the channel and the
            // method returns, so the caller's own mapping runs next.
            requestBuilder.setChannel(yeResCode).checkConfig();
        }
    }

    /**
     * Falls back to "zh-cn" when there is no default locale, or when its language or country is
     * null or blank. For example, en_US gives "en-us", while a language-only locale "en" gives
     * "zh-cn".
     */
    @SuppressLint({"DefaultLocale"})
    private String getLocaleTag() {
        String tag;
        Locale l = Locale.getDefault();
        if (l == null) {
            tag = "zh-cn";
        } else {
            String language = l.getLanguage();
            String country = l.getCountry();
            if (language == null || country == null) {
                tag = "zh-cn";
            } else {
                // For example, language "EN" and country "US" give "en-us"; lowercasing uses the
                // default locale, which the suppression above accepts.
                language = language.trim().toLowerCase();
                country = country.trim().toLowerCase();
                if (language.equals("") || country.equals("")) {
                    tag = "zh-cn";
                } else {
                    tag = language + "-" + country;
                }
            }
        }
        return tag;
    }

    /**
     * Every request sends these same headers, including the form content type, even when a call
     * passes no parameters.
     */
    private HashMap buildHeaders() {
        // A new map per call, so a change of default locale shows up in the next request.
        HashMap headers = new HashMap();
        headers.put("Content-type", "application/x-www-form-urlencoded");
        headers.put("Accept-Language", getLocaleTag());
        try {
            String deviceModel = Build.MODEL;
            String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
            // Example: appName "game", versionCode "12", model "ModelX" and SDK 33 give "game/12
            // SdkClient/a1.14.7 (ModelX;33)". The model is cut to its first 50 characters. A null
            // Build.MODEL throws at length(), and the catch then sends the short form.
            String userAgent = appName + "/" + versionCode + " " + "SdkClient" + "/" + "a1.14.7" + " (" + (deviceModel.length() > 50 ? deviceModel.substring(0, 50) : deviceModel) + ";" + androidVersion + ")";
            headers.put("User-agent", userAgent);
        } catch (Exception e) {
            // The short form drops appName, versionCode, model and SDK level.
            headers.put("User-agent", "SdkClient/a1.14.7");
        }
        return headers;
    }

    /**
     * True only when there is an active, available network whose type name is "mobile" in any case and
     * whose extra info is exactly "cmwap". Calling equals on the literal keeps a null extra info
     * from throwing, and a null active network returns false.
     */
    private boolean isCmwapNetwork() {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            // For example, type "MOBILE" with extra info "cmwap" gives true, while extra info
            // "CMWAP" gives false, because that match is case-sensitive.
            return info.getTypeName().equalsIgnoreCase("mobile")
                    && "cmwap".equals(info.getExtraInfo());
        }
        return false;
    }

    /**
     * Codes missing from the table get defaultError and never the cmwap message. Only a known code
     * 3 or 4 on that network is replaced. The map keys are boxed Integers, and errorCode autoboxes
     * to Integer, so the lookup matches.
     */
    private String getErrorMessage(int errorCode) {
        String dataParsingError;
        // For example, code 3 on a cmwap network gives the cmwap message, code 3 elsewhere the
        // server-read message, and code 9 defaultError.
        dataParsingError = (String) this.errorMessages.get(errorCode);
        if (dataParsingError == null) {
            dataParsingError = this.defaultError;
        } else if ((errorCode == 4 || errorCode == 3)
                && isCmwapNetwork()) {
            dataParsingError = this.resources.getString(R.string.netease_mpay__login_network_err_cmwap_bad_network);
        }

        return dataParsingError;
    }

    /**
     * Must run before any request, because getErrorMessage reads this map and defaultError. The
     * constructor calls it before any method can be used. Codes 1 to 8 get specific messages;
     * every other code gets defaultError.
     */
    @SuppressLint({"UseSparseArrays"})
    private void initErrorMessages(Context context) {
        // Each code gets one entry, so the order of the put calls does not matter.
        this.errorMessages = new HashMap();
        this.errorMessages.put(4,
                resources.getString(R.string.netease_mpay__login_network_err_client_protocol));
        this.errorMessages.put(5,
                resources.getString(R.string.netease_mpay__login_network_err_request_method));
        this.errorMessages.put(2,
                resources.getString(R.string.netease_mpay__login_network_err_server_status));
        this.errorMessages.put(3,
                resources.getString(R.string.netease_mpay__login_network_err_server_read));
        this.errorMessages.put(1,
                resources.getString(R.string.netease_mpay__login_network_err_param_encoding));
        this.errorMessages.put(6,
                resources.getString(R.string.netease_mpay__login_network_err_no_perr_certificate));
        this.errorMessages.put(8,
                resources.getString(R.string.netease_mpay__login_network_err_no_perr_certificate_date_error));
        this.errorMessages.put(7,
                resources.getString(R.string.netease_mpay__login_network_err_invalid_url_address));
        // Set last; getErrorMessage falls back to it for any code without an entry.
        this.defaultError = resources.getString(R.string.netease_mpay__login_network_err_fetchurl_others);
    }
}
