/*
 * Turns an incoming intent's data URI into navigation. The URI's query is parsed by Gson as a
 * DeepLink. Its type is checked against a UrlRuleSet read from an offline resource, or from a
 * built-in string when that resource is absent. A permitted link is then dispatched: one decoded
 * type opens the game detail screen with an id taken from params, and every other type is copied
 * into a Jumper and passed to its jump. The callback's onFinish ends every rejection path.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.netease.nieapp.activity.GameDetailActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.widget.OfflineResourceManager;

import config.UrlRuleSet;

public class DeepLink implements ParamChecker.Validatable {

    /**
     * The callback must be non-null, because each early exit calls it. The whole query text, not
     * one named parameter, is read as JSON, so the link is expected to carry a JSON object after
     * the question mark.
     */
    public static void jumpFromIntent(
            BaseActivity activity, Integer activityResultSeed,
            Intent intent, Jumper.OnFinishCallback callback) {
        if (intent == null) {
            callback.onFinish();
            return;
        }
        String uriString = intent.getDataString();
        if (uriString == null) {
            callback.onFinish();
            return;
        }
        String query = Uri.parse(uriString).getQuery();
        if (query == null) {
            callback.onFinish();
            return;
        }
        DeepLink deepLink = new GsonHelper().fromJson(query, DeepLink.class);
        if (deepLink == null) {
            callback.onFinish();
            return;
        }
        // The rule set prefers the offline resource; only when that read returns null is the
        // decoded built-in text used as the JSON instead.
        byte[] rulesResource = OfflineResourceManager.getInstance()
                .readResource(text.codec.StringDecoder.decode(""));
        if (rulesResource == null) {
            rulesResource = text.codec.StringDecoder.decode("").getBytes();
        }
        UrlRuleSet ruleSet = new GsonHelper().fromJson(new String(rulesResource), UrlRuleSet.class);
        // If the parsed rule set is missing, or normalize returns null for it, a freshly built
        // default UrlRuleSet is normalized and used in its place.
        if (ruleSet == null || (ruleSet = ruleSet.normalize()) == null) {
            ruleSet = new UrlRuleSet().normalize();
        }
        // Only link types allowed by the rule set are opened
        if (!ruleSet.isAllowed(deepLink.type)) {
            callback.onFinish();
            return;
        }
        deepLink.jump(activity, activityResultSeed, callback);
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Selects the dispatch path in jump and is also the value the rule set must allow.
     */
    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Kept as raw JSON so that either path can interpret it: readString for the game detail,
     * Jumper for the rest.
     */
    @Expose
    @SerializedName("params")
    public com.google.gson.JsonElement params;

    @Expose
    @SerializedName("")
    public String extra;

    /**
     * Returns null when type is null or empty, params is null, or params serializes to empty text;
     * otherwise returns this.
     */
    public DeepLink checkValid() {
        return TextUtils.isEmpty(type) || params == null || TextUtils.isEmpty(params.toString()) ? null : this;
    }

    private void jump(BaseActivity activity, Integer activityResultSeed, Jumper.OnFinishCallback callback) {
        if (text.codec.StringDecoder.decode("").equals(type)) {
            openGameDetail(activity, activityResultSeed, callback);
        } else {
            Jumper jumper = new Jumper();
            jumper.type = type;
            jumper.params = params;
            jumper.title = "";
            // A null extra becomes an empty webview URI rather than being passed on as null.
            jumper.webviewUri = extra != null ? extra : "";
            jumper.webviewBgColor = "";
            jumper.webviewShowTitleBar = false;
            jumper.jump(activity, null, null, activityResultSeed, callback, true);
        }
    }

    private void openGameDetail(BaseActivity activity, Integer activityResultSeed, Jumper.OnFinishCallback callback) {
        // With nonEmpty set to true, a present but empty id counts as missing and so ends the flow
        // through onFinish.
        String gameId = readString(params, text.codec.StringDecoder.decode(""), true);
        if (gameId == null) {
            callback.onFinish();
            return;
        }
        GameDetailActivity.startWithFinishMode(activity, gameId, activityResultSeed, true);
    }

    @Nullable
    private String readString(com.google.gson.JsonElement jsonElement, String key, boolean nonEmpty) {
        String result = null;
        if (jsonElement != null) {
            try {
                String value = jsonElement.getAsJsonObject().get(key).getAsString();
                if (!nonEmpty || (value != null && !value.equals(""))) {
                    result = value;
                }
            } catch (IllegalStateException e) {
            } catch (NullPointerException e) {
            } catch (JsonSyntaxException e) {
            }
        }
        return result;
    }
}
