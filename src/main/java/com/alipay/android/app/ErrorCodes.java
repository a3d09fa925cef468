package com.alipay.android.app;

/** The result codes a payment ends with, each with its memo. */
public enum ErrorCodes {

    SUCCEEDED(9000, "Payment succeeded"),

    FAILED(4000, "Payment failed"),

    CANCELED(6001, "Payment canceled");

    private final int code;
    private final String message;

    ErrorCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The entry of a code; an unknown code counts as failed. */
    public static ErrorCodes fromCode(int code) {
        for (ErrorCodes errorCodes : values()) {
            if (errorCodes.code == code) {
                return errorCodes;
            }
        }
        return FAILED;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
