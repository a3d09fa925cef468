/*
 * Checks a string as an email address and keeps the outcome for later reading. validate runs
 * validateEmail, records whether the string passed and, on failure, the exception's message, and
 * marks the check as done. getErrorMessage may only be called after validate. The field label is
 * built into every message.
 */
package com.netease.nieapp.util;

public class FieldValidator {
    protected boolean checked = false;
    protected boolean valid;
    protected String errorMessage;
    protected String label;

    public FieldValidator(String fieldLabel) {
        label = fieldLabel;
    }

    protected static class ValidationException extends Exception {
        public ValidationException(String message) {
            super(message);
        }
    }

    /**
     * Returns true or throws; a null input throws IllegalStateException, which validate does not
     * catch.
     */
    protected boolean validateEmail(String email) throws ValidationException {
        if (email == null) {
            throw new IllegalStateException("未指定要检查的内容");
        }
        if (email.equals("")) {
            throw new ValidationException(label + "不能为空");
        }
        if (email.contains(" ")) {
            throw new ValidationException(label + "不能含有空格");
        }
        if (email.matches("^[-a-zA-Z0-9_.%+]+@([-A-Za-z0-9]+\\.)+[A-Za-z]{2,4}$")) {
            return true;
        } else {
            if (email.contains("@")) {
                throw new ValidationException("请填写正确的" + label + " (如name@example.com)");
            } else {
                throw new ValidationException("请填写完整的" + label + " (如name@example.com)");
            }
        }
    }
    /**
     * Throws until validate has run at least once.
     */
    public String getErrorMessage() {
        if (checked) {
            return errorMessage;
        } else {
            throw new IllegalStateException("尚未做检查");
        }
    }
    public boolean validate(String content) {
        try {
            validateEmail(content);
            valid = true;
            checked = true;
        } catch (ValidationException error) {
            valid = false;
            checked = true;
            errorMessage = error.getMessage();
        }
        return valid;
    }
}
