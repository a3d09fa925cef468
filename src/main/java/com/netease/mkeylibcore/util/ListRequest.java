/*
 * A ValidatedField preset that is not required and whose content is checked by JsonResultParser.
 * The no-argument constructor uses a decoded default name.
 */
package com.netease.mkeylibcore.util;

import text.codec.StringDecoder;

public class ListRequest extends ValidatedField {

    public ListRequest() {
        this(StringDecoder.decode(""));
    }

    public ListRequest(String name) {
        super(name);
        StringDecoder.decode("");
        setRequired(false, StringDecoder.decode("")).setValidator(new JsonResultParser(this));
    }
}
