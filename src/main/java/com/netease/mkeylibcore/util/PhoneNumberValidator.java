/*
 * Checks a phone-number string in a fixed order and stops at the first failure, returning an
 * AsyncResult with that message. The checks are a forbidden substring, a length of exactly 11
 * characters, a character check and a leading '1'. Success returns the input unchanged as data.
 */
package com.netease.mkeylibcore.util;

import com.netease.mkeylibcore.core.AsyncResult;

import text.codec.StringDecoder;

class PhoneNumberValidator implements Validator {
    final RetryRequest rules;

    PhoneNumberValidator(RetryRequest rules) {
        this.rules = rules;
    }

    @Override
    public AsyncResult<String> validate(String input) {
        if (input.contains(StringDecoder.decode(""))) {
            return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
        }

        // 基本检查
        if (input.length() != 11) {
            // Length counts UTF-16 chars; a 10-character input fails here.
            return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
        }

        // pattern 检查
        String strippedInput = input.replaceAll(StringDecoder.decode(""), "");
        // Every character matched by the decoded regex is removed, and anything left over fails
        // the check.
        if (!strippedInput.equals("")) {
            return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
        }

        // rule: 首位必须为1
        if (input.charAt(0) != '1') {
            return new AsyncResult<String>().setFailureMessage(StringDecoder.decode(""));
        }
        return new AsyncResult<String>().setSuccessData(input);
    }
}
