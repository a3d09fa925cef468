package com.netease.pushservice.core;

/**
 * The topics of the push protocol. Each command names the JSON keys of its message, in the order
 * in which MessageUtils.buildMessage takes the values; a message's set of ids, when it has one,
 * goes under the first key.
 */
public enum PushCommand {
    verify("sdkKey", "port"),
    register("deviceId", "model", "osVersion", "serviceVersion", "sdkKey", "sdkVersion", "appKey"),
    registerack,
    bind("deviceId", "model", "osVersion", "serviceVersion", "sdkKey", "sdkVersion", "appKey", "user",
            "timestamp", "accountInfo", "alias", "type"),
    reg_bind("alert", "user", "deviceId", "timestamp", "appKey", "accountInfo", "sdkVersion", "alias", "type"),
    bindack,
    cancel_bind("user", "appKey", "deviceId"),
    cancel_bindack,
    ordinary("appKey", "domain", "deviceId"),
    reportInfo("appKey", "domain", "deviceId"),
    reportInfoack,
    broadcast,
    specify,
    attachment,
    ack("msgIds", "user", "types", "lastTime"),
    ping,
    pong,
    reconnect,
    reconnect2("deviceId", "broadcast", "attachment", "users"),
    reconnect2_ack,
    uninstall("domains", "deviceId"),
    uninstallack,
    service_connect("code"),
    service_connect_failed("code"),
    service_disconnect("code"),
    service_send_failed("code");

    public final String[] keys;

    PushCommand(String... keys) {
        this.keys = keys;
    }
}
