/*
 * Configures a ValidatedField with the required flag false, a 60-character maximum and a
 * UsernameValidator. ValidatedField calls the validator only after the length checks pass.
 */
package com.netease.mkeylibcore.util;

import text.codec.StringDecoder;

/**
 * username 录入区域配置
 */
public class UsernameFieldConfig extends ValidatedField {
    public UsernameFieldConfig() {
        this(StringDecoder.decode(""));
    }

    public UsernameFieldConfig(String label) {
        super(label);
        setRequired(false, StringDecoder.decode(""))
                .setMaxLength(60, StringDecoder.decode(""))
                .setValidator(new UsernameValidator(this));
    }
}
