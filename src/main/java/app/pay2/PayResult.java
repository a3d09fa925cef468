/*
 * Extends ProcessResult with a numeric status code and a checked flag taken from the response
 * JSON. parseJson lets the parent parse first, then looks for a nested object: a message code
 * inside it selects status 9, 7, 6, 10 or 4. Without the nested object the top-level return code
 * selects -10 for PROCESSING and 8 for anything else. isDone is true only for codes 4 and 9.
 */
package app.pay2;

import android.text.TextUtils;

import app.item.ActionType;
import app.net2.RequestPayload;
import app.net2.RequestState;
import app.result.ProcessResult;
import text.codec.StringDecoder;

import com.alipay.android.mini.uielement.ActionModel;

import org.json.JSONObject;

public class PayResult extends ProcessResult {
    /**
     * Stays 0 until parseJson sets it, and isDone treats 0 as not done.
     */
    private int statusCode;
    /**
     * Set true only in the status 9 branch, and in the status 4 branch when the message matches
     * one constant.
     */
    private boolean checked = false;

    protected PayResult(RequestPayload response, RequestState stat) {
        super(response, stat);
    }

    @Override
    public boolean isDone() {
        return statusCode == 4 || statusCode == 9;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getMessage() {
        return null;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void parseJson(JSONObject object) {
        // Parent parsing runs first so its fields are set before the status code is chosen.
        super.parseJson(object);
        if (object.has(StringDecoder.decode(""))) {

            JSONObject nRet = object.optJSONObject(StringDecoder.decode(""));
            String failedMessage = nRet
                    .optString(StringDecoder.decode(""));
            // The flag is parsed from a string, so any text other than true in any letter case
            // gives false.
            setFlag(Boolean
                    .parseBoolean(
                            nRet.optString(StringDecoder.decode(""))));

            // Message codes are tried in order against decoded constants, and the first match sets
            // the status code.
            if (TextUtils.equals(StringDecoder.decode(""),
                    failedMessage)) {
                checked = true;
                statusCode = 9;
            } else if (TextUtils.equals(StringDecoder.decode(""),
                    failedMessage)) {
                statusCode = 7;
                checked = false;
            } else {

                if (TextUtils.equals(StringDecoder.decode(""),
                        failedMessage)) {

                    // Status 6 is set even when no action model can be read from the nested
                    // object.
                    ActionModel dData = ActionModel.fromJson(nRet,
                            StringDecoder.decode(""));
                    statusCode = 6;
                    if (dData != null) {
                        final ActionType[] dialogs = ActionType.parse(dData);

                        // Any CLOSE or FINISH action turns status 6 into 10; for example a list
                        // holding one CLOSE action ends at 10, while a list with neither keeps 6.
                        final int dialog = dialogs.length;
                        for (int i = 0; i < dialog; i++) {
                            final ActionType item = dialogs[i];
                            if (item == ActionType.CLOSE || item == ActionType.FINISH) {
                                statusCode = 10;
                            }
                        }
                    }
                }

                else if (!TextUtils.equals(StringDecoder.decode(""),
                        failedMessage)) {
                    // Reached only when the message matches none of the earlier constants and
                    // differs from one more; such a message gives status 4, which counts as done.
                    // A message equal to that last constant leaves statusCode unchanged.
                    checked = TextUtils.equals(
                            failedMessage,
                            StringDecoder.decode(""));

                    statusCode = 4;
                }

            }

        } else {
            // PROCESSING gives -10 and every other code gives 8, and isDone accepts neither.
            Base64Codec useragent = Base64Codec.fromString(object
                    .optString(StringDecoder.decode("")));
            if (useragent == Base64Codec.PROCESSING)
                statusCode = -10;
            else
                statusCode = 8;
        }
    }
}
