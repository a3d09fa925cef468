package com.netease.nieapp.util;

import com.netease.common.BaseConfig;
import com.netease.nieapp.core.ServerConfig;

public class DefaultConfig extends BaseConfig {

    /**
     * The base config is built from the app id as platform code and false.
     */
    public DefaultConfig() {
        super(ServerConfig.getAppId(), false);
    }

}
