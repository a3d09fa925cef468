/*
 * Configures a ValidatedField with the required flag false and a 60-character maximum; the
 * no-argument constructor takes its label from StringDecoder.
 */
package com.netease.mkeylibcore.util;

import text.codec.StringDecoder;

/**
 * Length 录入区域配置
 */
public class LengthFieldConfig extends ValidatedField {
    public LengthFieldConfig() {
        this(StringDecoder.decode(""));
    }

    public LengthFieldConfig(String label) {
        super(label);
        setRequired(false, StringDecoder.decode(""))
                .setMaxLength(60, StringDecoder.decode(""));
    }
}
