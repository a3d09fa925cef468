package com.alipay.android.mini.util;

import app.item.Item;

/** What a window does with a message action that it has no view for: the message goes to the page log. */
public class NoOpHandler {

    public static void onEmptyResult(Item event) {
        LogReporter.logEventWithValue(event.getStatus().name(), event.getStatus().getValue());
    }
}
