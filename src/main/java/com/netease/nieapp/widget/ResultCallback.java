/*
 * Callback contract that receives a result Intent with its request code.
 */
package com.netease.nieapp.widget;

import android.content.Intent;

public interface ResultCallback {

    public void handleResult(Intent intent, Integer requestCode);
    
}
