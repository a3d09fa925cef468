package com.netease.nieapp.widget;

import android.content.Intent;

public interface IntentCallback {
    void onResult(Intent data, Integer control);
}
