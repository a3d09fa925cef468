package com.alipay.android.mini.uielement;

/** The kinds of element a page names; the name is the constant's name in lower case. */
public enum UiElementType {
    BUTTON, SUBMIT, LINK, LABEL, TEXT, HTML, INPUT, PASSWORD, PLACEHOLDER, CHECKBOX, RADIO, SPINNER,
    LIST, IMAGE, BACKGROUND, SCROLL;

    public static UiElementType fromName(String name) {
        for (UiElementType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
