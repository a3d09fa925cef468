/*
 * Keeps a process-wide result memo and builds formatted result strings from a code, a memo and a
 * result. resetResultMemo sets the memo from the code and message of the ErrorCodes entry for
 * 6001, with an empty result. Until a setter runs, getResultMemo returns null.
 */
package com.alipay.android.app;

import text.codec.StringDecoder;

public class ResultMessages {

    public static final Object LOCK = new Object();

    private static String resultMemo;

    public static void setResultMemo(String memo) {
        resultMemo = memo;
    }

    public static void resetResultMemo() {
        resultMemo = buildDefaultMemo();
    }

    public static String getResultMemo() {
        return resultMemo;
    }

    /**
     * Appends code, memo and result in that order, each after a decoded separator, then a decoded
     * suffix.
     */
    public static String formatResult(int code, String memo, String result) {
        StringBuilder builder = new StringBuilder();

        builder.append(StringDecoder.decode("")).append(code);
        builder.append(StringDecoder.decode("")).append(memo);
        builder.append(StringDecoder.decode("")).append(result);
        builder.append(StringDecoder.decode(""));

        return builder.toString();
    }

    public static String buildDefaultMemo() {
        ErrorCodes errorCodes = ErrorCodes.fromCode(6001);
        return formatResult(errorCodes.getCode(), errorCodes.getMessage(), "");
    }
}
