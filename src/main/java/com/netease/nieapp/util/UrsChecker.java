/*
 * Validates one string field and remembers the outcome, so getErrorMessage can be read after
 * validate. checkValue applies its rules in order and signals a failed rule by throwing
 * ValueErrorException, which validate turns into valid=false plus a message prefixed or suffixed
 * with label. Subclasses can override checkValue to add rules.
 */
package com.netease.nieapp.util;

public class UrsChecker {

    protected static class ValueErrorException extends Exception {
        public ValueErrorException(String message) {
            super(message);
        }
    }

    public static final String EMPTY = "";
    /**
     * Set by every validate call that returns, and never cleared. Until then getErrorMessage
     * throws.
     */
    protected boolean checked = false;
    protected boolean valid;
    protected String errorMessage;
    protected String label;

    public UrsChecker(String label) {
        this.label = label;
    }

    public String getErrorMessage() {
        if (!checked) {
            throw new IllegalStateException(text.codec.StringDecoder.decode(""));
        }

        // errorMessage is written only on failure, so after a later success it still holds the
        // older message.
        return errorMessage;
    }

    /**
     * A null value makes checkValue throw IllegalStateException, which this method does not catch,
     * and checked stays unchanged.
     */
    public boolean validate(String value) {
        try {
            checkValue(value);
            checked = true;
            valid = true;
        } catch (ValueErrorException e) {
            errorMessage = e.getMessage();
            checked = true;
            valid = false;
        }
        return valid;
    }

    /**
     * Checks run in order: null, empty, a forbidden substring, and then the whole-value pattern. A
     * value that fails the pattern gets one of two messages, chosen by whether it contains a
     * second substring.
     */
    protected boolean checkValue(String value) throws ValueErrorException {
        if (value == null) {
            throw new IllegalStateException(text.codec.StringDecoder.decode(""));
        } else if (value.equals(EMPTY)) {
            throw new ValueErrorException(label + text.codec.StringDecoder.decode(""));
        } else if (value.contains(text.codec.StringDecoder.decode(""))) {
            throw new ValueErrorException(label + text.codec.StringDecoder.decode(""));
        } else if (!value.matches(text.codec.StringDecoder.decode(""))) {
            if (value.contains(text.codec.StringDecoder.decode(""))) {
                throw new ValueErrorException(text.codec.StringDecoder.decode("") +
                        label + text.codec.StringDecoder.decode(""));
            }
            throw new ValueErrorException(text.codec.StringDecoder.decode("") +
                    label + text.codec.StringDecoder.decode(""));
        }
        return true;
    }
}
