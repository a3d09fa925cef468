package com.alipay.android.mini.uielement;

import text.codec.StringDecoder;

import android.view.View;

import org.json.JSONObject;

/** Makes a page's elements from their JSON, and gives their views ids. */
public class ViewIdHelper {

    /** Gives {@code view} an id of its own if it has none. */
    public static void ensureId(View view) {
        if (view != null && view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }

    /** The element of the type that {@code json} names, not yet loaded; null for an unknown type. */
    public static UiElement createFromJson(JSONObject json) {
        UiElementType type = UiElementType.fromName(json.optString(StringDecoder.decode("")));
        return type == null ? null : createFromType(type);
    }

    public static UiElement createFromType(UiElementType type) {
        switch (type) {
        case BUTTON:
        case SUBMIT:
            return new ButtonElement();
        case LINK:
            return new LinkTextElement();
        case LABEL:
            return new PlainTextElement();
        case TEXT:
            return new StyledTextElement();
        case HTML:
            return new HtmlTextElement();
        case INPUT:
            return new EditElement();
        case PASSWORD:
            return new PasswordElement();
        case PLACEHOLDER:
            return new PlaceholderElement();
        case CHECKBOX:
            return new CheckboxElement();
        case RADIO:
            return new RadioElement();
        case SPINNER:
            return new SpinnerElement();
        case LIST:
            return new ListElement();
        case IMAGE:
            return new ImageElement();
        case BACKGROUND:
            return new BackgroundImageElement();
        default:
            return new ScrollableElement();
        }
    }
}
