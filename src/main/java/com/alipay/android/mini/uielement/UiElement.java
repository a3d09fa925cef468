package com.alipay.android.mini.uielement;

import text.codec.StringDecoder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;

import org.json.JSONException;
import org.json.JSONObject;

import app.item.ActionType;
import app.item.Item;
import app.item.ReadableItem;

/**
 * An element of a pay window's page, read from the page's JSON: it inflates
 * its layout, binds its view, hands its actions to the page and gives its
 * value back under its name when the page is submitted.
 */
public abstract class UiElement implements UiNode {

    private String id;
    private String name;
    private String key;
    private String type;
    private String tag;
    private String hint;
    private String text;
    private String defaultText;
    private String content;
    private String image;
    private String textColor;
    private Object value;
    private float fontSize;
    private float textSize;
    private boolean isDefault;
    private boolean html;
    private boolean required;
    private boolean noBackground;
    private boolean applicable = true;
    boolean useFullWidth;
    private int level;
    private Style style;
    private ActionModel action;
    protected ActionModel actionExpr;
    private UiNode parent;
    private ReadableItem pageContext;
    protected View view;

    protected abstract int getLayoutId();

    protected abstract void bindView(Activity activity, View view) throws AppErrorException;

    public abstract int getViewId();

    public abstract JSONObject toJson();

    /** Inflates the element's layout for {@code container} and binds it; the caller adds it. */
    public Object createView(Activity activity, ViewGroup container, boolean isInit) throws AppErrorException {
        view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        bindView(activity, view);
        return view;
    }

    /** Where the element's view stands in its parent, or -1 before it is shown. */
    public int getPosition() {
        return view != null ? view.getTop() : -1;
    }

    public void loadFromJson(JSONObject json) {
        id = json.optString(StringDecoder.decode(""), null);
        name = json.optString(StringDecoder.decode(""), null);
        key = json.optString(StringDecoder.decode(""), name);
        type = json.optString(StringDecoder.decode(""), null);
        tag = json.optString(StringDecoder.decode(""), null);
        hint = json.optString(StringDecoder.decode(""), null);
        text = json.optString(StringDecoder.decode(""), null);
        defaultText = json.optString(StringDecoder.decode(""), null);
        content = json.optString(StringDecoder.decode(""), null);
        image = json.optString(StringDecoder.decode(""), null);
        textColor = json.optString(StringDecoder.decode(""), null);
        value = json.opt(StringDecoder.decode(""));
        fontSize = (float) json.optDouble(StringDecoder.decode(""), 14);
        textSize = (float) json.optDouble(StringDecoder.decode(""), fontSize);
        isDefault = json.optBoolean(StringDecoder.decode(""));
        html = json.optBoolean(StringDecoder.decode(""));
        required = json.optBoolean(StringDecoder.decode(""));
        noBackground = json.optBoolean(StringDecoder.decode(""));
        useFullWidth = json.optBoolean(StringDecoder.decode(""));
        style = new Style(json.optJSONObject(StringDecoder.decode("")));
        action = ActionModel.fromJson(json, StringDecoder.decode(""));
        actionExpr = action;
    }

    /** The element's name and value, as the page sends it. */
    protected JSONObject createJson() {
        JSONObject json = new JSONObject();
        if (name != null && value != null) {
            try {
                json.put(name, value.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    /** Hands the actions to the page the element is on. */
    public void dispatchActions(Object sender, ActionType[] types) {
        for (ActionType type : types) {
            dispatchAction(sender, type);
        }
    }

    public void dispatchAction(Object sender, ActionType type) {
        dispatchItem(sender, new Item(type));
    }

    public void dispatchItem(Object sender, Item item) {
        if (pageContext != null) {
            pageContext.handleCallback(sender, item);
        }
    }

    /** The action the element runs when nothing in its JSON names one. */
    public ActionModel getDefaultActionExpr() {
        return null;
    }

    protected void startCountdown() {
    }

    /** Whether the element holds what the page needs to be sent. */
    public boolean isValid() {
        return !required || value != null;
    }

    /** Checks the element as the page is sent; an element with an input shows its error. */
    public boolean validate() {
        return isValid();
    }

    public String getErrorMessage() {
        return null;
    }

    /** Moves the user on to this element: it takes the focus. */
    public void advance() {
        if (view != null) {
            view.requestFocus();
        }
    }

    /** The field the element is typed into; null for an element with none. */
    public android.widget.EditText getEditText() {
        return null;
    }

    public void refresh() {
        if (view != null) {
            view.invalidate();
        }
    }

    public void setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void release() {
        view = null;
        pageContext = null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getHint() {
        return hint;
    }

    public String getText() {
        return text;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getTextColor() {
        return textColor;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isHtml() {
        return html;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean hasNoBackground() {
        return noBackground;
    }

    public boolean isApplicable() {
        return applicable;
    }

    public Style getStyle() {
        return style;
    }

    public ActionModel getAction() {
        return action;
    }

    public UiNode getParent() {
        return parent;
    }

    public void setParent(UiNode parent) {
        this.parent = parent;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ReadableItem getItem() {
        return pageContext;
    }

    public void setPageContext(ReadableItem pageContext) {
        this.pageContext = pageContext;
    }

    /** The element's style settings. */
    public static class Style {

        private final String maxHeight;

        Style(JSONObject json) {
            maxHeight = json != null ? json.optString(StringDecoder.decode(""), null) : null;
        }

        public String getMaxHeight() {
            return maxHeight;
        }
    }
}
