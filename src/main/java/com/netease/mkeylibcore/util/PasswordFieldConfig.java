/*
 * Configures a ValidatedField with the required flag false, length 6 to 20 and a full-match
 * pattern. For example, a 5-character input fails the minimum check before the pattern is ever
 * tried.
 */
package com.netease.mkeylibcore.util;

import text.codec.StringDecoder;

/**
 * 密码 录入区域配置
 */
public class PasswordFieldConfig extends ValidatedField {
    public PasswordFieldConfig() {
        this(StringDecoder.decode(""));
    }

    public PasswordFieldConfig(String label) {
        super(label);
        setRequired(false, StringDecoder.decode(""))
                .setMinLength(6, StringDecoder.decode(""))
                .setMaxLength(20, StringDecoder.decode(""))
                .setPattern(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
