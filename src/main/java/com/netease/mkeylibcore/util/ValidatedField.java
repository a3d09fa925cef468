/*
 * Holds length, pattern and custom-validator rules for one text input, with a message for each
 * rule. The setters return this so that configurations can chain them in a constructor. validate
 * runs the checks in a fixed order and returns whether the input passed. It records the first
 * failure's message in errorMessage, or the accepted text in value. getErrorMessage then
 * substitutes the label into that message.
 */
package com.netease.mkeylibcore.util;

import com.netease.mkeylibcore.core.AsyncResult;

import text.codec.StringDecoder;

/**
 * 封装一组可验证的输入信息
 */
public class ValidatedField {
    protected int minLength = 0;
    /**
     * Default messages come from StringDecoder; a setter keeps the default when it is passed a
     * null message.
     */
    protected String minLengthMessage = StringDecoder.decode("");

    protected int maxLength = Integer.MAX_VALUE;
    protected String maxLengthMessage = StringDecoder.decode("");

    protected boolean required = false;
    protected String requiredMessage = StringDecoder.decode("");

    protected String pattern = null;
    protected String patternMessage = StringDecoder.decode("");

    protected String label;

    protected Validator validator;

    /**
     * errorMessage holds the last failure and is not cleared on success; value holds the last
     * accepted text and is not cleared on failure.
     */
    protected String errorMessage = null;
    protected String value = null;

    public ValidatedField(String label) {
        this.label = label;
    }

    private String formatMessage(String format) {
        // String.replace substitutes label for every occurrence of the decoded placeholder.
        return format.replace(StringDecoder.decode(""), label);
    }

    public ValidatedField setMinLength(int minLength, String message) {
        this.minLength = minLength;
        if (message != null) {
            this.minLengthMessage = message;
        }
        return this;
    }

    public ValidatedField setValidator(Validator validator) {
        this.validator = validator;
        return this;
    }

    public ValidatedField setPattern(String pattern, String message) {
        this.pattern = pattern;
        if (message != null) {
            this.patternMessage = message;
        }
        return this;
    }

    public ValidatedField setRequired(boolean required, String message) {
        this.required = required;
        if (message != null) {
            this.requiredMessage = message;
        }
        return this;
    }

    public String getErrorMessage() {
        // Call only after validate has returned false; while errorMessage is still null,
        // formatMessage throws NullPointerException.
        return formatMessage(this.errorMessage);
    }

    /**
     * Checks run in order, and the first failing one sets errorMessage and returns false. Lengths
     * count UTF-16 chars, and the pattern must match the whole input. For example, with min 6 and
     * max 20, a 3-character input gets minLengthMessage and a 25-character input gets
     * maxLengthMessage. input must not be null.
     */
    public boolean validate(String input) {
        if (!required && input.length() == 0) {
            errorMessage = requiredMessage;
        } else if (input.length() < minLength) {
            errorMessage = minLengthMessage;
        } else if (input.length() > maxLength) {
            errorMessage = maxLengthMessage;
        } else if (pattern != null && !input.matches(pattern)) {
            errorMessage = patternMessage;
        } else if (validator != null) {
            // The custom validator runs only after the length and pattern checks pass. Its data,
            // which may differ from input, becomes value.
            AsyncResult<String> result = validator.validate(input);
            if (!result.success) {
                errorMessage = result.message;
                return false;
            } else {
                value = result.data;
                return true;
            }
        } else {
            value = input;
            return true;
        }
        return false;
    }

    public ValidatedField setMaxLength(int maxLength, String message) {
        this.maxLength = maxLength;
        if (message != null) {
            this.maxLengthMessage = message;
        }
        return this;
    }

    public String getValue() {
        return value;
    }
}
