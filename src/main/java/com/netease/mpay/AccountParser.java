/*
 * Turns a JSON object into account data. parseAccount maps a required type field onto one of two
 * decoded type tags and takes an extra string from an optional nested object. parseFlag maps the
 * same kind of field onto a boolean. Both throw JSONException with the object's text appended when
 * the type matches neither value.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountParser {

    public ParsedAccount parseAccount(JSONObject data) throws JSONException {
        String type = data.getString(StringDecoder.decode(""));
        String extra = "";
        String tp;
        // The nested object may be absent, and then extra stays empty. When it is present, its
        // inner field is required and getString throws if that field is missing.
        JSONObject extraObj = data.optJSONObject(StringDecoder.decode(""));
        if (extraObj != null) {
            extra = extraObj.getString(StringDecoder.decode(""));
        }

        if (type.equals(StringDecoder.decode(""))) {
            tp = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            tp = StringDecoder.decode("");
        } else {
            throw new JSONException(data.toString() + StringDecoder.decode(""));
        }

        return new ParsedAccount(tp, extra);
    }

    public boolean parseFlag(JSONObject data) throws JSONException {
        boolean ret;
        String type = data.getString(StringDecoder.decode(""));
        if (type.equals(StringDecoder.decode(""))) {
            ret = true;
        } else if (type.equals(StringDecoder.decode(""))) {
            ret = false;
        } else {
            throw new JSONException(data.toString() + StringDecoder.decode(""));
        }
        return ret;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AccountParser.
     */
    public class ParsedAccount {
        public String type;
        public String extra;

        public ParsedAccount(String mt, String me) {
            type = mt;
            extra = me;
        }
    }
}
