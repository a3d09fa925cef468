package com.alipay.android.mini.uielement;

import org.json.JSONObject;

import app.item.ActionType;

/** The action expression a page or an element names (see {@link ActionType}), and the action it came from. */
public class ActionModel {

    private final String expression;

    private final ActionType source;

    public ActionModel(String expression, ActionType source) {
        this.expression = expression;
        this.source = source;
    }

    public String getExpression() {
        return expression;
    }

    public ActionType getSource() {
        return source;
    }

    public static ActionModel fromString(String expression, ActionType source) {
        return expression == null ? null : new ActionModel(expression, source);
    }

    /** The action under {@code key} of {@code json}. */
    public static ActionModel fromJson(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return null;
        }
        return fromString(json.optString(key, null), null);
    }
}
