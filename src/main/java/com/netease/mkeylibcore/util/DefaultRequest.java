/*
 * A ValidatedField preset configured through chained setters as not required plus a pattern rule,
 * each with a decoded message. The no-argument constructor uses a decoded default name.
 */
package com.netease.mkeylibcore.util;

import text.codec.StringDecoder;

public class DefaultRequest extends ValidatedField {

    public DefaultRequest() {
        this(StringDecoder.decode(""));
    }

    public DefaultRequest(String name) {
        super(name);
        setRequired(false, StringDecoder.decode("")).setPattern(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
