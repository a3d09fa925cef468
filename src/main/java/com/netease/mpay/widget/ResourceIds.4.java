package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
    private static String resourcePackage;
    private static ResourceIds instance;

    // String resource ids, each resolved at class load from an encoded resource type and name.
    public static final class StringIds {
        public static int netease_mpay__login_mobile_login_enter_sms_login = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_enter_password_login = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_login_force_sms_guide = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_force_set_password = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_login_verify_number = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_register_verify_number = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));


        public static int netease_mpay__login_mobile_login_success = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_regist_success = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_error = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_in_progress = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_login_password = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms_guide = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_login_sms = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_rule = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_rule_service = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_rule_privacy = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_logout = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_common_err_422 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_601 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_602 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_603 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_604 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_605 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_606 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_607 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_common_err_608 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_params_error = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_server_error = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_no_login = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_invalid_app_id = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_invalid_token = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_err_account_no_exist = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_get_account_state_failed = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_state_failed = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_411 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_420 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_get_security_status_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_is_mobile_register_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_is_mobile_register_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_mobile_send_sms_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_412 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_413 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_414 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_415 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_416 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_417 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_418 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_419 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_427 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_433 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_send_sms_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_412 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_413 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_414 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_415 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_416 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_417 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_418 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_419 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_420 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_427 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_433 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_password_login_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_password_err_411 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_401 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_411 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_420 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_423 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_427 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
        public static int netease_mpay__login_mobile_set_email_err_500 = ResourceIds.getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }
}
