/*
 * A ValidatedField preset with a length range of 5 to 20, not required, plus a decoded pattern.
 * Each rule carries its own decoded message.
 */
package com.netease.mkeylibcore.util;

import text.codec.StringDecoder;

public class PagedRequest extends ValidatedField {

    public PagedRequest() {
        this(StringDecoder.decode(""));
    }

    public PagedRequest(String name) {
        super(name);
        setMinLength(5, StringDecoder.decode("")).setMaxLength(20, StringDecoder.decode(""))
        		.setRequired(false, StringDecoder.decode(""))
        		.setPattern(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
