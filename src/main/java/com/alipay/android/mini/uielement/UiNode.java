package com.alipay.android.mini.uielement;

/** A node of a pay window's page: an element or a group of them, found by its name. */
public interface UiNode {

    String getName();

    String getId();

    int getPosition();

    boolean isValid();

    boolean validate();

    org.json.JSONObject toJson();
}
