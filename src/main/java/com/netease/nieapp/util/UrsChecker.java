package com.netease.nieapp.util;

public class UrsChecker {

    protected static class ValueErrorException extends Exception {
        public ValueErrorException(String message) {
            super(message);
        }
    }

    public static final String EMPTY = "";
    protected boolean checked = false;
    protected boolean valid;
    protected String errorMessage;
    protected String label;

    public UrsChecker(String label) {
        this.label = label;
    }

    public String getErrorMessage() {
        if (!checked) {
            throw new IllegalStateException(a.auu.a_2.c(""));
        }

        return errorMessage;
    }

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

    protected boolean checkValue(String value) throws ValueErrorException {
        if (value == null) {
            throw new IllegalStateException(a.auu.a_2.c(""));
        } else if (value.equals(EMPTY)) {
            throw new ValueErrorException(label + a.auu.a_2.c(""));
        } else if (value.contains(a.auu.a_2.c(""))) {
            throw new ValueErrorException(label + a.auu.a_2.c(""));
        } else if (!value.matches(a.auu.a_2.c(""))) {
            if (value.contains(a.auu.a_2.c(""))) {
                throw new ValueErrorException(a.auu.a_2.c("") +
                        label + a.auu.a_2.c(""));
            }
            throw new ValueErrorException(a.auu.a_2.c("") +
                    label + a.auu.a_2.c(""));
        }
        return true;
    }
}
