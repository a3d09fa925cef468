/*
 * Permission callback for recording audio. A cancelled request shows a no-access toast. A result
 * map with any denied entry shows a toast asking the user to allow recording in the phone's
 * permission settings.
 */
package com.netease.nieapp.activity;

import android.widget.Toast;

import com.netease.nieapp.util.PermissionUtils;

import java.util.Map;

class RecordAudioActivity$4 implements PermissionUtils.PermissionCallback {
    final RecordAudioActivity this$0;

    RecordAudioActivity$4(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void onCancelled() {
        Toast.makeText(this.this$0.getHostActivity(), "没有访问权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(Map<String, Integer> map) {
        // A result of -1 means the permission was denied
        boolean z = true;
        // One denied entry is enough, so the loop stops at the first -1. An empty map leaves z
        // true and shows nothing.
        for (Integer intValue : map.values()) {
            if (intValue.intValue() == -1) {
                z = false;
                break;
            }
        }
        if (!z) {
            Toast.makeText(this.this$0.getHostActivity(), "请在手机的权限设置中，允许云帆助手访问您的录音机。", Toast.LENGTH_SHORT).show();
        }
    }
}
