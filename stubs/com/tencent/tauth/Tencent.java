// Stand-in for the QQ connect SDK's entry (the SDK is not served). The QQ app is a host here:
// login and shares go out as intents to its agent activity (request 10100); it answers with
// result 10101 and the intent that handleLoginData reads.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and both shares build one intent with the action, parameters, app id and package name,
 * then start QQ's agent activity for a result, or report error -6 when no such activity resolves.
 * handleLoginData turns the intent that comes back into a cancel, an error or a parsed JSON
 * response.
 */
public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_AGENT = "com.tencent.open.agent.AgentActivity";
    public static final int REQUEST_CODE = 10100;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        startAgent(activity, "action_login", params, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startAgent(activity, "action_share_qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startAgent(activity, "action_share_qzone", params, listener);
    }

    /** Reads QQ's answer: a JSON response, an error, or nothing (cancelled). */
    public void handleLoginData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
            return;
        }
        int error = data.getIntExtra("key_error_code", 0);
        if (error != 0) {
            listener.onError(new UiError(error, data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
            return;
        }
        String response = data.getStringExtra("key_response");
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "json error", response));
        }
    }

    private void startAgent(Activity activity, String action, Bundle params, IUiListener listener) {
        Intent intent = new Intent();
        intent.setClassName(QQ_PACKAGE, QQ_AGENT);
        intent.putExtra("key_action", action);
        intent.putExtra("key_params", params);
        intent.putExtra("key_appid", appId);
        intent.putExtra("key_package", context.getPackageName());
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
