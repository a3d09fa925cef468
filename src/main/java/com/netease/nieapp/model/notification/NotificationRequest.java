/*
 * Parses an incoming notification. Text fields default to empty, and notify settings are created
 * if missing and then normalized. The extra JSON is decoded twice: first as a generic action to
 * read its type, then as the concrete action class for known types.
 */
package com.netease.nieapp.model.notification;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;

public class NotificationRequest implements ParamChecker.Validatable {

    // 标题
    @SerializedName("title") @Expose
    public String title;

    // 正文：可为空
    @SerializedName("content") @Expose
    public String content;

    // 提示类型：可为空
    @SerializedName("notifyType") @Expose
    public NotifySettings notifyType;

    // 透传参数
    @SerializedName("extra") @Expose
    public JsonElement extra;

    // 目标动作
    public NotificationAction target;

    public NotificationRequest normalize() {

        if (title == null) {
            title = "";
        }

        if (content == null) {
            content = "";
        }

        if (notifyType == null) {
            notifyType = new NotifySettings();
        }
        notifyType = notifyType.normalize();

        if (extra == null) {
            extra = new JsonObject();
        }

        // 解析动作
        final JsonHelper helper = new JsonHelper();
        // This first pass is used only to read the type; when parsing yields null, the default
        // action with an empty type is used instead.
        target = helper.fromJson(extra, NotificationAction.class);
        if (target == null) {
            // 消息格式不合法
            target = NotificationAction.createDefault();
        }
        if (target.type == null) {
            target.type = "";
        }
        // "news" reparses extra as EntryAction and "friend-request" as ParamsAction; any other
        // type, including empty, keeps the generic action.
        switch (target.type) { // 根据类型再次解析
            case "news":
                target = helper.fromJson(extra, EntryAction.class);
                break;
            case "friend-request":
                target = helper.fromJson(extra, ParamsAction.class);
                break;
        }
        // For a ParamsAction whose params are missing or invalid, normalize returns null, so
        // target can end up null here.
        target = target.normalize();

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
