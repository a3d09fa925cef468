/*
 * A ValidatedField preset with two modes. In strict mode it applies a length range of 4 to 60 and
 * a decoded pattern, and does not call setRequired. In non-strict mode the field is made optional
 * and checked by a PhoneNumberValidator bound to this field. The shorter constructors choose
 * non-strict mode.
 */
package com.netease.mkeylibcore.util;

import text.codec.StringDecoder;

public class RetryRequest extends ValidatedField {

    public RetryRequest() {
        this(StringDecoder.decode(""));
    }

    public RetryRequest(String name) {
        this(name, false);
    }

    public RetryRequest(String name, boolean isStrict) {
        super(name);
        if (isStrict) {
            setMinLength(4, StringDecoder.decode("")).setMaxLength(60, StringDecoder.decode(""))
                .setPattern(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            setRequired(false, StringDecoder.decode("")).setValidator(new PhoneNumberValidator(this));
        }
    }
}
