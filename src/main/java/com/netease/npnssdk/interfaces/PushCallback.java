/*
 * Defines the result codes and the single callback through which push calls report a result code
 * and message.
 */
package com.netease.npnssdk.interfaces;

/**
 * 推送调用回调
 */
public interface PushCallback {
    int RESULT_OK = 0;

    int RESULT_ERROR = 1;

    int RESULT_RETRY = 2;

    int RESULT_TIMEOUT = 3;

    int RESULT_CANCELLED = 4;
    int RESULT_PENDING = 9;
    int RESULT_UNKNOWN_CODE = 10001;

    void onResult(int result, String resultMessage);
}
