package com.netease.mpay.app;

import org.json.JSONObject;

/**
 * Takes the account a registration page reports as registered. Its only use is the debug log.
 */
class UrsRegisterHelper {

    void handleRegister(JSONObject register) {
        DebugLog.logIfDebug("urs_register: " + register);
    }
}
