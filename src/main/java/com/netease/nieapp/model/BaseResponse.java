package com.netease.nieapp.model;

public class BaseResponse {
    @at.a_2
    @at.c_2(a = "status")
    public String status;

    @at.a_2
    @at.c_2(a = "message")
    public String message;

    @at.a_2
    @at.c_2(a = "other_field")
    public String otherField;

    public static final class ErrorCode {
        public static final String INPUT_ERROR = "input error";
        public static final String NOT_LOGIN = "not login";
        public static final String CLIENT_OUTDATED = "client outdated";
        public static final String EMPTY = "";
    }
}
