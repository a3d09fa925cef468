/*
 * Validates a username string: a forbidden substring fails first, then the whole input must match
 * a regex. On a mismatch, the message depends on whether another decoded substring is present.
 * Success returns the input unchanged as data.
 */
package com.netease.mkeylibcore.util;

import com.netease.mkeylibcore.core.AsyncResult;

import text.codec.StringDecoder;

class UsernameValidator implements Validator {
    final UsernameFieldConfig owner;

    UsernameValidator(UsernameFieldConfig owner) {
        this.owner = owner;
    }

    @Override
    public AsyncResult<String> validate(String input) {
        if (input.contains(StringDecoder.decode(""))) {
            return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
        }

        if (!input.matches(StringDecoder.decode(""))) {
            if (input.contains(StringDecoder.decode(""))) {
                return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
            } else {
                return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
            }
        }

        return new AsyncResult<String>().setSuccessData(input);
    }
}
