package com.netease.mpay.widget;

import text.codec.StringDecoder;

public class ResourceIds {
    private static String packageName;
    private static ResourceIds instance;

    public static final class StringIds {

        public static int netease_mpay__login_unlock = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_urs_regist_failed = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_regist_urs = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_security_center = getResourceId(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );

        public static int netease_mpay__login_register = getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_registration_title = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_send_captcha = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_set_security = getResourceId(StringDecoder.decode(""),
                StringDecoder.decode(""));

        public static int netease_mpay__login_set_security_force_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_register_and_login =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_register_change_username =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_register_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_register_suggest_username =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_urs_token_exchange_ticket_420 = getResourceId(
                StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_urs_token_exchange_ticket_400 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_urs_token_exchange_ticket_401 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_urs_token_exchange_ticket_503 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_urs_token_exchange_ticket_500 =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_relogin =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_shared_preference_file_key =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_skip =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_upload_sms =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_upload_sms_copied =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_username =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_username_domain =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_verify_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_verify_done =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_verify_email_do =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_title_verify_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_title_set_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_title_set_password =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_title_security_center =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_title_security_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_set_password_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_set_password_email_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_reset_password =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_send_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_set_email_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_set_password_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_unfreeze =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_set_security_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_share_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_set_email_excess_limit =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_show_email =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_sent_email_in_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_shared_preference_file_key_prefix =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_shared_preference_file_key_sandbox =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        // 密保成功页面
        public static int netease_mpay__login_title_set_security_success =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));


        // 扫码登录
        public static int netease_mpay__login_scancode_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_status_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_scancode_progress =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_scancode_err =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_err_button =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_scancode_title_game =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login_success_welcome_back =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_login_immediately =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_return_game =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_remember_password =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_scancode_msg_camera_open_error =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_msg_camera_set_mask_error =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_scancode_token_invalid =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_no_account =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_disabled_reason =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_limit_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_scancode_pay_token_invalid =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noguest_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noaccount_msg =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noaccount_ok =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_noaccount_cancel =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_scancode_pay_failure =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

        public static int netease_mpay__login_tool_recharge_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_manage_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_switch_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_exit_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_share_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_forum_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_points_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_invites_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        public static int netease_mpay__login_tool_bind_title =
                getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));

    }

}
