/*
 * Turns the payment response held in a PayRequest into a PayResult and copies response fields onto
 * the request's state. preprocess hands off to parseResult, which builds a PayResult only when the
 * response data has one of two expected fields and a usable return code, and otherwise throws
 * FailOperatingException with a message. process stores the result code on the request and fills
 * any empty token, session id, app key and url in the state config from the request config. It
 * then writes extra data, status, label, cookie and detail from the JSON onto the same
 * RequestState.
 */
package app.pay2;

import android.text.TextUtils;

import app.auth.AuthCache;
import app.device.AppContext;
import app.net2.RequestConfig;
import app.net2.RequestPayload;
import app.net2.RequestState;
import app.pay.Environment;
import app.pay.PayHandler;
import app.pay.PayRequest;
import app.payment.net.Logger;
import app.payment.net.ResourceUtils;
import app.result.ProcessResult;
import text.codec.StringDecoder;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.FailOperatingException;
import com.alipay.android.app.exception.NetErrorException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付processor
 */
public class PayProcessor implements PayHandler {

    /**
     * Does no work of its own: the result comes from parseResult, and it is null when the return
     * code is AUTH_EXPIRED.
     */
    @Override
    public ProcessResult preprocess(PayRequest cell) throws NetErrorException,
            FailOperatingException, AppErrorException {
        return parseResult(cell);
    }

    /**
     * Registers this handler for the PAY environment.
     */
    @Override
    public Environment getKey() {
        return Environment.PAY;
    }

    /**
     * Returns a parsed PayResult, or null after clearing the auth cache on AUTH_EXPIRED, and
     * throws FailOperatingException for any other code or when neither field is present.
     */
    public PayResult parseResult(PayRequest cell) throws NetErrorException,
            FailOperatingException, AppErrorException {

        RequestPayload reponse = cell.getRequest();
        RequestState stat = cell.getState();
        PayResult result = null;

        JSONObject payment = cell.getData();
        // Localized fallback message, looked up through a resource id, used when the response
        // gives no message of its own.
        String defUserError = AppContext.getInstance().getContext()
                .getString(ResourceUtils.getResourceIdG(StringDecoder.decode("")));
        // The first field takes priority: when it is present the data is parsed directly and no
        // return code is checked.
        if (payment.has(StringDecoder.decode(""))) {
            PayResult payResult = new PayResult(reponse, stat);
            payResult.parseJson(cell.getData());
            result = payResult;
        } else if (payment.has(StringDecoder.decode(""))) {
            String retType = payment.optString(StringDecoder.decode(""));
            Base64Codec retCode = Base64Codec.fromString(retType);
            // SUCCESS, WAITING and PROCESSING all fall through to the same parsing, so the final
            // state is set later by PayResult.parseJson.
            switch (retCode) {
                case SUCCESS:
                case WAITING:
                case PROCESSING:
                    PayResult payResult = new PayResult(reponse,
                            stat);
                    payResult.parseJson(payment);
                    result = payResult;
                    break;
                // Clears the cached auth data and returns null instead of a result or an
                // exception.
                case AUTH_EXPIRED: {
                    AuthCache.clear();
                    result = null;
                    break;
                }
                default:
                    // Every other code is a failure: the response's own message is used when it is
                    // non-empty, else the localized default.
                    String msg = payment.optString(
                            StringDecoder.decode(""));
                    if (TextUtils.isEmpty(msg))
                        msg = defUserError;
                    throw new FailOperatingException(msg);
            }
        } else {
            // With neither field present the default message is thrown.
            throw new FailOperatingException(defUserError);
        }
        return result;
    }

    /**
     * Returns nothing; all output goes into the PayRequest and its RequestState.
     */
    @Override
    public void process(PayRequest cell) throws NetErrorException,
            FailOperatingException, AppErrorException {
        RequestState stat = cell.getState();

        final JSONObject payment = cell.getData();
        // When the key exists, the result code is read as a string from inside its nested object
        // and stored on the request.
        if (payment.has(StringDecoder.decode(""))) {
            String resultCode = payment.optJSONObject(
                    StringDecoder.decode(""))
                    .optString(StringDecoder.decode(""));
            cell.setResultCode(resultCode);

        }
        RequestConfig config = cell.getRequest().getConfig();

        RequestConfig statConfig = cell.getState().getConfig();

        // Token, session id, app key and url are each copied from the request config only when the
        // state's value is null or empty, so values already in the state are kept.
        if (TextUtils.isEmpty(statConfig.getToken()))
            statConfig.setToken(config.getToken());

        if (TextUtils.isEmpty(statConfig.getSessionId()))
            statConfig.setSessionId(config.getSessionId());

        if (TextUtils.isEmpty(statConfig.getAppKey()))
            statConfig.setAppKey(config.getAppKey());

        if (TextUtils.isEmpty(statConfig.getUrl()))
            statConfig.setUrl(config.getUrl());

        // The same decoded key is used both to read the response value and as the field name in
        // the extra object built below.
        String response = StringDecoder.decode("");
        JSONObject resRanges = payment.optJSONObject(
                StringDecoder.decode(""));
        // A nested object under its own key wins; only when it is missing is a new extra object
        // built from the single response value plus the cached account.
        if (resRanges != null) {
            Logger.info(StringDecoder.decode("")
                    + resRanges.optString(response, ""));
            stat.setExtra(resRanges);
        } else if (payment.has(response)) {
            JSONObject object = new JSONObject();
            try {
                object.put(response, payment.optString(response));

                // The account is added only when the cached auth data holds a non-empty account.
                if (!TextUtils
                        .isEmpty(AuthCache.load().getAccount()))
                    object.put(
                            StringDecoder.decode(""),
                            AuthCache.load().getAccount());

                stat.setExtra(object);
            } catch (JSONException e) {
                // A JSON failure while building the extra object is reported as an
                // AppErrorException naming this class.
                throw new AppErrorException(this.getClass(),
                        StringDecoder.decode(""));
            }
        }

        // The second argument supplies a fallback status when the field is absent.
        stat.setStatus(payment.optString(
                StringDecoder.decode(""),
                StringDecoder.decode("")));

        stat.setLabel(payment.optString(StringDecoder.decode(""),
                ""));

        // cookieKey first holds the raw value; it is replaced by a URL-decoded value, and if the
        // charset is unsupported the exception is logged and the raw value is kept.
        String cookieKey = payment.optString(StringDecoder.decode(""));
        try {
            cookieKey = URLDecoder.decode(payment.optString(
                    StringDecoder.decode("")),
                    StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {

            Logger.printException(e);
        }

        stat.setCookie(cookieKey);

        // Detail defaults to an empty string when the field is absent.
        stat.setDetail(payment.optString(StringDecoder.decode(""),
                ""));

    }
}
