/*
 * Dispatches calls from a web page to this class's own methods by name. handleCall parses a JSON
 * object for an action name and an optional string argument, and invokeByName finds a declared
 * method with that name and invokes it reflectively. The shown targets either finish the activity
 * or store a result for the session's login entry and finish with result code 8.
 */
package com.netease.mpay.widget;

import text.codec.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.LocalStore;
import com.netease.mpay.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallHandler {
    private Activity activity;
    private String appId;
    private String sessionKey;

    public JsCallHandler(Activity activity, String appId, String sessionKey) {
        this.activity = activity;
        this.appId = appId;
        this.sessionKey = sessionKey;
    }

    /**
     * Matches by name only. A null arg invokes with no parameters, otherwise with one. A wrong
     * parameter count throws IllegalArgumentException, which is logged before the next method of
     * the same name is tried. For example, returnResultAndFinish called with no arg fails this way
     * and the result is false.
     */
    private boolean invokeByName(String methodName, String arg) {
        boolean ok = false;
        Method[] methods = this.getClass().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (!methodName.equals(methods[i].getName())) {
                continue;
            }
            try {
                if (arg == null) {
                    methods[i].invoke(this);
                } else {
                    methods[i].invoke(this, arg);
                }
                ok = true;
                break;
            } catch (IllegalAccessException e) {
                Logger.log(e);
            } catch (IllegalArgumentException e) {
                Logger.log(e);
            } catch (InvocationTargetException e) {
                Logger.log(e);
            }
        }
        return ok;
    }

    public void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public boolean handleCall(String param) {
        boolean ok = false;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // A missing action throws JSONException, which is logged, so the call returns false; a
            // missing arg becomes null.
            String action = jsonObject.getString(StringDecoder.decode(""));
            String arg = jsonObject.optString(StringDecoder.decode(""), null);
            ok = invokeByName(action, arg);
        } catch (JSONException e) {
            Logger.log(e);
        }
        return ok;
    }

    public void returnResultAndFinish(String result) {
        if (activity != null && !activity.isFinishing()) {
            LocalStore localStore = new LocalStore(activity, appId);
            LocalStore.LoginEntry loginEntry = localStore.findEntryByName(sessionKey);
            if (loginEntry != null) {
                localStore.addLoginEntry(loginEntry.getAccount(), result, loginEntry.getName(), loginEntry.getToken());
            }
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), result);
            data.putExtras(bundle);
            activity.setResult(8, data);
            activity.finish();
        }
    }

}
