package app.item;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.alipay.android.mini.uielement.ActionModel;

/**
 * The actions a pay window's page names. A page gives them as an action
 * expression: one or more {@code name} or {@code name(value)} joined by ';'.
 * The name is the constant's name in lower case. An action given as an object
 * (see {@link ActionModel}) carries its settings: the request it sends, the page
 * it opens, the dialog it shows.
 */
public enum ActionType {
    DEFAULT, SUBMIT, DIRECT_SUBMIT, CONTINUE, EXIT, FINISH, BACK, BACK_KEY, GO_BACK, GO_HOME,
    HOME, CLOSE, CANCEL, DISMISS, RETRY, LOADED, SILENT, TIP, INFO, CONFIG, CHOICE, DELEGATE,
    LOGIN, NAVIGATE, POLL, POPUP, REQUEST, REFRESH, OPERATION, VALUE, SET_HINT, SET_VALUE,
    SELECT_ITEM, SHOW_CONTENT, SHOW_ITEMS, SHOW_MESSAGE, SHOW_POPUP, TEXT_CHANGED,
    TOGGLE_VISIBILITY, ON_CHANGE, OPEN_APP, OPEN_URI, OPEN_URI_FOR_RESULT, OPEN_WEB,
    START_ACTIVITY, INSTALL_AND_PAY, SERVICE_PAY, WEB_PAY, RETURN_FROM_LAUNCH, RETURN_RESULT,
    POSITIVE_ACTION, NEGATIVE_ACTION;

    private String value;

    private ActionModel model;

    /** The value in the brackets of the last expression that named this action. */
    public String getValue() {
        return value;
    }

    /** The action model that last named this action. */
    public ActionModel getModel() {
        return model;
    }

    private JSONObject settings() {
        return model != null ? model.getJson() : new JSONObject();
    }

    public String getName() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getAction() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public JSONObject getParams() {
        return settings().optJSONObject(StringDecoder.decode(""));
    }

    public JSONObject getData() {
        return settings().optJSONObject(StringDecoder.decode(""));
    }

    public String getUrl() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getMethod() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getType() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getContent() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getExtra() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getVersion() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getKey() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getCode() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getTitle() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getPrimaryOption() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public String getSecondaryOption() {
        return settings().optString(StringDecoder.decode(""), null);
    }

    public int getDelay() {
        return settings().optInt(StringDecoder.decode(""));
    }

    public int getTimeout() {
        return settings().optInt(StringDecoder.decode(""));
    }

    public int getRetryCount() {
        return settings().optInt(StringDecoder.decode(""));
    }

    /** Whether the request sends the page's form values. */
    public boolean needsParams() {
        return settings().optBoolean(StringDecoder.decode(""));
    }

    /** Whether the page's fields are checked before the action runs. */
    public boolean requiresValidation() {
        return settings().optBoolean(StringDecoder.decode(""));
    }

    public static ActionType[] parse(ActionModel model) {
        if (model == null) {
            return new ActionType[0];
        }
        ActionType[] types = parse(model.getExpression());
        for (ActionType type : types) {
            type.model = model;
        }
        return types;
    }

    public static ActionType[] parse(String expression) {
        List<ActionType> types = new ArrayList<ActionType>();
        if (expression != null) {
            for (String part : expression.split(";")) {
                part = part.trim();
                int open = part.indexOf('(');
                String name = open < 0 ? part : part.substring(0, open).trim();
                ActionType type = fromName(name);
                if (type != null) {
                    type.value = open < 0 ? null
                            : part.substring(open + 1, part.endsWith(")") ? part.length() - 1 : part.length());
                    types.add(type);
                }
            }
        }
        return types.toArray(new ActionType[types.size()]);
    }

    public static ActionType fromName(String name) {
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
