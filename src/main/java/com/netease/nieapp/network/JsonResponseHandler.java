package com.netease.nieapp.network;

import android.app.Activity;
import android.app.ProgressDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import util.ToastUtil;

/**
 * Takes the answer of a {@link NetworkRequest} on the main thread. A JSON answer goes to
 * {@link #onStatusResponse}: by default {"status":"ok", ...fields} goes on to {@link #onSuccess},
 * {@link #onResponse} and {@link #parseUserInfo} (the screens use each name) and any other status
 * shows its message as a toast. No answer, or one that is no JSON, goes to {@link #onFailure}.
 * {@link #onStart} runs when the request is sent, {@link #onFinish} after either outcome.
 */
public class JsonResponseHandler {
    protected final Activity activity;
    private String loadingMessage;
    private boolean loadingCancelable;
    private ProgressDialog loadingDialog;

    public JsonResponseHandler(Activity activity) {
        this.activity = activity;
    }

    /** Shows a progress dialog with {@code message} while the request runs. */
    public void showLoading(String message, boolean cancelable) {
        loadingMessage = message;
        loadingCancelable = cancelable;
    }

    /** {@link #showLoading} under the names some screens use. */
    public void setProgressMessage(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void showProgress(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    /** Readies the handler for a request that runs without a progress dialog. */
    public void prepare() {
        loadingMessage = null;
    }

    public void onStart() {
        if (loadingMessage != null && !activity.isFinishing()) {
            loadingDialog = ProgressDialog.show(activity, null, loadingMessage, true, loadingCancelable);
        }
    }

    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onSuccess(JSONObject response) {
    }

    public void onResponse(JSONObject response) {
    }

    /** {@link #onSuccess} under the name the user centre uses. */
    public void parseUserInfo(JSONObject response) {
    }

    /** No answer, or one that is no JSON. */
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        ToastUtil.show(activity, statusCode == 0 ? "网络连接失败" : "数据错误");
    }

    void handleResponse(int code, String body) {
        JSONObject response;
        try {
            response = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(code, null, body.getBytes(), e);
            return;
        }
        onStatusResponse(response);
    }

    /** Any JSON answer: an "ok" status goes on to onSuccess/onResponse, else its message shows. */
    public void onStatusResponse(JSONObject response) {
        if ("ok".equals(response.optString("status"))) {
            onSuccess(response);
            onResponse(response);
            parseUserInfo(response);
        } else {
            ToastUtil.show(activity, response.optString("message", response.optString("status")));
        }
    }
}
