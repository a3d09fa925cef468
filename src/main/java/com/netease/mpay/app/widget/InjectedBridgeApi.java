/*
 * Bridges JSON commands from injected page script to a hosting Activity by calling one of this
 * class's own methods chosen by name. dispatch parses a message that carries a method name and an
 * optional string argument, and invokeMethod then finds the method by reflection and calls it. The
 * two public handlers act only on a live Activity: one updates the stored account for the page URL
 * and returns a result, and the other just closes the Activity.
 */
package com.netease.mpay.app.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.app.AccountStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.netease.mpay.app.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InjectedBridgeApi {

    private Activity activity;
    private String url;

    public InjectedBridgeApi(Activity activity, String url) {

        this.activity = activity;
        this.url = url;

    }

    /**
     * Scans the declared methods, in no particular order, and invokes the first one whose name
     * matches, with no arguments when arg1 is null and one argument otherwise. If an invocation
     * throws, ret stays false and the loop moves on to any later method with the same name. It
     * returns true only after a call succeeds.
     */
    private boolean invokeMethod(String method, String arg1) {
        boolean ret = false;
        Method[] methods = getClass().getDeclaredMethods();
        for (int loop = 0; loop < methods.length; loop++) {
            try {
                if (method.equals(methods[loop].getName())) {
                    if ( arg1 == null) {
                        methods[loop].invoke(this);
                    } else {
                        methods[loop].invoke(this, arg1);
                    }
                    ret = true;
                    break;
                }
            } catch (IllegalAccessException e) {
                DebugLog.logQuietly(e);
            } catch (IllegalArgumentException e) {
                DebugLog.logQuietly(e);
            } catch (InvocationTargetException e) {
                DebugLog.logQuietly(e);
            }
        }
        return ret;
    }

    /**
     * "method" is required, and a message without it ends in the JSONException branch and returns
     * false. "arg1" is optional and becomes null when absent, so {"method":"onWindowClose"} calls
     * onWindowClose() and returns true.
     */
    public boolean dispatch(String str) {
        boolean ret = false;
        try {
            JSONObject json = new JSONObject(str);
            String method = json.getString("method");
            String arg1 = json.optString("arg1", null);
            ret = invokeMethod(method, arg1);
        } catch (JSONException e) {
            DebugLog.logQuietly(e);
        }
        return ret;
    }

    /**
     * The isFinishing guard stops a second message from setting a result on, or finishing, an
     * Activity that is already closing.
     */
    public void onMobileChanged(String arg1) {
        if (activity != null && !activity.isFinishing()) {
            AccountStore window = new AccountStore(activity, url);
            AccountStore.Account bpc = AccountStore.Account.parse(window.load());
            // The account is saved again only if one was stored and parsed, keeping its uid, token
            // and extra and replacing the first field with arg1.
            if (bpc!= null) {
                window.save(arg1, bpc.getUid(), bpc.getToken(), bpc.getExtra());
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("10", arg1);
            intent.putExtras(bundle);
            activity.setResult(8, intent);
            activity.finish();
        }
    }

    public void onWindowClose() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
