package com.alipay.android.mini.uielement;

import text.codec.StringDecoder;

import org.json.JSONObject;

import app.item.ActionType;

/**
 * An action a page or an element names: an expression (see {@link ActionType}),
 * or an object whose name field is the expression and whose other fields are the
 * action's settings; and the action it came from.
 */
public class ActionModel {

    private final String expression;

    private final JSONObject json;

    private final ActionType source;

    public ActionModel(String expression, JSONObject json, ActionType source) {
        this.expression = expression;
        this.json = json != null ? json : new JSONObject();
        this.source = source;
    }

    public String getExpression() {
        return expression;
    }

    public JSONObject getJson() {
        return json;
    }

    public ActionType getSource() {
        return source;
    }

    public static ActionModel fromString(String expression, ActionType source) {
        return expression == null ? null : new ActionModel(expression, null, source);
    }

    /** The action under {@code key} of {@code json}, or null. */
    public static ActionModel fromJson(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return null;
        }
        JSONObject object = json.optJSONObject(key);
        if (object != null) {
            return new ActionModel(object.optString(StringDecoder.decode(""), null), object, null);
        }
        return fromString(json.optString(key, null), null);
    }
}
