/*
 * Base class for Gson responses. It adds an exposed "other_field" string and groups error-code
 * string constants that callers can compare against.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse extends BaseModel {
    @Expose
    @SerializedName("other_field")
    public String otherField;

    public static final class ErrorCode {
        public static final String INPUT_ERROR = "input error";
        public static final String NOT_LOGIN = "not login";
        public static final String CLIENT_OUTDATED = "client outdated";
        public static final String EMPTY = "";
    }
}
