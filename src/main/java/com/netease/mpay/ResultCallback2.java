package com.netease.mpay;

public interface ResultCallback2 {
    void onSuccess(String token);
    void onError(int code, String msg);
}
